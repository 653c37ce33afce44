/*
 * Holds the reply to an activation code request: just a message and a return code that is parsed
 * to a long when read.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 获取激活码返回
 * @see gnnt.MEBS.FrameWork.VO.request.GetActiveCodeRequestVO
 */
public class GetActiveCodeResponseVO extends RepVO {

	private GetActiveCodeResult RESULT;

	public GetActiveCodeResult getResult() {
		return RESULT;
	}

	public class GetActiveCodeResult {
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
