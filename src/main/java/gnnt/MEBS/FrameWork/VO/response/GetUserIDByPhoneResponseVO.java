/*
 * Holds the reply to a phone-based user ID lookup: message, return code and the found user ID.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 根据手机号找回用户名返回
 * @see gnnt.MEBS.FrameWork.VO.request.GetUserIDByPhoneRequestVO
 */
public class GetUserIDByPhoneResponseVO extends RepVO {

	private GetUserIDByPhoneResult RESULT;

	public GetUserIDByPhoneResult getResult() {
		return RESULT;
	}

	public class GetUserIDByPhoneResult {
		private String MESSAGE;
		private String RETCODE;
		private String USERID;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Returns the ID as text exactly as received.
		 */
		public String getUserID() {
			return USERID;
		}
	}
}
