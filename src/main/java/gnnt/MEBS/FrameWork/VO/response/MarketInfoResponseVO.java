/*
 * Holds the market list reply. RESULT gives the status, and RESULTLIST wraps a list of MarketInfo
 * records. RESULT and the list wrapper are inner classes tied to a response instance, while
 * MarketInfo is static so it can be stored and passed on by itself, for example in
 * LogonMarketInfo.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.Serializable;
import java.util.ArrayList;

/** 
 * description: 市场信息返回
 * @see gnnt.MEBS.FrameWork.VO.request.MarketInfoRequestVO
 */
public class MarketInfoResponseVO extends RepVO {

	private MarketInfoResult RESULT;
	/**
	 * This wrapper and the list inside it are not created by this class, so check both for null
	 * before iterating.
	 */
	private MarketInfoResultList RESULTLIST;

	public MarketInfoResult getResult() {
		return RESULT;
	}

	public MarketInfoResultList getResultList() {
		return RESULTLIST;
	}

	public class MarketInfoResult {
		private String MESSAGE;
		private String RETCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class MarketInfoResultList {
		private ArrayList<MarketInfo> REC;

		/**
		 * Returns the list itself, not a copy.
		 */
		public ArrayList<MarketInfo> getMarketInfoList() {
			return REC;
		}
	}

	/**
	 * 市场信息，在Intent中传递，所以是静态的可序列化类
	 */
	public static class MarketInfo implements Serializable {
		/**
		 * Keep this value unchanged while the fields stay compatible; Java serialization rejects a
		 * stream whose serialVersionUID differs from the class's.
		 */
		private static final long serialVersionUID = 1L;

		private String MARKETID;
		private String MARKETNAME;
		private String MARKETURL;//市场介绍页面地址
		private String ADDUSERURL;//开户页面地址
		private String LOGO;//市场图标路径
		private String TRADERID;//签约的交易商ID

		/**
		 * The ID arrives as text and is parsed to an int on each call, so it matches the int
		 * market ID that the request setters take.
		 */
		public int getMarketID() {
			return StrConvertTool.strToInt(MARKETID);
		}

		public String getMarketName() {
			return MARKETNAME;
		}

		public String getMarketURL() {
			return MARKETURL;
		}

		public String getAdduserURL() {
			return ADDUSERURL;
		}

		public String getLogo() {
			return LOGO;
		}

		public String getTraderID() {
			return TRADERID;
		}

		/**
		 * The only setter, so the signed trader ID can be updated on a record after a binding or
		 * unbinding without fetching the list again.
		 */
		public void setTraderID(String traderID) {
			TRADERID = traderID;
		}
	}
}
