/*
 * Activation-code request sent as "getactivecode", carrying the user ID and a session ID. The
 * session ID is stored as a string and converted at both ends.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetActiveCodeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 获取激活码请求
 * @see GetActiveCodeResponseVO
 */
public class GetActiveCodeRequestVO extends ReqVO {

	private String USERID;
	private String SESSIONID;
	
	@Override
	protected void setProtocolName() {
		protocolName="getactivecode";
	}
	
	@Override
	public RepVO getRepVO() {
		return new GetActiveCodeResponseVO();
	}

	public String getUserID() {
		return USERID;
	}

	public void setUserID(String userID) {
		USERID = userID;
	}

	/**
	 * A null Long throws NullPointerException here; the getter parses the stored string back
	 * through StrConvertTool.
	 */
	public void setSessionID(Long sessionID) {
		SESSIONID = sessionID.toString();
	}

	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}
}
