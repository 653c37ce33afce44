/*
 * Signs a trader in to the single market held by SessionManager.getOneMarketID() and opens the
 * chosen trade model's screen. When a model is opened, requestTradeServers fetches the trade
 * servers and the market info on a worker thread. It then hands them through LogonMarketTask to
 * showLogonDialog on the UI thread. On submit, logonMarket runs another worker thread that gets an
 * encrypt string, logs on at the chosen server, stores the session in SessionManager and starts
 * the model's activity by its action. The threads share traderInfoCache, rememberIdBox,
 * logonDialog and the inherited progressDialog with the UI thread, so showLogonDialog must run
 * before logonMarket.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.AppConstants;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.GetEncryptStrRequestVO;
import gnnt.MEBS.FrameWork.VO.request.MarketInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.QueryTradeAndQuoRelRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeModelInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.LogonReqVO;
import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketInfoResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;
import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.FrameWork.adapter.TradeServerAdapter;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;

/**
 * 单市场主界面：选择交易模式后登录交易商并打开对应的交易模块。
 */
@SuppressLint("HandlerLeak")
public class OneMarketMainActivity extends MainActivity {

	/**
	 * Built in showLogonDialog; the cancel button closes it, and so does the UI-thread runnable
	 * after a successful logon, whether or not the trade activity started.
	 */
	private Dialog logonDialog;

	/**
	 * Read on the UI thread only after a successful logon, to decide whether the entered trader ID
	 * is remembered or cleared.
	 */
	private CheckBox rememberIdBox;

	/**
	 * Rebuilt each time the dialog is built; it holds the remembered trader ID and the random keys
	 * stored per market ID and trader ID.
	 */
	SharedPreferenceUtils traderInfoCache;

	//查询交易商和报价侧关系及交易模式信息
	@Override
	public void loadTradeModels(){

		//查询交易商和报价侧关系请求
		QueryTradeAndQuoRelRequestVO queryTradeAndQuoRelRequestVO = new QueryTradeAndQuoRelRequestVO();
		// Both requests carry the logged-in user's pins code and session ID and are queued on
		// MainService rather than sent here.
		queryTradeAndQuoRelRequestVO.setPinsCode(SessionManager.getInstance().getUserInfo().getPinsCode());
		queryTradeAndQuoRelRequestVO.setSessionID(SessionManager.getInstance().getUserInfo().getSessionID());
		// This request takes the market ID as a String, while the trade model request below takes
		// it as an int. Both use the same getOneMarketID() value.
		queryTradeAndQuoRelRequestVO.setMarketID(SessionManager.getInstance().getOneMarketID() + "");
		RequestTask queryTradeAndQuoRelTask = new RequestTask(this, queryTradeAndQuoRelRequestVO);
		MainService.addTask(queryTradeAndQuoRelTask);

		//查询交易模式信息
		TradeModelInfoRequestVO tradeModelRequestVO = new TradeModelInfoRequestVO();
		tradeModelRequestVO.setPinsCode(SessionManager.getInstance().getUserInfo().getPinsCode());
		tradeModelRequestVO.setSessionID(SessionManager.getInstance().getUserInfo().getSessionID());
		tradeModelRequestVO.setMarketID(SessionManager.getInstance().getOneMarketID());//MarketID
		RequestTask task = new RequestTask(this, tradeModelRequestVO);
		MainService.addTask(task);
	}

	/**
	 *  默认交易商打开后加载报价侧
	 */
	@Override
	protected void openMarketActivity(int modelID) {
		// In single-market mode the market is fixed, so opening a model goes straight to the
		// server lookup for getOneMarketID().
		requestTradeServers(SessionManager.getInstance().getOneMarketID(), modelID);
	}

	@Override
	public String getMainAction() {
		// A positive market ID is appended to the base action, e.g. market 12 gives the constant
		// followed by "12"; 0 or a negative ID leaves the base action unchanged.
		String mainAction = AppConstants.ONE_MAIN_ACTIVITY;
		int marketID = SessionManager.getInstance().getOneMarketID();
		if (marketID > 0) {
			mainAction += marketID;
		}
		return mainAction;
	}

