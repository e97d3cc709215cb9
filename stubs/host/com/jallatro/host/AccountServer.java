// Stand-in for the LorvoVia account server (a sign-in service, not rebuilt): a small HTTP server on
// loopback, at the address the app's setting names, that keeps accounts in memory and answers the
// requests the SDK sends. A reply carries code 0 on success, or another code and a description.
// Head images are served under head/, the default one (head_default.png, a placeholder) among them.
package com.jallatro.host;

import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AccountServer implements HttpHandler {
	private static final String[] PROFILE_FIELDS = {"nickname", "avatarImg", "signature", "gender",
			"gamevip", "game_level", "email", "phone"};

	private final Map<String, Map<String, String>> accounts = new HashMap<String, Map<String, String>>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Set<String> verified = new HashSet<String>();
	private final Map<String, byte[]> heads = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private final String base = Auto_UrlHelper.GetServerUrl();
	private HttpServer server;
	private int nextUserid = 10001;

	public AccountServer start() throws IOException {
		heads.put("head_default.png", readAll(AccountServer.class.getResourceAsStream("head_default.png")));
		URI uri = URI.create(base);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", this);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The verification code last issued for an account, as a person would read it in the message. */
	public synchronized String codeFor(String account) {
		return codes.get(account);
	}

	/** The account the server keeps under this phone number or email, or null. */
	public synchronized Map<String, String> account(String account) {
		return accounts.get(account);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		byte[] reply;
		int status = 200;
		synchronized (this) {
			if (path.startsWith("/head/")) {
				reply = heads.get(path.substring("/head/".length()));
				if (reply == null) {
					reply = new byte[0];
					status = 404;
				}
			} else {
				try {
					JSONObject json;
					String query = exchange.getRequestURI().getRawQuery();
					if (query != null && query.contains("uptype=headimg")) {
						json = upload(body, exchange.getRequestHeaders().getFirst("Content-Type"));
					} else {
						json = answer(parseForm(new String(body, StandardCharsets.UTF_8)));
					}
					reply = json.toString().getBytes(StandardCharsets.UTF_8);
				} catch (JSONException e) {
					throw new IOException(e);
				}
			}
		}
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private JSONObject answer(Map<String, String> form) throws JSONException {
		String mid = form.get("mid");
		String type = form.get("type");
		String account = form.containsKey("phone") ? form.get("phone") : form.get("email");
		if ("1001".equals(mid)) {
			Map<String, String> user = accounts.get(form.get("account"));
			if (user == null) {
				return refuse(2, "帐号不存在");
			}
			if (!user.get("password").equals(form.get("password"))) {
				return refuse(3, "密码错误");
			}
			return ok().put("content", profile(user));
		}
		if ("1002".equals(mid)) {
			if (!"1".equals(form.get("tourist"))) {
				return refuse(4, "请先登录");
			}
			String guest = "guest_" + form.get("MAC");
			if (!accounts.containsKey(guest)) {
				create(guest, "", null, null);
			}
			return ok().put("content", profile(accounts.get(guest)));
		}
		if ("1003".equals(mid) || "1004".equals(mid)) {
			Map<String, String> user = byUserid(form.get("userid"));
			if (user == null) {
				return refuse(2, "帐号不存在");
			}
			if ("1004".equals(mid)) {
				if (!user.get("password").equals(form.get("old_password"))) {
					return refuse(3, "原密码错误");
				}
				user.put("password", form.get("password"));
				return ok();
			}
			for (String field : PROFILE_FIELDS) {
				if (form.containsKey(field)) {
					user.put(field, form.get(field));
				}
			}
			return ok().put("content", profile(user));
		}
		if (account == null || account.isEmpty()) {
			return refuse(1, "帐号无效");
		}
		Map<String, String> user = accounts.get(account);
		if (type == null && "1036".equals(mid)) {
			return user == null ? refuse(2, "帐号不存在")
					: ok().put("description", "重置密码的邮件已发送至" + account);
		}
		if ("getverifynum".equals(type) || "getchecknum".equals(type)) {
			if ("getverifynum".equals(type) && user != null) {
				return refuse(5, "该帐号已注册");
			}
			if ("getchecknum".equals(type) && user == null) {
				return refuse(2, "帐号不存在");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(account, code);
			verified.remove(account);
			return ok().put("verify_num", code);
		}
		if ("verify".equals(type)) {
			if (form.get("verify_num") == null || !form.get("verify_num").equals(codes.get(account))) {
				return refuse(6, "验证码错误");
			}
			verified.add(account);
			return ok();
		}
		if (!verified.contains(account)) {
			return refuse(7, "请先验证帐号");
		}
		if ("register".equals(type)) {
			if (user != null) {
				return refuse(5, "该帐号已注册");
			}
			user = create(account, form.get("password"), form.get("phone"), form.get("email"));
		} else if ("lookforPWD".equals(type)) {
			if (user == null) {
				return refuse(2, "帐号不存在");
			}
			user.put("password", form.get("password"));
		} else if ("alterPhone".equals(type)) {
			user = accounts.get(form.get("old_phone"));
			if (user == null) {
				return refuse(2, "原手机号不存在");
			}
			if (accounts.containsKey(account)) {
				return refuse(5, "该帐号已注册");
			}
			accounts.remove(form.get("old_phone"));
			user.put("phone", account);
			accounts.put(account, user);
		} else {
			return refuse(1, "无效的请求");
		}
		verified.remove(account);
		return "register".equals(type) ? ok().put("user_register_result", user.get("usercode")) : ok();
	}

	private JSONObject upload(byte[] body, String contentType) throws JSONException {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n") + 4;
		int end = text.indexOf("\r\n" + boundary, start);
		if (start < 4 || end < 0) {
			return refuse(8, "上传失败");
		}
		String name = "head" + heads.size() + ".jpg";
		heads.put(name, text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
		return ok().put("content", new JSONObject().put("url", base + "head/" + name));
	}

	private Map<String, String> create(String account, String password, String phone, String email) {
		Map<String, String> user = new HashMap<String, String>();
		user.put("usercode", String.valueOf(nextUserid++));
		user.put("password", password);
		user.put("nickname", account);
		if (phone != null) {
			user.put("phone", phone);
		}
		if (email != null) {
			user.put("email", email);
		}
		accounts.put(account, user);
		return user;
	}

	private Map<String, String> byUserid(String userid) {
		for (Map<String, String> user : accounts.values()) {
			if (user.get("usercode").equals(userid)) {
				return user;
			}
		}
		return null;
	}

	private static JSONObject profile(Map<String, String> user) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("usercode", user.get("usercode"));
		for (String field : PROFILE_FIELDS) {
			json.putOpt(field, user.get(field));
		}
		return json;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("code", 0);
	}

	private static JSONObject refuse(int code, String description) throws JSONException {
		return new JSONObject().put("code", code).put("description", description);
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
