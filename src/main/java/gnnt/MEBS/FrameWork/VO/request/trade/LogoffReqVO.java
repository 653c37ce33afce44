/*
 * Builds the "logoff" request, which ends a trader's trade-server session identified by trader ID
 * and session ID.
 */
package gnnt.MEBS.FrameWork.VO.request.trade;

import gnnt.MEBS.FrameWork.VO.response.trade.LogoffRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 交易商退出请求
 * @see LogoffRepVO
 */
public class LogoffReqVO extends ReqVO {

	private String USERID;//交易商ID
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "logoff";
	}

	@Override
	public RepVO getRepVO() {
		return new LogoffRepVO();
	}

	public void setUserID(String userID) {
		USERID = userID;
	}

	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}
}