	/**
	 * 当用户点击市场后，请求交易服务器和市场信息，并显示登录对话框登入交易商
	 */
	private void requestTradeServers(final int marketID, final int tradeModelID) {
		// getResponseVO returns the response directly, so both queries run off the UI thread.
		// Results go back via runOnUiThread for the dialog and via messageHandler for errors.
		new Thread() {
			public void run() {

				// 查询交易服务器信息
				TradeServerInfoRequestVO tradeServerRequestVO = new TradeServerInfoRequestVO();
				tradeServerRequestVO.setPinsCode(SessionManager.getInstance()
						.getUserInfo().getPinsCode());
				tradeServerRequestVO.setSessionID(SessionManager.getInstance()
						.getUserInfo().getSessionID());
				tradeServerRequestVO.setTradeModelID(tradeModelID);
				tradeServerRequestVO.setMarketID(marketID);

				// 获取通信对象
				HTTPCommunicate communicate = SessionManager.getInstance()
						.getHttpCommunicate();
				// 获取交易服务器的信息
				TradeServerInfoResponseVO tradeServerResponseVO = (TradeServerInfoResponseVO) communicate
						.getResponseVO(tradeServerRequestVO);
				GnntLog.d(className,
						"retCode=" + tradeServerResponseVO.getResult().getRetCode());
				// A return code of 0 means success for the server and market queries; the trader
				// logon later uses a different rule.
				if (tradeServerResponseVO.getResult().getRetCode() == 0) {
					MarketInfoRequestVO marketInfoRequestVO = new MarketInfoRequestVO();
					marketInfoRequestVO.setPinsCode(SessionManager
							.getInstance().getUserInfo().getPinsCode());
					marketInfoRequestVO.setSessionID(SessionManager
							.getInstance().getUserInfo().getSessionID());
					marketInfoRequestVO.setTradeModelID(tradeModelID);
					marketInfoRequestVO.setStautus((short) 0);
					MarketInfoResponseVO marketInfoResponseVO = (MarketInfoResponseVO) communicate
							.getResponseVO(marketInfoRequestVO);
					GnntLog.d(className,
							"retCode="
									+ marketInfoResponseVO.getResult()
											.getRetCode());

					if (marketInfoResponseVO.getResult().getRetCode() == 0) {
						ArrayList<MarketInfo> marketInfoList = marketInfoResponseVO
								.getResultList().getMarketInfoList();
						MarketInfo marketInfo = null;
						// Linear search keeps the first entry whose market ID matches; later
						// duplicates are ignored, and no match leaves marketInfo null.
						for (MarketInfo tmp : marketInfoList) {
							if (tmp.getMarketID() == marketID) {
								marketInfo = tmp;
								break;
							}
						}

						LogonMarketTask logonMarketRun = new LogonMarketTask(
								tradeModelID, tradeServerResponseVO
										.getResultList().getTradeServerInfoList(),
								marketInfo);

						// showLogonDialog dereferences marketInfo, so the dialog opens only when
						// the market list contains marketID. Otherwise a what=1 error toast is
						// sent instead.
						if (marketInfo != null) {
							runOnUiThread(logonMarketRun);
						} else {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = getString(R.string.error);
							messageHandler.sendMessage(msg);
						}
					} else {
						// 查询市场信息不成功时提示错误信息
						Message msg = new Message();
						msg.what = 1;
						msg.obj = marketInfoResponseVO.getResult().getRetMessage();
						messageHandler.sendMessage(msg);
					}

				} else {// 错误
					Message msg = new Message();
					msg.what = 1;
					msg.obj = tradeServerResponseVO.getResult().getRetMessage();
					messageHandler.sendMessage(msg);
				}

				// Reached after every branch, so the progress spinner closes whether the dialog
				// opens or an error toast is sent.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

		}.start();
	}

	//messageHandler传递信息
	private Handler messageHandler = new Handler() {
		// Only what=1 is handled, and its obj must be non-null because toString() is called on it;
		// other message codes are dropped silently.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1://消息类型为1（错误信息提醒）
					Toast.makeText(OneMarketMainActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * Cleared while a dialog is being built and set back to true once it is shown, so a second
	 * call is blocked only during construction.
	 */
	private boolean dialogShowing = true;

	/**
	 * 显示登入对话框Dialog 登入交易商
	 */
	private void showLogonDialog(final int tradeModelID, final ArrayList<TradeServerInfo> tradeServerInfoList,
			final MarketInfo marketInfo) {

		// 如果出现双击的事件，当前main跳转到以市场形式的activity，则只响应一次Dialog
		if (dialogShowing) {
			dialogShowing = false;
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.logon_market_dialog, null);
			// logonMarket later reads the random key from this instance, which is why the dialog
			// must be built before any logon attempt.
			traderInfoCache = new SharedPreferenceUtils(getApplicationContext());

			final EditText etTraderID = (EditText) view.findViewById(R.id.etTraderID);
			final EditText etTraderPassword = (EditText) view.findViewById(R.id.etTraderPassword);
			final Spinner selServer = (Spinner) view.findViewById(R.id.sel_server);
			rememberIdBox = (CheckBox) view.findViewById(R.id.cbRemeberUserID);
			rememberIdBox.setVisibility(View.VISIBLE);
			LinearLayout llLayout = (LinearLayout) view.findViewById(R.id.llOpenUser);
			Button btnAddUser = (Button) view.findViewById(R.id.btnOpenUser);
			btnAddUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OneMarketMainActivity.this, AddUserActivity.class);
					// The open-account button passes the market's add-user URL on to
					// AddUserActivity.
					intent.putExtra(AddUserActivity.EXTRA_ADD_URL, marketInfo.getAdduserURL());
					startActivity(intent);
				}
			});
			// The open-account row becomes visible only when the market supplies a non-empty
			// add-user URL.
			if (!TextUtils.isEmpty(marketInfo.getAdduserURL())){
				llLayout.setVisibility(View.VISIBLE);
			}

