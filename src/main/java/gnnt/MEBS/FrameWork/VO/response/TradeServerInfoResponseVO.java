/*
 * Holds the trade server list for one module and market. RESULT gives the status, and RESULTLIST
 * wraps records that each give a server name and a trade address.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/** 
 * description: 交易服务器信息返回
 * @see gnnt.MEBS.FrameWork.VO.request.TradeServerInfoRequestVO
 */
public class TradeServerInfoResponseVO extends RepVO {

	private TradeServerInfoResult RESULT;
	private TradeServerInfoResultList RESULTLIST;

	public TradeServerInfoResult getResult() {
		return RESULT;
	}

	public TradeServerInfoResultList getResultList() {
		return RESULTLIST;
	}

	public class TradeServerInfoResult {
		private String MESSAGE;
		private String RETCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	/**
	 * The record list is returned exactly as held, with no copy; it may be null if the reply has
	 * no list.
	 */
	public class TradeServerInfoResultList {
		private ArrayList<TradeServerInfo> REC;

		public ArrayList<TradeServerInfo> getTradeServerInfoList() {
			return REC;
		}
	}

	/**
	 * Unlike the quotation server records, the address is one string rather than IP and port
	 * fields, and nothing here parses it.
	 */
	public class TradeServerInfo {
		private String NAME;
		private String TRADEURL;//交易服务器通讯地址

		public String getName() {
			return NAME;
		}

		public String getTradeUrl() {
			return TRADEURL;
		}
	}
}
