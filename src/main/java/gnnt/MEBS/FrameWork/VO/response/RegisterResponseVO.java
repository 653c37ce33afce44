/*
 * Registration reply holding one result whose return code is parsed from text to a long and whose
 * message is returned as is.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 注册返回
 * @see gnnt.MEBS.FrameWork.VO.request.RegisterRequestVO
 */
public class RegisterResponseVO extends RepVO {
	private RegisterResult RESULT;

	public RegisterResult getResult() {
		return RESULT;
	}
	
	/**
	 * Non-static inner class, so each instance belongs to an enclosing RegisterResponseVO.
	 */
	public class RegisterResult {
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
