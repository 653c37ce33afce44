/*
 * Builds the "logout" request, which carries only the session ID, converted from long to decimal
 * text; for example, 5001 is sent as "5001".
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.LogoutResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 注销请求
 * @see LogoutResponseVO
 */
public class LogoutRequestVO extends ReqVO {

	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "logout";
	}

	@Override
	public RepVO getRepVO() {
		return new LogoutResponseVO();
	}

	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}
}