			// Pre-fills the remembered trader ID; an empty saved value, written when "remember"
			// was unchecked, leaves the field blank.
			if (!TextUtils.isEmpty(traderInfoCache.getSavedTraderID())) {
				etTraderID.setText(traderInfoCache.getSavedTraderID());
			}

			etTraderID.setEnabled(true);

			// 设置ServerList 用在selServer中显示（交易服务器的信息）
			TradeServerAdapter tradeServerAdapter = new TradeServerAdapter(getActivity(), tradeServerInfoList);
			selServer.setAdapter(tradeServerAdapter);

			Button btnLogonMarket = (Button) view.findViewById(R.id.btnLogonMarket);
			Button btnCancelLogonMarket = (Button) view.findViewById(R.id.btnCancelLogonMarket);

			logonDialog = new Dialog(getActivity(), R.style.Dialog);
			logonDialog.setContentView(view);

			//登入交易商按钮
			btnLogonMarket.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String traderID = etTraderID.getText().toString();
					// Blank or whitespace-only input is rejected, the field's hint is shown as the
					// error and focus moves there, so no request is sent.
					if (traderID == null || traderID.trim().equals("")) {
						etTraderID.setError(etTraderID.getHint());
						etTraderID.requestFocus();
						return;
					}

					String password = etTraderPassword.getText().toString();
					if (password == null || password.trim().equals("")) {
						etTraderPassword.setError(etTraderPassword.getHint());
						etTraderPassword.requestFocus();
						return;
					}

					// An empty server list yields no selected item; the click then only focuses
					// the spinner.
					TradeServerInfo tradeServerInfo = (TradeServerInfo) selServer.getSelectedItem();
					if (tradeServerInfo == null) {
						selServer.requestFocus();
						return;
					}

