/*
 * Checks the SDK's standalone helpers and its HTTP client under Robolectric. It covers phone,
 * email and password validation, reply parsing into a success JSONObject or an Auto_BeanHttpError,
 * symbol escaping round trips, sort keys, and user items written to JSON and read back. It also
 * checks hcPost delivery against a local AccountServer. The post helper puts each callback's reply
 * into the shared replies list and waits until that list is non-empty. A test that posts must
 * therefore remove replies.get(0) before posting again.
 */
package com.LorvoVia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.utils.Auto_StringUtil;
import com.jallatro.host.AccountServer;
import com.jallatro.test.Robo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
	@Test
	public void accountsAndPasswordsThatPass() {
		// Both failing phone cases matter: the first has 11 digits but the wrong second digit, and
		// the second has the right prefix but only 10 digits.
		assertTrue(Auto_StringUtil.isMobileNO("13812345678"));
		assertFalse(Auto_StringUtil.isMobileNO("12812345678"));
		assertFalse(Auto_StringUtil.isMobileNO("1381234567"));
		assertTrue(Auto_CharHelper.isEmailVaild("li.lei@mail.example.com"));
		assertFalse(Auto_CharHelper.isEmailVaild("li.lei@mail"));
		// The accepted password length lies between 5 (refused) and 17 (refused), and 7 passes.
		// Symbols such as '_' and '!' are allowed, while a space or non-ASCII characters are
		// refused.
		assertTrue(Auto_StringUtil.isPassword("abc_12!"));
		assertFalse(Auto_StringUtil.isPassword("abc12"));
		assertFalse(Auto_StringUtil.isPassword("abc 1234"));
		assertFalse(Auto_StringUtil.isPassword("密码密码密码"));
		assertFalse(Auto_StringUtil.isPassword("12345678901234567"));
	}

	@Test
	public void parseTellsASuccessFromARefusalAndFromNoReply() {
		// parse returns an array whose first element is the JSONObject when code is 0 and an
		// Auto_BeanHttpError carrying the server's description otherwise. Text that is not JSON,
		// and null, also produce the error bean.
		Object success = Auto_JsonParseHelper.parse("{\"code\":0,\"verify_num\":\"123456\"}")[0];
		assertEquals("123456", ((JSONObject) success).optString("verify_num"));
		Auto_BeanHttpError refused = (Auto_BeanHttpError) Auto_JsonParseHelper.parse("{\"code\":6,\"description\":\"验证码错误\"}")[0];
		assertEquals("验证码错误", refused.description);
		assertTrue(Auto_JsonParseHelper.parse("java.net.ConnectException")[0] instanceof Auto_BeanHttpError);
		assertTrue(Auto_JsonParseHelper.parse(null)[0] instanceof Auto_BeanHttpError);
	}

	@Test
	public void symbolConversionIsUndoneByItsInverseAndSortKeysAreLettersOrHash() {
		String text = "<a href=\"x\">Tom & 'Jerry'</a> &amp;";
		// The round trip must hold even though the text already holds an entity. If
		// reConvertSymbol left the existing "&amp;" as it is, convertSymbol would turn it into a
		// bare '&' and the comparison would fail.
		assertEquals(text, Auto_CharHelper.convertSymbol(Auto_CharHelper.reConvertSymbol(text)));
		assertEquals("Tom & Jerry <3", Auto_CharHelper.convertSymbol("Tom &amp; Jerry &lt;3"));

		Auto_BeanUserInfoOneItem item = new Auto_BeanUserInfoOneItem();
		// A lowercase letter is upper-cased. A digit and null both fall back to "#".
		item.setSortKey("a");
		assertEquals("A", item.getSortKey());
		item.setSortKey("3");
		assertEquals("#", item.getSortKey());
		item.setSortKey(null);
		assertEquals("#", item.getSortKey());
	}

	@Test
	public void aUserItemWrittenAsJsonParsesBackTheSameAndAnEmptyUpdateKeepsIt() {
		Auto_BeanUserInfoOneItem item = new Auto_BeanUserInfoOneItem();
		item.setUserid("10001");
		// The nickname holds '&', '<' and '>', so the JSON written by userOneBeanToJsonStr and
		// read by the String constructor must keep these characters intact.
		item.setNickname("Tom & <Jerry>");
		item.setSignature("hello");
		item.setPicforuseravatar("http://127.0.0.1:18090/head/head0.jpg");
		item.setUserEmail("tom@example.com");
		item.setUserphone("13812345678");
		item.setGender("1");

		Auto_BeanUserInfoOneItem back = new Auto_BeanUserInfoOneItem(item.userOneBeanToJsonStr());
		assertEquals("10001", back.getUserid());
		assertEquals("Tom & <Jerry>", back.getNickname());
		assertEquals("hello", back.getSignature());
		assertEquals("http://127.0.0.1:18090/head/head0.jpg", back.getPicforuseravatar());
		assertEquals("tom@example.com", back.getUserEmail());
		assertEquals("13812345678", back.getUserphone());
		assertEquals("1", back.getGender());

		// An update from a blank item must leave at least the avatar and the signature unchanged,
		// so empty fields in the argument do not overwrite stored ones.
		back.update(new Auto_BeanUserInfoOneItem());
		assertEquals("http://127.0.0.1:18090/head/head0.jpg", back.getPicforuseravatar());
		assertEquals("hello", back.getSignature());
	}

	/**
	 * Each entry is "ok " plus the raw reply, or "error " plus the description that parse gives
	 * for the reply.
	 */
	private final List<String> replies = new ArrayList<String>();

	private void post(HashMap<String, Object> map) {
		// Both callbacks assert they run on the main looper, so hcPost must hand its result back
		// to the main thread. Robo.until then runs until one of them has added a reply.
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {
			public void hcpoOk(String reply) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				replies.add("ok " + reply);
			}

			public void hcpoError(String reply) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				replies.add("error " + ((Auto_BeanHttpError) Auto_JsonParseHelper.parse(reply)[0]).description);
			}
		});
		Robo.until(() -> !replies.isEmpty());
	}

	@Test
	public void hcPostReachesOkForAnAcceptedRequestAndErrorForARefusalOrNoServer() throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mid", 1022);
		map.put("phone", "13812345678");
		map.put("type", "getverifynum");
		// The map carries a null value, and the first request must still reach the ok callback.
		map.put("gameid", null);
		AccountServer server = new AccountServer().start();
		try {
			post(map);
			assertTrue(replies.get(0), replies.get(0).startsWith("ok "));
			// substring(3) strips the "ok " prefix. The returned verify_num must equal the code
			// the server stored for this phone.
			assertEquals(server.codeFor("13812345678"), new JSONObject(replies.remove(0).substring(3)).getString("verify_num"));

			// The same map is reused with type "verify" and a wrong code, so the server's refusal
			// description reaches the error callback.
			map.put("type", "verify");
			map.put("verify_num", "wrong");
			post(map);
			assertEquals("error 验证码错误", replies.remove(0));
		} finally {
			server.stop();
		}
		// This post runs after the server has stopped. The error callback must still fire, with a
		// description produced from the no-reply case rather than sent by a server.
		post(map);
		assertEquals("error 网络连接失败，请稍后重试", replies.remove(0));
	}
}
