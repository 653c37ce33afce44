/*
 * Holds the reply to a session check: RESULT carries the message and the return code, which is
 * stored as text and parsed to a long each time getRetCode is called.
 */
package gnnt.MEBS.FrameWork.VO.response.trade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 交易服务器会话检查返回
 * @see gnnt.MEBS.FrameWork.VO.request.trade.CheckUserReqVO
 */
public class CheckUserRepVO extends RepVO {

	private CheckUserResult RESULT;

	public CheckUserResult getResult() {
		return RESULT;
	}

	public class CheckUserResult {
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
