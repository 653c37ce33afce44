/*
 * Logon request sent as "logon", carrying user ID, password, logon type and a logon way fixed at
 * creation. It pairs with a LogonResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.LogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 登录请求
 * @see LogonResponseVO
 */
public class LogonRequestVO extends ReqVO {

	private String USERID;
	private String PASSWORD;
	/**
	 * No setter exists for this field, so every instance carries "2" unless code outside this
	 * class changes it.
	 */
	private String LOGONWAY="2";//normal value
	private String LOGONTYPE;

	@Override
	protected void setProtocolName() {
		protocolName = "logon";
	}

	@Override
	public RepVO getRepVO() {
		return new LogonResponseVO();
	}

	public String getUserID() {
		return USERID;
	}

	public void setUserID(String userID) {
		USERID = userID;
	}

	public String getPassword() {
		return PASSWORD;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}
	
	public String getLogonWay() {
		return LOGONWAY;
	}
	
	public String getLogonType() {
		return LOGONTYPE;
	}

	/**
	 * The int logon type is turned into a decimal string, e.g. 1 becomes "1".
	 */
	public void setLogonType(int logonType) {
		LOGONTYPE = String.valueOf(logonType);
	}
}
