/*
 * Holds the password-reset reply as one RESULT carrying a message and a return code that is parsed
 * to a long on each read.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 找回密码返回
 * @see gnnt.MEBS.FrameWork.VO.request.BackPasswordRequestVO
 */
public class BackPasswordResponseVO extends RepVO {

	private BackPasswordResult RESULT;

	public BackPasswordResult getResult() {
		return RESULT;
	}

	public class BackPasswordResult {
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
