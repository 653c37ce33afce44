/*
 * Ends a logged-on session in three ordered steps, then resets SessionManager. logoutServices
 * binds each trade module's plugin service and calls its logout. logoutTradeModels sends a logoff
 * request through each module's own HTTPCommunicate, then empties the module table and drops the
 * market login. logoutSession sends a logout for the user session over the shared connection. The
 * order matters: the first two steps read the market login that logoutTradeModels clears, and
 * logoutSession needs the user info that reset discards.
 */
package gnnt.MEBS.FrameWork;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import gnnt.MEBS.CommunicateService.Plugin.IPluginService;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.request.LogoutRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.LogoffReqVO;
import gnnt.MEBS.FrameWork.VO.response.LogoutResponseVO;
import gnnt.MEBS.FrameWork.VO.response.trade.LogoffRepVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.Hashtable;

public class LogoutManager {
	/**
	 * Runtime class name, used as the log tag.
	 */
	private String TAG = this.getClass().getName();

	public void logout(Context context) {
		// 退出远程服务
		logoutServices(context);

		// 注销交易功能模块
		logoutTradeModels();

		// 注销session
		logoutSession();

		// Drops all session state and the singleton itself, so the next getInstance builds a fresh
		// SessionManager with a new connection.
		SessionManager.getInstance().reset();
	}

	/**
	 * 退出功能模块服务
	 */
	public void logoutServices(final Context context) {
		LogonMarketInfo logonMarketInfo = SessionManager.getInstance()
				.getLogonMarketInfo();
		// Without a market login there are no trade modules to notify.
		if (logonMarketInfo == null) {
			return;
		}
		Hashtable<Integer, LogonTradeModelInfo> logonTradeModelInfoTable = logonMarketInfo
				.getLogonTradeModelTable();
		for (final Integer tradeModelID : logonTradeModelInfoTable.keySet()) {
			final LogonTradeModelInfo logonTradeModelInfo = logonTradeModelInfoTable
					.get(tradeModelID);

			final String serviceName = logonTradeModelInfo
					.getTradeModelInfo().getServiceName();
			// Modules that declare no service name have no plugin service, so they are skipped.
			if (serviceName != null) {
				try {
					Intent intent = new Intent();
					intent.setAction(serviceName);
					// Limits the action intent to the module's own package, so only that module's
					// service is bound.
					intent.setPackage(logonTradeModelInfo.getTradeModelInfo().getPkgName());
					// The callback runs later, when the binding completes, which may be after
					// logoutTradeModels has already cleared the table. It therefore uses only the
					// captured final locals. BIND_AUTO_CREATE starts the service if it is not
					// running.
					context.bindService(intent, new ServiceConnection() {
						@Override
						public void onServiceConnected(ComponentName name,
								IBinder service) {
							IPluginService pluginService = IPluginService.Stub
									.asInterface(service);
							try {
								pluginService.logout();
							} catch (RemoteException e) {
								GnntLog.w(TAG, "调用远程服务delogout失败，失败原因："
										+ e.getMessage());
							}
							// Unbinds even when the remote logout failed, so each binding lasts
							// for this one call only.
							context.unbindService(this);
						}

						@Override
						public void onServiceDisconnected(ComponentName name) {
						}

					}, Context.BIND_AUTO_CREATE);
				} catch (Exception e) {
					// A failed bind is logged, and the loop goes on to the remaining modules.
					GnntLog.w(TAG, "调用远程服务delogout失败，失败原因："
							+ e.getMessage());
				}
			}
		}
	}

	/**
	 * 注销交易功能模块
	 */
	public void logoutTradeModels() {
		LogonMarketInfo logonMarketInfo = SessionManager.getInstance()
				.getLogonMarketInfo();
		if (logonMarketInfo == null) {
			return;
		}
		Hashtable<Integer, LogonTradeModelInfo> logonTradeModelInfoTable = logonMarketInfo
				.getLogonTradeModelTable();
		for (Integer tradeModelID : logonTradeModelInfoTable.keySet()) {
			LogonTradeModelInfo logonTradeModelInfo = logonTradeModelInfoTable
					.get(tradeModelID);
			LogoffReqVO logoffReqVO = new LogoffReqVO();
			logoffReqVO.setSessionID(logonMarketInfo.getSessionID());
			logoffReqVO.setUserID(logonMarketInfo.getMarketInfo().getTraderID());
			LogoffRepVO logoffRepVO = (LogoffRepVO) logonTradeModelInfo
					.getHttpCommunicate().getResponseVO(logoffReqVO);
			// A negative return code is only logged, and the remaining modules are still logged
			// off.
			if (logoffRepVO.getResult().getRetCode() < 0) {
				GnntLog.w(TAG, "退出时发生错误，错误信息："
						+ logoffRepVO.getResult().getRetMessage());
			}
		}
		// The table is emptied and the market login cleared whatever the replies were.
		logonTradeModelInfoTable.clear();
		SessionManager.getInstance().setLogonMarketInfo(null);
	}

	/**
	 * 注销session
	 */
	public void logoutSession() {
		// With no user logged on there is no session to end, and no request is sent.
		if (SessionManager.getInstance().getUserInfo() != null) {
			HTTPCommunicate httpCommunicate = SessionManager.getInstance()
					.getHttpCommunicate();

			LogoutRequestVO logoutRequestVO = new LogoutRequestVO();
			logoutRequestVO.setSessionID(SessionManager.getInstance()
					.getUserInfo().getSessionID());
			LogoutResponseVO repVO = (LogoutResponseVO) httpCommunicate
					.getResponseVO(logoutRequestVO);
			if (repVO.getResult().getRetCode() < 0) {
				GnntLog.w(TAG, "退出时发生错误，错误信息："
						+ repVO.getResult().getRetMessage());
			}
		}

	}

}
