/*
 * Holds the PIN check reply. Besides the message and return code, it carries the user's ID, name,
 * phone and mail, which LogonUserInfo has matching setters for.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 激活码认证返回，RETCODE>=0 时为会话ID
 * @see gnnt.MEBS.FrameWork.VO.request.CheckPinsRequestVO
 */
public class CheckPinsResponseVO extends RepVO {

	private CheckPinsResult RESULT;

	public CheckPinsResult getResult() {
		return RESULT;
	}

	public class CheckPinsResult {
		private String MESSAGE;
		private String RETCODE;
		private String USERID;
		private String NAME;
		private String PHONE;
		private String MAIL;

		/**
		 * Returns a long, which fits the long session ID held by LogonUserInfo.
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
