/*
 * Holds the reply to ending a market signing: one RESULT with a message and a return code parsed
 * to a long when read.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 解约市场返回
 * @see gnnt.MEBS.FrameWork.VO.request.UnBindingRequestVO
 */
public class UnBindingResponseVO extends RepVO {

	private UnBindingResult RESULT;

	public UnBindingResult getResult() {
		return RESULT;
	}

	public class UnBindingResult {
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
