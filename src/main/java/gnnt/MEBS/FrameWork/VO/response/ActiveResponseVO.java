/*
 * Holds the activation reply: a single RESULT object with a message, a return code and the PIN
 * issued on activation.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 激活返回
 * @see gnnt.MEBS.FrameWork.VO.request.ActiveRequestVO
 */
public class ActiveResponseVO extends RepVO {

	private ActiveResult RESULT;

	public ActiveResult getResult() {
		return RESULT;
	}

	public class ActiveResult {
		private String MESSAGE;
		private String RETCODE;
		private String PINCODE;//激活后发放的PIN

		/**
		 * Parses the stored RETCODE text into a long on each call through
		 * StrConvertTool.strToLong; only the raw string is kept.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getPinCode() {
			return PINCODE;
		}
	}
}
