/*
 * Version-check request sent as "getversion"; it carries only the market ID, stored as a string,
 * and pairs with a CheckVersionResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.CheckVersionResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 检查最新版本请求
 * @see CheckVersionResponseVO
 */
public class CheckVersionRequestVO extends ReqVO {
	private String MARKETID;

	@Override
	protected void setProtocolName() {
		protocolName = "getversion";
	}
	
	@Override
	public RepVO getRepVO() {
		return new CheckVersionResponseVO();
	}
	
	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * Converts the int to its decimal string, e.g. 7 becomes "7".
	 */
	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}
}
