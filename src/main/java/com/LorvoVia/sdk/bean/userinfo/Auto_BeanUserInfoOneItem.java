/*
 * Parses a user profile from JSON text or a JSONObject into string fields, merges newer profile
 * data into an existing instance and writes part of the profile back out as JSON. parse_data reads
 * each known key only when it is present and non-null, so absent keys keep the field defaults, and
 * several values pass through Auto_CharHelper.convertSymbol on the way in. On the way out,
 * userOneBeanToJsonStr passes only the nickname through reConvertSymbol. A sort key assigned from
 * JSON or by update is normalised through setSortKey. The avatar getter replaces a blank value
 * with "head_default.png" in the field itself, which affects both merging and serialisation.
 */
package com.LorvoVia.sdk.bean.userinfo;

import android.text.TextUtils;

import com.LorvoVia.sdk.helper.Auto_CharHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 记录的用户的信息
 * 关于BeanUserInfoOneItem分开记录：单纯的记录用户的资料即可，不做多余的信息记录，
 * 一切多余的需要的恶时候可以另外由其他对象对自己的应用加以补充。
 */
public class Auto_BeanUserInfoOneItem implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 记录该用户的用户id
	 */
	private String useridId;
	/**
	 * 记录该用户的性别
	 */
	private String gender;
	/**
	 * 记录该用户的昵称
	 */
	private String nickname;
	/**
	 * 记录该用户的个性签名
	 */
	private String signature;
	/**
	 * 记录该用户的头像地址
	 */
	private String picForUserAvatar;
	/**
	 * 记录该用户的游戏vip信息
	 */
	private String expandInfo;
	/**
	 * 记录该用户的排序关键字，大写字母或"#"
	 */
	private String sortKey="";
	/**
	 * 将用户设置为管理员 0取消 1设置
	 */
	private String userIsManage="0";
	
	/** 游戏id*/
	private String gameId;
	/** 用户的游戏等级*/
	private String gamelevel="0";
	/** 记录最后一次在线时间*/
	private String lastOnlineTime;
	
	/**
	 * 记录用户的人气值
	 */
	private String popularity="0";
	
	/**
	 * 记录距离用户的距离值
	 */
	private String distance="";
	/**
	 * 扩展参数1，记录该用户的状态
	 */
	private String ex_param1;
	/**
	 * 记录该用户的电子邮箱
	 */
	private String userEmail;
	/**
	 * 记录该用户的电话号码
	 */
	private String userphone;
	/**
	 * 扩展参数2
	 */
	private String exparam2;
	public String getExparam2() {
		return exparam2;
	}
	public void setExparam2(String exparam2) {
		this.exparam2 = exparam2;
	}
	public String getUserphone() {
		return userphone;
	}
	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public String getEx_param1() {
		return ex_param1;
	}
	public void setEx_param1(String ex_param1) {
		this.ex_param1 = ex_param1;
	}
	
	@Override
	public String toString() {
		return "Auto_BeanUserInfoOneItem [useridId=" + useridId + ", gender="
				+ gender + ", nickname=" + nickname + ", signature="
				+ signature + ", picForUserAvatar=" + picForUserAvatar
				+ ", expandInfo=" + expandInfo + ", sortKey=" + sortKey
				+ ", userIsManage=" + userIsManage + ", gameId=" + gameId
				+ ", gamelevel=" + gamelevel + ", lastOnlineTime="
				+ lastOnlineTime + ", popularity=" + popularity + "]";
	}
	
	public Auto_BeanUserInfoOneItem() {
	}
	
	/**
	 * If the text is malformed, the error is printed and every field keeps its default.
	 */
	public Auto_BeanUserInfoOneItem(String data) {
		parse_data(data);
	}
	
	/**
	 * Goes through the object's text form so that both constructors share parse_data. A null json
	 * throws NullPointerException before any parsing.
	 */
	public Auto_BeanUserInfoOneItem(JSONObject json) {
		parse_data(json.toString());
	}
	
	public void parse_data(String data){
		// One try covers all keys, so an exception stops reading at that key. Fields assigned
		// before it keep their new values, the rest keep their old ones, and nothing is rethrown
		// to the caller.
		try {
			JSONObject json=new JSONObject(data);
			//获取用户的用户id
			if (json.has("usercode")&&!json.isNull("usercode")) {
				useridId=json.getString("usercode");
			}
			//获取用户的性别
			if (json.has("gender")&&!json.isNull("gender")) {
				gender=json.getString("gender");
			}
			//获取用户的昵称
			if (json.has("nickname")&&!json.isNull("nickname")) {
				nickname=json.getString("nickname");
				//昵称特殊符号的转义处理
				nickname=Auto_CharHelper.convertSymbol(nickname);
			}
			//该用户的个性化签名
			if (json.has("signature")&&!json.isNull("signature")) {
				signature=json.getString("signature");
				//个性签名特殊符号的转义处理
				signature=Auto_CharHelper.convertSymbol(signature);
			}
			//获取该用户的头像地址
			if (json.has("avatarImg")&&!json.isNull("avatarImg")) {
				picForUserAvatar=json.getString("avatarImg");
				picForUserAvatar=Auto_CharHelper.convertSymbol(picForUserAvatar);
			}
			//获取用户的排序关键字
			if (json.has("sort_key")&&!json.isNull("sort_key")) {
				// The raw key is converted and assigned, then handed to setSortKey, which
				// upper-cases it and may replace it with "#". The final field value is the one
				// setSortKey leaves.
				sortKey=json.getString("sort_key");
				sortKey=Auto_CharHelper.convertSymbol(sortKey);
				setSortKey(sortKey);
			}
			//获取该用户是否是游戏vip信息
			if (json.has("gamevip")&&!json.isNull("gamevip")) {
				expandInfo=json.optString("gamevip","");
				expandInfo=Auto_CharHelper.convertSymbol(expandInfo);
			}
			//获取用户的游戏等级
			if (json.has("game_level")&&!json.isNull("game_level")) {
				gamelevel=json.optString("game_level");
			}
			//将用户设置为管理员
			if (json.has("user_is_manage")&&!json.isNull("user_is_manage")) {
				userIsManage=json.optString("user_is_manage","0");
			}
			//游戏id
			if (json.has("gameId")&&!json.isNull("gameId")) {
				gameId=Auto_CharHelper.convertSymbol(json.optString("gameId"));
			}
			//记录最后一次在线时间
			if (json.has("last_online_time")&&!json.isNull("last_online_time")) {
				lastOnlineTime=json.optString("last_online_time");
			}
			//用户的人气值
			if (json.has("pop")&&!json.isNull("pop")) {
				// optString turns a JSON number into its text, so a pop of 35 is stored as "35".
				popularity=json.optString("pop","");
			}
			//用户的用户状态记录
			if (json.has("ex_param1")&&!json.isNull("ex_param1")) {
				ex_param1=json.optString("ex_param1","");
			}
			//该用户距离我的距离记录
			if (json.has("distance")&&!json.isNull("distance")) {
				distance=json.optString("distance","");
			}
			//用户的邮箱
			if (json.has("email")&&!json.isNull("email")) {
				userEmail=json.optString("email","");
			}
			//用户的 电话
			if (json.has("phone")&&!json.isNull("phone")) {
				userphone=json.optString("phone","");
			}
			//扩展参数2
			if (json.has("exparam2")&&!json.isNull("exparam2")) {
				exparam2=json.optString("exparam2","");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//筛选排序用的
	public String getSortKey() {
		return sortKey;
	}
	/**
	 * isLetter is given the argument before upper-casing. When it returns false, the field becomes
	 * "#" whatever the upper-casing produced. A null argument leaves the previous key in place
	 * unless isLetter(null) is false.
	 */
	public void setSortKey(String tsortKey) {
		// The upper-casing ignores the device locale, so "i" gives "I" everywhere.
		if (tsortKey!=null) {
			this.sortKey = tsortKey.toUpperCase(Locale.ENGLISH);
		}
		if (!Auto_CharHelper.isLetter(tsortKey)) {
			this.sortKey="#";
		}
	}
	
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String tgameid) {
		this.gameId = tgameid;
	}
	/**
	 * 设置用户的用户id
	 * @param userid
	 */
	public void setUserid(String userid){
		this.useridId=userid;
	}
	/**
	 * 获取该用户的用户id
	 * @return
	 */
	public String getUserid(){
		return this.useridId;
	}
	/**
	 * 设置用户的性别
	 * @param gender
	 */
	public void setGender(String gender){
		this.gender=gender;
	}
	/**
	 * 获取用户的性别
	 * @return
	 */
	public String getGender(){
		return this.gender;
	}
	/**
	 * 设置该用户的昵称
	 * @param nickname
	 */
	public void setNickname(String nickname){
		this.nickname=nickname;
	}
	/**
	 * 返回该用户的昵称
	 * @return
	 */
	public String getNickname(){
		return this.nickname;
	}
	/**
	 * 将该用户的昵称做一次特殊符号转义
	 * @return
	 */
	public String get_nickname_convert_symbol(){
		// Applies convertSymbol to the stored nickname on each call and returns the result without
		// storing it. Names read by parse_data have already been through convertSymbol once.
		return Auto_CharHelper.convertSymbol(nickname);
	}
	/**
	 * 设置该用户的个性化签名
	 * @param signature
	 */
	public void setSignature(String signature){
		this.signature=signature;
	}
	/**
	 * 返回用户的个性化签名
	 * @return
	 */
	public String getSignature(){
		return this.signature;
	}
	/**
	 * 设置该用户的头像信息
	 * @param picforuseravatar
	 */
	public void setPicforuseravatar(String picforuseravatar){
		this.picForUserAvatar=picforuseravatar;
	}
	/**
	 * 返回该用户的头像信息
	 * @return
	 */
	public String getPicforuseravatar(){
		// A blank value is replaced in the field itself, so this getter never returns null and
		// later reads see "head_default.png".
		if (picForUserAvatar==null||picForUserAvatar.trim().length()==0) {
			picForUserAvatar="head_default.png";
		}
		return this.picForUserAvatar;
	}
	/**
	 * 获取该用户的游戏vip信息
	 * @return
	 */
	public String getExpandInfo() {
		return expandInfo;
	}
	public void setExpandInfo(String texpandInfo) {
		this.expandInfo = texpandInfo;
	}
	/**
	 * 获取该用户的是否是管理员信息
	 * @return
	 */
	public String getUserIsManage() {
		return userIsManage;
	}
	public void setUserIsManage(String isManage) {
		this.userIsManage = isManage;
	}
	/**
	 * 获取该朋友的最后一次在线时间
	 * @return
	 */
	public String getLastOnlineTime() {
		return lastOnlineTime;
	}
	public void setLastOnlineTime(String tlastOnlineTime) {
		this.lastOnlineTime = tlastOnlineTime;
	}
	public void setGamelevel(String tgamelevel) {
		this.gamelevel = tgamelevel;
	}
	public String getGamelevel() {
		return gamelevel;
	}
	
	/**
	 * 获取该朋友的人气值
	 * @return
	 */
	public String getPopularity() {
		return popularity;
	}
	public void setPopularity(String tpopularity) {
		this.popularity = tpopularity;
	}
	/**
	 * 获取该好友与你的距离
	 * @return
	 */
	public String getDistance() {
		return distance;
	}
	public void setDistance(String dis) {
		this.distance = dis;
	}
	/**
	 * Merges another profile into this one field by field: a non-empty incoming value wins, and a
	 * null or empty one keeps this object's value. Distance, ex_param1, email, phone and exparam2
	 * are not merged. Non-empty defaults count as values: an incoming item parsed from JSON
	 * without "pop" carries "0" and replaces a popularity of "12", and the same holds for
	 * gamelevel and userIsManage. A null argument throws NullPointerException.
	 */
	public void update(Auto_BeanUserInfoOneItem mUserInfoOneItem) {
		setUserid(!TextUtils.isEmpty(mUserInfoOneItem.getUserid())?mUserInfoOneItem.getUserid():this.useridId);
		setNickname(!TextUtils.isEmpty(mUserInfoOneItem.getNickname())?mUserInfoOneItem.getNickname():this.nickname);
		setGender(!TextUtils.isEmpty(mUserInfoOneItem.getGender())?mUserInfoOneItem.getGender():this.gender);
		// The incoming field is read, not its getter, which fills in "head_default.png" for a blank
		// avatar; so a null or blank incoming avatar keeps this one.
		setPicforuseravatar(mUserInfoOneItem.picForUserAvatar!=null&&mUserInfoOneItem.picForUserAvatar.trim().length()>0?mUserInfoOneItem.picForUserAvatar:this.picForUserAvatar);
		setSignature(!TextUtils.isEmpty(mUserInfoOneItem.getSignature())?mUserInfoOneItem.getSignature():this.signature);
		setExpandInfo(!TextUtils.isEmpty(mUserInfoOneItem.getExpandInfo())?mUserInfoOneItem.getExpandInfo():this.expandInfo);
		setGamelevel(!TextUtils.isEmpty(mUserInfoOneItem.getGamelevel())?mUserInfoOneItem.getGamelevel():this.gamelevel);
		setGameId(!TextUtils.isEmpty(mUserInfoOneItem.getGameId())?mUserInfoOneItem.getGameId():this.gameId);
		// Goes through setSortKey, so even a kept key is normalised again.
		setSortKey(!TextUtils.isEmpty(mUserInfoOneItem.getSortKey())?mUserInfoOneItem.getSortKey():this.sortKey);
		setUserIsManage(!TextUtils.isEmpty(mUserInfoOneItem.getUserIsManage())?mUserInfoOneItem.getUserIsManage():this.userIsManage);
		setLastOnlineTime(!TextUtils.isEmpty(mUserInfoOneItem.getLastOnlineTime())?mUserInfoOneItem.getLastOnlineTime():this.lastOnlineTime);
		setPopularity(!TextUtils.isEmpty(mUserInfoOneItem.getPopularity())?mUserInfoOneItem.getPopularity():this.popularity);
	}
	/**
	 * 用户信息转json字符串
	 * @return
	 */
	public String userOneBeanToJsonStr(){
		// HashMap gives no fixed key order, so the order of keys in the output text can vary. Only
		// non-null fields are written, and every value is a string.
		Map<String, String> jsonMap=new HashMap<String, String>();
		if (this.getUserid()!=null) {
			jsonMap.put("usercode", this.getUserid());
		}
		// Only the nickname goes through reConvertSymbol; the other values are written as stored.
		String nick_name=this.getNickname();
		if (nick_name!=null) {
			nick_name=Auto_CharHelper.reConvertSymbol(nick_name);
			jsonMap.put("nickname", nick_name);
		}
		// Because this goes through the getter, the check always passes: a blank avatar is written
		// as "head_default.png", and the field is changed to it as a side effect.
		if (this.getPicforuseravatar()!=null) {
			jsonMap.put("avatarImg", this.getPicforuseravatar());
		}
		if (this.getSignature()!=null) {
			jsonMap.put("signature", this.getSignature());
		}
		if (this.getGamelevel()!=null) {
			jsonMap.put("game_level", this.getGamelevel());
		}
		if (this.getPopularity()!=null) {
			jsonMap.put("pop", this.getPopularity());
		}
		if (this.getExpandInfo()!=null) {
			jsonMap.put("gamevip", this.getExpandInfo());
		}
		if (this.getGender()!=null) {
			jsonMap.put("gender", this.getGender());
		}
		if (this.getUserEmail()!=null) {
			jsonMap.put("email", this.getUserEmail());
		}
		if (this.getUserphone()!=null) {
			jsonMap.put("phone", this.getUserphone());
		}
		if (this.getExparam2()!=null) {
			jsonMap.put("exparam2", this.getExparam2());
		}
		// The keys match those parse_data reads, so the String constructor can parse the output
		// back. sort_key, user_is_manage, gameId, last_online_time, distance and ex_param1 are not
		// written, so a re-parsed copy has its defaults for those fields.
		return new JSONObject(jsonMap).toString();
	}
	
}
