/*
 * Holds the reply to a validation code request: a message and a return code that is parsed from
 * text to a long each time it is read.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 获取验证码返回
 * @see gnnt.MEBS.FrameWork.VO.request.GetValidationCodeRequestVO
 */
public class GetValidationCodeResponseVO extends RepVO {

	private GetValidationCodeResult RESULT;

	public GetValidationCodeResult getResult() {
		return RESULT;
	}

	public class GetValidationCodeResult {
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
