/*
 * Holds a friend's or contact's profile as nullable strings and turns it into an
 * Auto_BeanUserInfoOneItem for code that works with that fuller type. Values arrive only through
 * the setters. The getters return the fields unchanged, except the avatar getter, which writes a
 * default into the field when it is blank. toUserInfoOneItem copies the fields directly, so
 * whether it carries the default avatar or a blank one depends on whether getHeadUrl was called
 * first.
 */
package com.LorvoVia.sdk.bean.userinfo;

import java.io.Serializable;

/** 
 * app里面的好友，联系人的简单表现形式
 */
public class Auto_BeanSimpleUser implements Serializable{
	/**
	 * Kept fixed so that serialized instances stay readable as long as the set of fields stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 用户ID*/
	private String userId;
	/** 用户姓名*/
	private String nickname;
	/** 头像*/
	private String headUrl;
	/** 性别*/
	private String gender;
	/** 游戏id*/
	private String gameid;
	/** 排序关键字*/
	private String sortKey;
	/**
	 * 用户是否设置管理员 0否 1是
	 */
	private String userIsManage="0";
	/** 游戏vip*/
	private String expandInfo;
	/** 记录最后一次在线时间*/
	private String lastOnlineTime;
	/** 记录用户的个性签名*/
	private String signature;
	/** 记录自己的人气值*/
	private String popularity;
	/** 用户的游戏等级*/
	private String gamelevel;
	/**
	 * 该用户是否可以发送图片
	 */
	private String isCanSendPicture="";
	/**
	 * 该用户是否可以推荐游戏
	 */
	private String isRecommentGame="";
	/**
	 * 记录该用户的电子邮箱
	 */
	private String userEmail;
	/**
	 * 记录该用户的电话号码
	 */
	private String userPhone;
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
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getIsCanSendPicture() {
		return isCanSendPicture;
	}
	public void setIsCanSendPicture(String isCanSendPicture) {
		this.isCanSendPicture = isCanSendPicture;
	}
	public String getIsRecommentGame() {
		return isRecommentGame;
	}
	public void setIsRecommentGame(String isRecommentGame) {
		this.isRecommentGame = isRecommentGame;
	}
	public String getLastOnlineTime() {
		return lastOnlineTime;
	}
	public void setLastOnlineTime(String lastOnlineTime) {
		this.lastOnlineTime = lastOnlineTime;
	}
	public String getSortKey() {
		return sortKey;
	}
	public void setSortKey(String tsortKey) {
		this.sortKey = tsortKey;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String tuserId) {
		this.userId = tuserId;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String tnickname) {
		this.nickname = tnickname;
	}
	public String getHeadUrl() {
		// A null, empty or whitespace-only URL is replaced in the field itself, not only in the
		// return value. After one call the object keeps "head_default.png", and toString and
		// toUserInfoOneItem see it too.
		if (headUrl==null||headUrl.trim().length()==0) {
			headUrl="head_default.png";
		}
		return headUrl;
	}
	public void setHeadUrl(String theadUrl) {
		this.headUrl = theadUrl;
	}
	public String getGender() {
		return gender;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public void setGender(String tgender) {
		this.gender = tgender;
	}
	public String getUserIsManage() {
		return userIsManage;
	}
	public void setUserIsManage(String tuserIsManage) {
		this.userIsManage = tuserIsManage;
	}
	public String getExpandInfo() {
		return expandInfo;
	}
	public void setExpandInfo(String texpandInfo) {
		this.expandInfo = texpandInfo;
	}
	public String getGameid() {
		return gameid;
	}
	public void setGameid(String gameid) {
		this.gameid = gameid;
	}
	
	public void setGamelevel(String tgamelevel) {
		gamelevel = tgamelevel;
	}
	public String getGamelevel() {
		return gamelevel;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String tsignature) {
		this.signature = tsignature;
	}
	public String getPopularity() {
		return popularity;
	}
	public void setPopularity(String tpopularity) {
		this.popularity = tpopularity;
	}
	/**
	 * Not backed by any field: every instance returns the constant "unknown".
	 */
	public String getCpId() {
		return "unknown";
	}
	@Override
	public String toString() {
		// Email, phone, exparam2, isCanSendPicture and isRecommentGame are left out of this text.
		return "Auto_BeanSimpleUser [userId=" + userId + ", gender=" + gender
				+ ", nickname=" + nickname + ", headUrl=" + headUrl
				+ ", gameid=" + gameid + ", sortKey=" + sortKey
				+ ", userIsManage=" + userIsManage + ", expandInfo="
				+ expandInfo + ", lastOnlineTime=" + lastOnlineTime
				+ ", signature=" + signature + ", popularity=" + popularity
				+ ", gamelevel=" + gamelevel + "]";
	}
	/**
	 * 返回了Auto_BeanSimpleUser对象中的用户信息
	 * @return
	 */
	public Auto_BeanUserInfoOneItem toUserInfoOneItem(){
		// Fifteen fields are copied. isCanSendPicture and isRecommentGame have no counterpart and
		// are dropped, and the target's own distance and ex_param1 keep their defaults.
		Auto_BeanUserInfoOneItem mUserInfoOneItem=new Auto_BeanUserInfoOneItem();
		//把Auto_BeanSimpleUser对象中的用户信息记录到mUserInfoOneItem中去
		mUserInfoOneItem.setUserid(this.userId);
		mUserInfoOneItem.setNickname(this.nickname);
		// headUrl is read from the field, not through getHeadUrl, so a blank avatar stays blank
		// here unless getHeadUrl ran earlier. The target's own avatar getter then fills in the
		// default when it is read.
		mUserInfoOneItem.setPicforuseravatar(this.headUrl);
		mUserInfoOneItem.setGender(this.gender);
		mUserInfoOneItem.setGameId(this.gameid);
		mUserInfoOneItem.setExpandInfo(this.expandInfo);
		// The target's setSortKey upper-cases the value with the English locale and sets "#" when
		// Auto_CharHelper.isLetter rejects it. The copied key can therefore differ from this one:
		// for example, "b" arrives as "B" if isLetter accepts "b".
		mUserInfoOneItem.setSortKey(this.sortKey);
		// Unless a setter changed it, the default "0" is what gets copied.
		mUserInfoOneItem.setUserIsManage(this.userIsManage);
		mUserInfoOneItem.setSignature(this.signature);
		mUserInfoOneItem.setPopularity(this.popularity);
		mUserInfoOneItem.setLastOnlineTime(this.lastOnlineTime);
		mUserInfoOneItem.setGamelevel(this.gamelevel);
		mUserInfoOneItem.setUserEmail(this.userEmail);
		mUserInfoOneItem.setUserphone(this.userPhone);
		mUserInfoOneItem.setExparam2(this.exparam2);
		return mUserInfoOneItem;
	}
}
