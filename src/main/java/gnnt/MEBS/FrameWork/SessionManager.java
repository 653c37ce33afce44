/*
 * Holds the process-wide login state behind a lazily created singleton. That state is the shared
 * server connection, the user and market logins, system info, trade module table, update address
 * and a one-shot commodity ID. The constructor builds the connection, so every new instance gets
 * its own HTTPCommunicate. reset clears the state and drops the singleton reference, so the next
 * getInstance starts over. Callers that kept the old instance see a null trade module table
 * afterwards.
 */
package gnnt.MEBS.FrameWork;

import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.SystemInfoVO;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.util.Hashtable;

/**
 * Session 信息管理类
 * 
 */
public class SessionManager {
	// 单实例对象
	private static volatile SessionManager INSTANCE;

	// 服务器连接对象
	private HTTPCommunicate httpCommunicate;

	// 登录用户信息
	private LogonUserInfo userInfo;

	// 交易模块信息
	private Hashtable<Integer, TradeModelVO> tradeModels = new Hashtable<Integer, TradeModelVO>();

	// 系统信息
	private SystemInfoVO systemInfo;

	// 登录后的市场信息
	private LogonMarketInfo logonMarketInfo;

	// 单市场版本的市场号（大于0时进入单市场主界面）
	private int oneMarketID = 20;

	// 更新文件下载地址
	private String updateUrl;

	// 商品ID
	private String commodityID;

	// 市场号
	private String hqMarketID;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private SessionManager() {
		initCommunicate();
	}

	/**
	 * Uses double-checked locking on the volatile field, so only one instance is built even if
	 * threads race on first use.
	 */
	public static SessionManager getInstance() {
		if (INSTANCE == null) {
			synchronized (SessionManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new SessionManager();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * 初始化通讯类
	 */
	private void initCommunicate() {
		// The base address and the servlet name are joined with a slash.
		httpCommunicate = new HTTPCommunicate(AppConstants.SERVER_URL + "/"
				+ AppConstants.COMMUNICATE_SERVLET);
	}

	/**
	 * After this call, getTradeModels on this instance returns null, and getInstance builds a new
	 * instance.
	 */
	public void reset() {
		userInfo = null;
		if (tradeModels != null) {
			tradeModels.clear();
			tradeModels = null;
		}
		systemInfo = null;
		logonMarketInfo = null;
		INSTANCE = null;// 重置管理类
	}

	/**
	 * 获取服务器通讯类
	 */
	public HTTPCommunicate getHttpCommunicate() {
		return httpCommunicate;
	}

	/**
	 * 获取用户信息
	 */
	public LogonUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(LogonUserInfo logonUserInfo) {
		this.userInfo = logonUserInfo;
	}

	public Hashtable<Integer, TradeModelVO> getTradeModels() {
		return tradeModels;
	}

	/**
	 * 获取系统信息
	 */
	public SystemInfoVO getSystemInfo() {
		return systemInfo;
	}

	public void setSystemInfo(SystemInfoVO systemInfoVO) {
		this.systemInfo = systemInfoVO;
	}

	public LogonMarketInfo getLogonMarketInfo() {
		return logonMarketInfo;
	}

	public void setLogonMarketInfo(LogonMarketInfo logonMarketInfo) {
		this.logonMarketInfo = logonMarketInfo;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public int getOneMarketID() {
		return oneMarketID;
	}

	/**
	 * 获取交易商登录的市场号，未登录时为 oneMarketID
	 */
	public int getMarketID() {
		// Returns the market the trader logged into, falling back to oneMarketID while no market
		// login exists.
		if (logonMarketInfo != null) {
			return logonMarketInfo.getMarketInfo().getMarketID();
		}
		return oneMarketID;
	}

	/**
	 * 取得商品id后将变为空
	 */
	public String takeCommodityID() {
		String takenCommodityID = commodityID;
		commodityID = "";
		return takenCommodityID;
	}

	public void setCommodityID(String commodityID) {
		this.commodityID = commodityID;
	}

	public String getHqMarketID() {
		return hqMarketID;
	}

	public void setHqMarketID(String hqMarketID) {
		this.hqMarketID = hqMarketID;
	}

}
