/*
 * Holds the quotation server list. RESULT gives the status, and RESULTLIST wraps records that each
 * give a server name, IP address, and socket and HTTP ports.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/** 
 * description: 行情服务器信息返回
 * @see gnnt.MEBS.FrameWork.VO.request.QuotationServerInfoRequestVO
 */
public class QuotationServerInfoResponseVO extends RepVO {

	private QuotationServerInfoResult RESULT;
	private QuotationServerInfoResultList RESULTLIST;

	public QuotationServerInfoResult getResult() {
		return RESULT;
	}

	public QuotationServerInfoResultList getResultList() {
		return RESULTLIST;
	}

	public class QuotationServerInfoResult {
		private String MESSAGE;
		private String RETCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class QuotationServerInfoResultList {
		private ArrayList<QuotationServerInfo> REC;

		public ArrayList<QuotationServerInfo> getQuotationServerInfoList() {
			return REC;
		}
	}

	/**
	 * The ports are kept as text and converted only when read, so a malformed port surfaces at
	 * that call and not when the reply is built.
	 */
	public class QuotationServerInfo {
		private String NAME;
		private String IP;
		private String SOCKETPORT;
		private String HTTPPORT;

		public String getName() {
			return NAME;
		}

		public String getIP() {
			return IP;
		}

		/**
		 * Parses SOCKETPORT on each call; for example, the text "8888" gives 8888.
		 */
		public int getSocketPort() {
			return StrConvertTool.strToInt(SOCKETPORT);
		}

		/**
		 * HTTPPORT is parsed separately, so the two ports of one server can differ.
		 */
		public int getHttpPort() {
			return StrConvertTool.strToInt(HTTPPORT);
		}
	}
}
