/*
 * Builds the "marketinfo" request, which asks for markets of one trade module filtered by signing
 * status. The reply is MarketInfoResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.MarketInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 市场信息请求
 * @see MarketInfoResponseVO
 */
public class MarketInfoRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String TRADEMODELID;
	private String STATUS;//0：全部市场 1：已签约 2：未签约

	@Override
	protected void setProtocolName() {
		protocolName = "marketinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new MarketInfoResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}

	public void setTradeModelID(int tradeModelID) {
		TRADEMODELID = String.valueOf(tradeModelID);
	}

	/**
	 * Takes a short and stores its decimal text, so 0, 1 and 2 become "0", "1" and "2". No range
	 * check limits it to those values.
	 */
	public void setStautus(short status) {
		STATUS = String.valueOf(status);
	}
}
