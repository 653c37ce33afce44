/*
 * Holds the reply to a trader logon: besides the return code and message, RESULT carries
 * RANDOMKEY, which getRandomKey hands back exactly as received.
 */
package gnnt.MEBS.FrameWork.VO.response.trade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 交易商登录返回，RETCODE>0 时为交易商会话ID
 * @see gnnt.MEBS.FrameWork.VO.request.trade.LogonReqVO
 */
public class LogonRepVO extends RepVO {

	private LogonResult RESULT;

	public LogonResult getResult() {
		return RESULT;
	}

	public class LogonResult {
		private String MESSAGE;
		private String RETCODE;
		private String RANDOMKEY;//新的安全单元

		/**
		 * Parsed from text on every call into a long, so a session ID returned here is read
		 * without being narrowed to an int.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getRandomKey() {
			return RANDOMKEY;
		}
	}
}
