/*
 * Holds, for one logon, the three pieces that link a trading module to its server: the
 * communication object, the connected server's information and that server's module information.
 * It only stores and hands back references through plain getters and setters, with no checks, so
 * any field never set reads back as null.
 */
package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

/** 
 * description:  登录返回的交易模块信息
 * @see TradeModelInfoResponseVO.TradeModelInfo
 * @see TradeServerInfoResponseVO.TradeServerInfo
 */
public class LogonTradeModelInfo {

	/**交易模块客户端与交易模块服务器通讯类
	 */
	private HTTPCommunicate httpCommunicate;

	/**当前连接的交易服务器信息
	 */
	private TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo;
	/**当前交易服务器的交易模块信息
	 */
	private TradeModelInfoResponseVO.TradeModelInfo tradeModelInfo;

	public HTTPCommunicate getHttpCommunicate() {
		return httpCommunicate;
	}

	/**
	 * The three setters are independent, so swapping the communication object leaves the server
	 * and module information untouched; callers keep them consistent.
	 */
	public void setHttpCommunicate(HTTPCommunicate httpCommunicate) {
		this.httpCommunicate = httpCommunicate;
	}

	public TradeServerInfoResponseVO.TradeServerInfo getTradeServerInfo() {
		return tradeServerInfo;
	}

	public void setTradeServerInfo(TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo) {
		this.tradeServerInfo = tradeServerInfo;
	}

	public TradeModelInfoResponseVO.TradeModelInfo getTradeModelInfo() {
		return tradeModelInfo;
	}

	public void setTradeModelInfo(TradeModelInfoResponseVO.TradeModelInfo tradeModelInfo) {
		this.tradeModelInfo = tradeModelInfo;
	}
}
