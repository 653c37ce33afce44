/*
 * Builds the "checkuser" request sent to a trade server to check a trader's session for one trade
 * module. It carries the module, the session and the trader ID.
 */
package gnnt.MEBS.FrameWork.VO.request.trade;

import gnnt.MEBS.FrameWork.VO.response.trade.CheckUserRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 交易服务器会话检查请求
 * @see CheckUserRepVO
 */
public class CheckUserReqVO extends ReqVO {

	private String MODULEID;//交易模块编号
	private String SESSIONID;
	private String USERID;//交易商ID

	@Override
	protected void setProtocolName() {
		protocolName = "checkuser";
	}

	@Override
	public RepVO getRepVO() {
		return new CheckUserRepVO();
	}

	/**
	 * The module ID is taken as a String and stored unchanged, while the framework requests take
	 * module IDs as int.
	 */
	public void setModuleID(String moduleID) {
		MODULEID = moduleID;
	}

	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}

	public void setUserID(String userID) {
		USERID = userID;
	}
}
