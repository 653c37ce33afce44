/*
 * Builds the "unbinding" request, which ends a market signing using the framework PIN, the session
 * and the market ID. The reply is UnBindingResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.UnBindingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 解约市场请求
 * @see UnBindingResponseVO
 */
public class UnBindingRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String MARKETID;

	@Override
	protected void setProtocolName() {
		protocolName = "unbinding";
	}

	@Override
	public RepVO getRepVO() {
		return new UnBindingResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}

	/**
	 * Converts the int market ID to its decimal text, so 9 becomes "9".
	 */
	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}
}
