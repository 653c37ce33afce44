/*
 * Builds the "querytradeandquorel" request, which asks which quotation markets relate to one
 * trading market. The reply lists the related quotation IDs.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.QueryTradeAndQuoRelResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 查询交易与行情市场关系请求
 * @see QueryTradeAndQuoRelResponseVO
 */
public class QueryTradeAndQuoRelRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String MARKETID;

	@Override
	protected void setProtocolName() {
		protocolName = "querytradeandquorel";
	}

	@Override
	public RepVO getRepVO() {
		return new QueryTradeAndQuoRelResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}

	/**
	 * The market ID is passed through as a String rather than converted from an int, so the caller
	 * supplies its text form and a null stays null.
	 */
	public void setMarketID(String marketID) {
		MARKETID = marketID;
	}
}
