/*
 * Holds the framework login reply. It carries the message and return code plus the user's ID,
 * name, phone and mail, the same fields as CheckPinsResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 登录返回，RETCODE>0 时为会话ID
 * @see gnnt.MEBS.FrameWork.VO.request.LogonRequestVO
 */
public class LogonResponseVO extends RepVO {

	private LogonResult RESULT;

	public LogonResult getResult() {
		return RESULT;
	}

	public class LogonResult {
		private String MESSAGE;
		private String RETCODE;
		private String USERID;
		private String NAME;
		private String PHONE;
		private String MAIL;

		/**
		 * The long return type lets a session ID be taken straight from the code.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getUserID() {
			return USERID;
		}

		public String getName() {
			return NAME;
		}

		public String getPhone() {
			return PHONE;
		}

		public String getMail() {
			return MAIL;
		}
	}
}
