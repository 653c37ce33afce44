/*
 * Builds the "trademodelinfo" request, which asks for the trade modules of one market. Each module
 * record in the reply can be paired with a local version in TradeModelVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 交易模块信息请求
 * @see TradeModelInfoResponseVO
 */
public class TradeModelInfoRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String MARKETID;

	@Override
	protected void setProtocolName() {
		protocolName = "trademodelinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new TradeModelInfoResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}

	/**
	 * Converts the int market ID to text; for example, 12 becomes "12".
	 */
	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}
}