					// This spinner is dismissed by the logonMarket thread once it finishes,
					// whatever the outcome.
					progressDialog = ProgressDialog.show(OneMarketMainActivity.this,
							null, getString(R.string.communicate_info));
					progressDialog.setCancelable(true);
					// The trader ID is stored on marketInfo because the launch intent later reads
					// it back through logonMarketInfo.getMarketInfo().
					marketInfo.setTraderID(traderID);
					logonMarket(marketInfo, tradeModelID, traderID, password, tradeServerInfo);
				}
			});

			//关闭交易商登入界面按钮
			btnCancelLogonMarket.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					logonDialog.dismiss();
				}
			});

			logonDialog.show();

			dialogShowing = true;
		}

	}

	/**
	 * 跟据获取的该市场的信息登录交易服务器
	 */
	private void logonMarket(final MarketInfo marketInfo, final int tradeModelID, final String traderID,
			final String password, final TradeServerInfo tradeServerInfo) {

		// Logon takes two steps: an encrypt string from the session's communicator, then a logon
		// at the selected server's trade URL through a new HTTPCommunicate.
		new Thread() {
			public void run() {
				// 获取交易商的操作标识符号
				GetEncryptStrRequestVO getEncryptStrRequest = new GetEncryptStrRequestVO();
				getEncryptStrRequest.setMarketID(marketInfo.getMarketID());
				getEncryptStrRequest.setPassword(password);
				getEncryptStrRequest.setPinsCode(SessionManager.getInstance()
						.getUserInfo().getPinsCode());
				getEncryptStrRequest.setSessionID(SessionManager.getInstance()
						.getUserInfo().getSessionID());
				getEncryptStrRequest.setTraderID(traderID);

				// 获取通信对象
				HTTPCommunicate communicate = SessionManager.getInstance()
						.getHttpCommunicate();

				// 获取返回信息
				GetEncryptStrResponseVO getEncryptStrResponse = (GetEncryptStrResponseVO) communicate
						.getResponseVO(getEncryptStrRequest);
				if (getEncryptStrResponse.getResult().getRetCode() == 0) {
					//登入交易商（报价侧）
					HTTPCommunicate httpCommunicate = new HTTPCommunicate(
							tradeServerInfo.getTradeUrl());
					LogonReqVO logonReqVO = new LogonReqVO();
					logonReqVO.setUserID(traderID);
					logonReqVO.setPassword(password);
					// The random key is looked up per market ID and trader ID. It must come from
					// the SharedPreferenceUtils built when the dialog was shown, so this thread only runs
					// after showLogonDialog.
					logonReqVO.setICd(getEncryptStrResponse.getResult().getEnCryptin());
					//设置安全单元
					logonReqVO.setRandomKey(traderInfoCache.getRandomKey(
							marketInfo.getMarketID(), traderID));

					// 验证交易商(报价侧的访问)
					LogonRepVO logonRepVO = (LogonRepVO) httpCommunicate.getResponseVO(logonReqVO);
					// Here a positive return code means success, and that code itself becomes the
					// session ID. For example, retCode 4711 stores session 4711. Zero or a
					// negative value shows the server's message, and the logon dialog stays open
					// for another try.
					if (logonRepVO.getResult().getRetCode() > 0) {
						//执行记录sessionID、登入市场、传递交易商、打开交易商activity方法
						// 登录成功
						LogonMarketInfo logonMarketInfo = new LogonMarketInfo();
						logonMarketInfo.setSessionID(logonRepVO.getResult().getRetCode());
						logonMarketInfo.setMarketInfo(marketInfo);
						// Only a non-blank random key from the server replaces the stored one for
						// this market and trader.
						if (logonRepVO.getResult().getRandomKey() != null
								&& !TextUtils.isEmpty(logonRepVO.getResult()
										.getRandomKey().trim())) {
							traderInfoCache.saveRandomKey(marketInfo.getMarketID(), traderID, logonRepVO.getResult().getRandomKey());
						}

						// 交易商信息
						LogonTradeModelInfo logonTradeModelInfo = new LogonTradeModelInfo();

						//执行储存会话
						logonTradeModelInfo.setHttpCommunicate(httpCommunicate);
						// The new communicator and server info are kept in the session so that
						// later trade calls go to the server chosen in the dialog.
						logonTradeModelInfo.setTradeServerInfo(tradeServerInfo);
						// The trade model must already be present in SessionManager under
						// tradeModelID; its info supplies the launch action and the name used in
						// the failure toast.
						final TradeModelVO tradeModelVO = SessionManager.getInstance().getTradeModels().get(tradeModelID);
						logonTradeModelInfo.setTradeModelInfo(tradeModelVO.getTradeModelInfo());
						logonMarketInfo.setLogonTradeModelInfo(logonTradeModelInfo);
						// The same LogonTradeModelInfo is also filed in the market's table under
						// tradeModelID.
						logonMarketInfo.getLogonTradeModelTable().put(tradeModelID, logonTradeModelInfo);
						SessionManager.getInstance().setLogonMarketInfo(logonMarketInfo);

						runOnUiThread(new Runnable() {// 运行在主线程中
							public void run() {
								try {
									// Checked saves the trader ID for next time; unchecked saves
									// an empty string, which makes the next dialog start blank.
									if (rememberIdBox.isChecked()) {
										traderInfoCache.saveTraderID(traderID);
									} else if (!rememberIdBox.isChecked()) {
										traderInfoCache.saveTraderID("");
									}
									Intent intent = new Intent();
									// 设置 TradeModel 的ACTIOn
									intent.setAction(tradeModelVO.getTradeModelInfo().getAction());

									intent.putExtra("traderID", logonMarketInfo.getMarketInfo().getTraderID());
									intent.putExtra("sessionID", logonMarketInfo.getSessionID());
									intent.putExtra("commodityID", SessionManager.getInstance().takeCommodityID()); //商品id
									intent.putExtra("communicateUrl", tradeServerInfo.getTradeUrl());

									intent.putExtra("marketID", SessionManager.getInstance().getOneMarketID());
									intent.putExtra("mainAction", getMainAction());

									OneMarketMainActivity.this.startActivity(intent);

									refresh();
								} catch (Exception e) {
									Toast toast = Toast
											.makeText(
													OneMarketMainActivity.this,
													String.format(
															getString(R.string.start_TradeModel_fail),
															tradeModelVO.getTradeModelInfo()
																	.getName()),
													Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}

								// The dialog closes after a successful logon even when starting
								// the trade activity failed, so the user returns to this screen.
								if (logonDialog.isShowing()) {
									logonDialog.dismiss();
								}
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast toast = Toast
										.makeText(
												OneMarketMainActivity.this,
												logonRepVO.getResult()
														.getRetMessage(),
												Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast toast = Toast
									.makeText(
											OneMarketMainActivity.this.getActivity(),
											getEncryptStrResponse.getResult()
													.getRetMessage(),
											Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					});
				}
				// Runs after the success, failure and encrypt-error branches alike, closing the
				// spinner opened by the logon button.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}.start();
	}

	// 在主线程显示登录对话框，携带交易服务器列表和对应的市场信息
	public class LogonMarketTask implements Runnable {
		private int tradeModelID;
		private ArrayList<TradeServerInfo> tradeServerInfoList;
		private MarketInfo marketInfo;

		public LogonMarketTask(int tradeModelID,
							   ArrayList<TradeServerInfo> tradeServerInfoList, MarketInfo marketInfo) {
			this.tradeModelID = tradeModelID;
			this.tradeServerInfoList = tradeServerInfoList;
			this.marketInfo = marketInfo;

		}

		public void run() {
			showLogonDialog(tradeModelID, tradeServerInfoList,
					marketInfo);

		}
	}
}
