/*
 * Holds the reply that carries the one-time string for trader logon, along with the usual message
 * and return code.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 获取一次性加密串返回
 * @see gnnt.MEBS.FrameWork.VO.request.GetEncryptStrRequestVO
 */
public class GetEncryptStrResponseVO extends RepVO {

	private GetEncryptStrResult RESULT;

	public GetEncryptStrResult getResult() {
		return RESULT;
	}

	public class GetEncryptStrResult {
		private String MESSAGE;
		private String RETCODE;
		private String ENCRYPTSTR;//一次性加密串

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Returns the raw string unchanged; nothing here decodes it.
		 */
		public String getEnCryptin() {
			return ENCRYPTSTR;
		}
	}
}
