/*
 * Holds the reply to a password-reset code request as one RESULT with a message and a return code
 * that is converted to a long on each read.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 找回密码获取验证码返回
 * @see gnnt.MEBS.FrameWork.VO.request.GetCodeForPasswordRequestVO
 */
public class GetCodeForPasswordResponseVO extends RepVO {

	private GetCodeForPasswordResult RESULT;

	public GetCodeForPasswordResult getResult() {
		return RESULT;
	}

	public class GetCodeForPasswordResult {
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
