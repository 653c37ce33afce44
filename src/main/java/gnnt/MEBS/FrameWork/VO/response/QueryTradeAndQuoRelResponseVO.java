/*
 * Holds the reply that maps one trading market to its quotation markets. There is a status RESULT,
 * and RESULTLIST wraps a list of RelationInfo records, each holding one quotation market ID.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/** 
 * description: 查询交易与行情市场关系返回
 * @see gnnt.MEBS.FrameWork.VO.request.QueryTradeAndQuoRelRequestVO
 */
public class QueryTradeAndQuoRelResponseVO extends RepVO {

	private QueryTradeAndQuoRelResult RESULT;
	private QueryTradeAndQuoRelResultList RESULTLIST;

	public QueryTradeAndQuoRelResult getResult() {
		return RESULT;
	}

	public QueryTradeAndQuoRelResultList getResultList() {
		return RESULTLIST;
	}

	public class QueryTradeAndQuoRelResult {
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
	 * Holds the list exactly as received; the class neither copies nor creates it, so it may be
	 * null when the reply has no records.
	 */
	public class QueryTradeAndQuoRelResultList {
		private ArrayList<RelationInfo> REC;

		public ArrayList<RelationInfo> getRelationInfoList() {
			return REC;
		}
	}

	/**
	 * An inner class, so each record belongs to an enclosing response instance; the quotation ID
	 * stays a String and is not parsed.
	 */
	public class RelationInfo {
		private String QUOTATIONID;//行情市场ID

		public String getQuotationID() {
			return QUOTATIONID;
		}
	}
}
