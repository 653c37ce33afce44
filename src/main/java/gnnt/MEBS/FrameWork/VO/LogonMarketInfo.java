/*
 * Holds the state of one market the trader has logged into: the market session ID, the server's
 * MarketInfo record for it, the trade module in current use, and every trade module already logged
 * into. The current module and the table of logged-in modules are kept separately, so callers that
 * switch modules update both.
 */
package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.FrameWork.VO.response.MarketInfoResponseVO.MarketInfo;

import java.util.Hashtable;

/** 
 * description: 登录的市场信息
 */
public class LogonMarketInfo {

	/**交易商会话ID
	 */
	private long sessionID;

	/**登录的市场
	 */
	private MarketInfo marketInfo;

	/**当前的交易模块
	 */
	private LogonTradeModelInfo logonTradeModelInfo;

	/**已登录的交易模块，键为交易模块ID，不为null
	 */
	private Hashtable<Integer, LogonTradeModelInfo> logonTradeModelTable = new Hashtable<Integer, LogonTradeModelInfo>();

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public MarketInfo getMarketInfo() {
		return marketInfo;
	}

	public void setMarketInfo(MarketInfo marketInfo) {
		this.marketInfo = marketInfo;
	}

	public LogonTradeModelInfo getLogonTradeModelInfo() {
		return logonTradeModelInfo;
	}

	public void setLogonTradeModelInfo(LogonTradeModelInfo logonTradeModelInfo) {
		this.logonTradeModelInfo = logonTradeModelInfo;
	}

	/**
	 * Returns the live table, not a copy, so callers add and remove modules on it directly. It is
	 * created with the object and has no setter, so it is never null. Hashtable rejects null keys
	 * and values.
	 */
	public Hashtable<Integer, LogonTradeModelInfo> getLogonTradeModelTable() {
		return logonTradeModelTable;
	}
}
