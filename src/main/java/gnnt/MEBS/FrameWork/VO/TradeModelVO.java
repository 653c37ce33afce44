/*
 * Pairs a trade module record returned by the server with the version of that module installed on
 * this device, so both can be carried in one object.
 */
package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;

/** 
 * description: 交易模块信息及本机安装的版本
 */
public class TradeModelVO {

	/**服务器返回的交易模块信息
	 */
	private TradeModelInfoResponseVO.TradeModelInfo tradeModelInfo;
	/**已安装的版本号，未安装时为负数
	 */
	private int versionCode;
	private String versionName;

	public TradeModelInfoResponseVO.TradeModelInfo getTradeModelInfo() {
		return tradeModelInfo;
	}

	public void setTradeModelInfo(TradeModelInfoResponseVO.TradeModelInfo tradeModelInfo) {
		this.tradeModelInfo = tradeModelInfo;
	}

	/**
	 * Check for a negative value before comparing versions, because a negative value marks a
	 * module that is not installed.
	 */
	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
