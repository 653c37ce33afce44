/*
 * Holds the framework-level login of one user: the PIN, the user ID, contact details and the
 * framework session ID, which is separate from the per-market session ID in LogonMarketInfo.
 */
package gnnt.MEBS.FrameWork.VO;

/** 
 * description: 登录用户信息
 */
public class LogonUserInfo {

	/**激活码（PIN）
	 */
	private String pinsCode;
	/**用户ID
	 */
	private String userID;
	private String name;
	private String phone;
	private String mail;
	/**框架会话ID
	 */
	private long sessionID;

	public String getPinsCode() {
		return pinsCode;
	}

	public void setPinsCode(String pinsCode) {
		this.pinsCode = pinsCode;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Name, phone and mail can only be written here; this class exposes no getter for them.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}
}
