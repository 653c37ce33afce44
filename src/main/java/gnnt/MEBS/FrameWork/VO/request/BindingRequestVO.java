/*
 * Builds the "binding" request, which signs a trader up with a market for one trade module. It
 * sends the framework PIN and session, the market and module IDs, and the trader's own ID and
 * password. The reply is BindingResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.BindingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 签约市场（绑定交易商）请求
 * @see BindingResponseVO
 */
public class BindingRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String MARKETID;
	private String TRADEMODELID;
	private String TRADERID;//交易商ID
	private String PASSWORD;//交易商密码

	@Override
	protected void setProtocolName() {
		protocolName = "binding";
	}

	@Override
	public RepVO getRepVO() {
		return new BindingResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	/**
	 * Numeric IDs are stored as decimal strings whatever type the setter takes. For example,
	 * session 1024 becomes "1024" and market 3 becomes "3".
	 */
	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}

	public void setMarketID(int marketID) {
		MARKETID = String.valueOf(marketID);
	}

	public void setTradeModelID(int tradeModelID) {
		TRADEMODELID = String.valueOf(tradeModelID);
	}

	public void setTraderID(String traderID) {
		TRADERID = traderID;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}
}
