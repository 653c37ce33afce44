/*
 * Builds the "tradeserverinfo" request for one trade module in one market. The reply lists the
 * trade servers, each with a name and a communication address.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 交易服务器信息请求
 * @see TradeServerInfoResponseVO
 */
public class TradeServerInfoRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String TRADEMODELID;
	private String MARKETID;

	@Override
	protected void setProtocolName() {
		protocolName = "tradeserverinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new TradeServerInfoResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}

	/**
	 * Both the module ID and the market ID are ints stored as decimal text; module 2 in market 5
	 * is sent as "2" and "5".
	 */
	public void setTradeModelID(int tradeModelID) {
		TRADEMODELID = String.valueOf(tradeModelID);
	}

	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}
}
