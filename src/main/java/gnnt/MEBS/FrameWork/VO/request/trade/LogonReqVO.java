/*
 * Builds the trade-server "logon" request from a trader ID, a password, a one-time string and a
 * random key. Unlike the other trade requests, it carries no session ID; the reply is LogonRepVO.
 */
package gnnt.MEBS.FrameWork.VO.request.trade;

import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 交易商登录请求
 * @see LogonRepVO
 */
public class LogonReqVO extends ReqVO {

	private String USERID;//交易商ID
	private String PASSWORD;
	private String ICD;//一次性加密串
	private String RANDOMKEY;//安全单元

	@Override
	protected void setProtocolName() {
		protocolName = "logon";
	}

	@Override
	public RepVO getRepVO() {
		return new LogonRepVO();
	}

	public void setUserID(String userID) {
		USERID = userID;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}

	/**
	 * Stores the one-time string as given, with no check that it was just fetched or that it is
	 * unused.
	 */
	public void setICd(String icd) {
		ICD = icd;
	}

	public void setRandomKey(String randomKey) {
		RANDOMKEY = randomKey;
	}
}
