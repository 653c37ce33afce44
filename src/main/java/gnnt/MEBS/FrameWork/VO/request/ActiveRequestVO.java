/*
 * Builds the activation request under protocol name "active" and pairs it with an activation reply
 * object. Every value is kept as a string: the session and market setters convert their typed
 * arguments, and the session getter parses the string back to a Long.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.ActiveResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 激活请求
 * @see ActiveResponseVO
 */
public class ActiveRequestVO extends ReqVO{

	private String USERID;
	private String MARKETID;
	private String PHONETYPE;
	private String DEVICEID;
	private String SESSIONID;
	private String ACTIVECODE;
	
	
	@Override
	protected void setProtocolName() {
		protocolName="active";
	}

	@Override
	public RepVO getRepVO() {
		// Each call creates a new ActiveResponseVO rather than reusing one.
		return new ActiveResponseVO();
	}

	public String getUserID() {
		return USERID;
	}


	public void setUserID(String userID) {
		USERID = userID;
	}


	public void setPhoneType(String phoneType) {
		PHONETYPE = phoneType;
	}


	public String getPhoneType() {
		return PHONETYPE;
	}


	public String getDeviceID() {
		return DEVICEID;
	}


	public void setDeviceID(String deviceID) {
		DEVICEID = deviceID;
	}


	public void setActiveCode(String activeCode) {
		ACTIVECODE = activeCode;
	}


	public String getActiveCode() {
		return ACTIVECODE;
	}


	/**
	 * Calls toString on the argument, so passing a null Long throws NullPointerException; 12345L
	 * is stored as "12345".
	 */
	public void setSessionID(Long sessionID) {
		SESSIONID = sessionID.toString();
	}  
	
	/**
	 * Reverses the setter through StrConvertTool, so "12345" comes back as 12345L.
	 */
	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}
	
	public String getMarketID() {
		return MARKETID;
	}


	/**
	 * Takes an int but the getter returns the decimal string, so 3 reads back as "3".
	 */
	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}

	
}
