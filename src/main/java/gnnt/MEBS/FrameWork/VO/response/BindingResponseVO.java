/*
 * Holds the signing reply: one RESULT whose RETCODE text is parsed to a long when read and whose
 * MESSAGE is returned as is.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 签约市场返回
 * @see gnnt.MEBS.FrameWork.VO.request.BindingRequestVO
 */
public class BindingResponseVO extends RepVO {

	private BindingResult RESULT;

	public BindingResult getResult() {
		return RESULT;
	}

	public class BindingResult {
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
