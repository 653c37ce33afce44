/*
 * Holds the reply to a trader logoff; its RESULT carries only a message and a return code, which
 * is kept as text and parsed to a long whenever it is read.
 */
package gnnt.MEBS.FrameWork.VO.response.trade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 交易商退出返回
 * @see gnnt.MEBS.FrameWork.VO.request.trade.LogoffReqVO
 */
public class LogoffRepVO extends RepVO {

	private LogoffResult RESULT;

	public LogoffResult getResult() {
		return RESULT;
	}

	public class LogoffResult {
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
