/*
 * Builds the "getencryptstr" request, which sends the framework PIN and session plus a market and
 * trader credentials to obtain a one-time string. GetEncryptStrResponseVO returns that string, and
 * LogonReqVO has an ICD field described the same way.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 获取交易商登录用的一次性加密串请求
 * @see GetEncryptStrResponseVO
 */
public class GetEncryptStrRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String MARKETID;
	private String TRADERID;//交易商ID
	private String PASSWORD;//交易商密码

	@Override
	protected void setProtocolName() {
		protocolName = "getencryptstr";
	}

	@Override
	public RepVO getRepVO() {
		return new GetEncryptStrResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}

	/**
	 * This setter takes an int and converts it, so 7 becomes "7". QueryTradeAndQuoRelRequestVO
	 * takes its market ID as a String.
	 */
	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}

	public void setTraderID(String traderID) {
		TRADERID = traderID;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}
}
