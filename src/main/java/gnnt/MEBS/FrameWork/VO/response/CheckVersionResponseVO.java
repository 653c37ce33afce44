/*
 * Holds the version check reply: the latest framework version number, its name, an update address
 * and file path, and whether the update is forced.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 检查最新版本返回
 * @see gnnt.MEBS.FrameWork.VO.request.CheckVersionRequestVO
 */
public class CheckVersionResponseVO extends RepVO {

	private CheckVersionResult RESULT;

	public CheckVersionResult getResult() {
		return RESULT;
	}

	public class CheckVersionResult {
		private String MESSAGE;
		private String RETCODE;
		private String UPDATEURL;//升级地址
		private String FRAMEVERSIONNO;//框架最新版本号
		private String VERSIONNAME;//版本名称
		private String FORCEDUPDATE;//强制升级 Y/N
		private String FRAMEUPDATEPATH;//框架升级文件路径

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getUpdateURL() {
			return UPDATEURL;
		}

		/**
		 * Parses the number text to an int on each call, so it can be compared directly with
		 * SystemInfoVO.getVersionCode.
		 */
		public int getFrameVersionNO() {
			return StrConvertTool.strToInt(FRAMEVERSIONNO);
		}

		public String getVersionName() {
			return VERSIONNAME;
		}

		/**
		 * Calling equalsIgnoreCase on the literal gives true for "Y" or "y" and false for "N", for
		 * any other text, and for null, without throwing.
		 */
		public boolean getForcedUpdate() {
			return "Y".equalsIgnoreCase(FORCEDUPDATE);
		}

		public String getFrameUpdatePath() {
			return FRAMEUPDATEPATH;
		}
	}
}
