/*
 * Holds a version-information reply: a result with a return code and message, plus a list of
 * versions that each carry a number, a name and upgrade notes. Return codes and version numbers
 * are kept as text and turned into numbers each time a getter is called, and VersionInfo sorts in
 * ascending version order.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/** 
 * description: 版本信息返回
 * @see gnnt.MEBS.FrameWork.VO.request.VersionInfoRequestVO
 */
public class VersionInfoResponseVO extends RepVO {

	private VersionInfoResult RESULT;
	private VersionInfoResultList RESULTLIST;

	public VersionInfoResult getResult() {
		return RESULT;
	}

	public VersionInfoResultList getResultList() {
		return RESULTLIST;
	}

	public class VersionInfoResult {
		private String MESSAGE;
		private String RETCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class VersionInfoResultList {
		private ArrayList<VersionInfo> REC;

		public ArrayList<VersionInfo> getVersionInfos() {
			return REC;
		}
	}

	public class VersionInfo implements Comparable<VersionInfo> {
		private String VERSIONNO;
		private String VERSIONNAME;
		private String UPGRADEINFO;//升级说明

		public int getVersionNO() {
			return StrConvertTool.strToInt(VERSIONNO);
		}

		public String getVersionName() {
			return VERSIONNAME;
		}

		public String getUpgradeInfo() {
			return UPGRADEINFO;
		}

		/**
		 * 按版本号从小到大排序
		 */
		@Override
		public int compareTo(VersionInfo another) {
			int no = getVersionNO();
			int anotherNo = another.getVersionNO();
			// Compares instead of subtracting, so the sign stays right even when the two numbers
			// are far apart; versions 3 and 5 give -1, and equal numbers give 0.
			return no < anotherNo ? -1 : (no == anotherNo ? 0 : 1);
		}
	}
}
