/*
 * Reply for trading module information, holding a return-code result and a list of module records.
 * Each record keeps raw strings and converts them on read: IDs and versions become ints, the icon
 * address goes through a path conversion, the intent action loses its newlines, and the
 * forced-update flag becomes a boolean.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/** 
 * description: 交易模块信息返回
 */
public class TradeModelInfoResponseVO extends RepVO {

	/**
	 * Both the list and the result are kept; either can be null if the reply did not fill it.
	 */
	private TradeModelInfoResultList RESULTLIST;
	private TradeModelInfoResult RESULT;

	public TradeModelInfoResult getResult() {
		return RESULT;
	}

	public TradeModelInfoResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * Inner wrapper around the record list; the getter returns the list itself, so changes made by
	 * a caller show up in this object.
	 */
	public class TradeModelInfoResultList {
		private ArrayList<TradeModelInfo> REC;

		public ArrayList<TradeModelInfo> getTradeModelInfoList() {
			return REC;
		}
	}

	public class TradeModelInfoResult {
		private String MESSAGE;
		private String RETCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class TradeModelInfo {
		private String TRADEMODELID;
		private String NAME;
		private String ICOURL;//图标url
		private String VERSIONNO;//包版本号
		private String PKGNAME;//包名，即android中的包名
		private String ACTION;//安卓Intent标示，安卓点击进入时调用
		private String FORCEDUPDATE;//强制升级
		private String UPDATEURL;//升级地址
		private String MODULEID;//交易模块编号
		private String SERVICENAME; //框架服务对接名称

		public int getTradeModelID() {
			return StrConvertTool.strToInt(TRADEMODELID);
		}
		public String getName() {
			return NAME;
		}
		public String getIcoURL() {
			// Returns the raw icon value after StrConvertTool's path conversion, not the stored
			// string itself.
			return StrConvertTool.strToPath(ICOURL);
		}
		public int getVersionNO() {
			return StrConvertTool.strToInt(VERSIONNO);
		}
		public String getPkgName() {
			return PKGNAME;
		}
		public String getAction() {
			// Removes every newline, e.g. "com.x\n.OPEN" becomes "com.x.OPEN"; a null ACTION
			// throws NullPointerException.
			return ACTION.replace("\n","");
		}
		public boolean getForcedUpdate() {
			// Upper-cases before comparing, so "y" and "Y" give true while "yes" or "N" give
			// false; a null flag throws NullPointerException.
			return FORCEDUPDATE.toUpperCase().equals("Y");
		}
		public String getUpdateUrl() {
			return UPDATEURL;
		}
		public String getModuleID() {
			return MODULEID;
		}
		public String getServiceName(){
			return SERVICENAME;
		}

		@Override
		public String toString() {
			// Prints the raw stored strings, not the converted values the getters return.
			return "TradeModelInfo [TRADEMODELID=" + TRADEMODELID + ", NAME="
					+ NAME + ", ICOURL=" + ICOURL + ", VERSIONNO=" + VERSIONNO
					+ ", PKGNAME=" + PKGNAME + ", ACTION=" + ACTION
					+ ", FORCEDUPDATE=" + FORCEDUPDATE + ", UPDATEURL="
					+ UPDATEURL + ", MODULEID=" + MODULEID + ", SERVICENAME="
					+ SERVICENAME + "]";
        }
	}
}
