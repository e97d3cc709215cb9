/*
 * Holds one game role's profile as strings (id, name, level, balance, VIP level, faction, and the
 * name and id of its server group), with a getter and setter per field and a toString that prints
 * them all. It also carries four public int codes that callers can use without an instance.
 */
package com.jallatro.c5ol.bean;

public class XoRolerInfo {

	/**
	 * Every field is a String, so numeric values such as level or balance are kept as text and
	 * never parsed or checked here; each stays null until its setter runs.
	 */
	private String Role_Id;// 角色id
	private String Role_Name;// 角色名称
	private String Role_Grade;// 角色等级
	private String Role_Balance;// 角色余额
	private String Role_Vip;// vip等级
	private String Role_UserParty;// 门派
	private String Server_Name;// 所属区组名称
	private String Server_Id;// 所属区组id

	/**
	 * Four consecutive codes, 16 through 19, named for logging in, levelling up, creating a role
	 * and leaving the game; being static and final, they are shared constants, not per-role state.
	 */
	final static public int QH_LOGIN_GAME = 16;
	final static public int QH_LEVEL_UP = 17;
	final static public int QH_CREATE_ROLE = 18;
	final static public int QH_EXIT_GAME = 19;

	public String getRole_Balance() {
		return Role_Balance;
	}

	public String getRole_Grade() {
		return Role_Grade;
	}

	public String getRole_Id() {
		return Role_Id;
	}

	public String getRole_Name() {
		return Role_Name;
	}

	public String getRole_UserParty() {
		return Role_UserParty;
	}

	public String getRole_Vip() {
		return Role_Vip;
	}

	public String getServer_Id() {
		return Server_Id;
	}

	public String getServer_Name() {
		return Server_Name;
	}

	public void setRole_Balance(String role_Balance) {
		Role_Balance = role_Balance;
	}

	public void setRole_Grade(String role_Grade) {
		Role_Grade = role_Grade;
	}

	public void setRole_Id(String role_Id) {
		Role_Id = role_Id;
	}

	public void setRole_Name(String role_Name) {
		Role_Name = role_Name;
	}

	public void setRole_UserParty(String role_UserParty) {
		Role_UserParty = role_UserParty;
	}

	public void setRole_Vip(String role_Vip) {
		Role_Vip = role_Vip;
	}

	public void setServer_Id(String server_Id) {
		Server_Id = server_Id;
	}

	public void setServer_Name(String server_Name) {
		Server_Name = server_Name;
	}

	@Override
	public String toString() {
		// Each field is concatenated in declaration order, and unset fields print as "null".
		return "JURolerInfo [Role_Id=" + Role_Id + ", Role_Name=" + Role_Name
				+ ", Role_Grade=" + Role_Grade + ", Role_Balance="
				+ Role_Balance + ", Role_Vip=" + Role_Vip
				+ ", Role_UserParty=" + Role_UserParty + ", Server_Name="
				+ Server_Name + ", Server_Id=" + Server_Id + "]";
	}

}
