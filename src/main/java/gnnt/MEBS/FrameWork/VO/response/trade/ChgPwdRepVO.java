/*
 * Holds the reply to a password change in the same shape as the other trade replies: a RESULT
 * whose text return code is parsed to a long on each read.
 */
package gnnt.MEBS.FrameWork.VO.response.trade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 修改交易商密码返回
 * @see gnnt.MEBS.FrameWork.VO.request.trade.ChgPwdReqVO
 */
public class ChgPwdRepVO extends RepVO {

	private ChgPwdResult RESULT;

	public ChgPwdResult getResult() {
		return RESULT;
	}

	public class ChgPwdResult {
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
