/*
 * Holds the logout reply: one RESULT with a message and a return code that is parsed to a long on
 * each read.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 注销返回
 * @see gnnt.MEBS.FrameWork.VO.request.LogoutRequestVO
 */
public class LogoutResponseVO extends RepVO {

	private LogoutResult RESULT;

	public LogoutResult getResult() {
		return RESULT;
	}

	public class LogoutResult {
		private String MESSAGE;
		private String RETCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
