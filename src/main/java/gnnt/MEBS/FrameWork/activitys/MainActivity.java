/*
 * Shows the home grid of trading modules and local menu entries, and routes a tapped module to
 * install, update, the quotation viewer or a trading screen. Module data arrives through
 * responseCallback. buildTradeModelItems then stores one TradeModelVO per module in
 * SessionManager's table, and populateGrid renders it. Later clicks, downloads and package changes
 * all look modules up in that table by module ID. Server choice takes the same path for quotations
 * and trading: one server is used at once, several open a list dialog, and progressDialog is
 * dismissed when the work ends. Network calls run on worker threads and hand back to the UI
 * thread.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.AppConstants;
import gnnt.MEBS.FrameWork.LogoutManager;
import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeModelInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.CheckUserReqVO;
import gnnt.MEBS.FrameWork.VO.response.QueryTradeAndQuoRelResponseVO;
import gnnt.MEBS.FrameWork.VO.response.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.trade.CheckUserRepVO;
import gnnt.MEBS.FrameWork.adapter.MainActivityAdapter;
import gnnt.MEBS.FrameWork.adapter.QuotationServerAdapter;
import gnnt.MEBS.FrameWork.adapter.TradeServerAdapter;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.ui.ProgressWheel;
import gnnt.MEBS.FrameWork.update.ApkDownloadTask;
import gnnt.MEBS.FrameWork.utils.ActivityLocator;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 程序主界面，从该Activity可以进入行情、交易模块，切换和添加交易服务器
 * 
 */

public class MainActivity extends BaseActivity {

	// 显示服务器信息列表的对话框
	private Dialog serverDialog;
	/**
	 * Shared by every waiting step: each ProgressDialog.show replaces this reference, and the
	 * matching step (populateGrid, startQuotation, connectTradeServer or requestTradeServers)
	 * dismisses whichever dialog is current.
	 */
	protected ProgressDialog progressDialog;
	// 用户是否已经登录某一个市场
	private boolean hasLogon;
	/**
	 * Copy of SessionManager's logon info, or null when not logged on; connectTradeServer adds a
	 * module logon to its table and writes it back to SessionManager.
	 */
	public LogonMarketInfo logonMarketInfo;
	private TextView titleView;
	/**
	 * Set in initFromSession; downloads are saved here and the installer in DownloadHandler opens
	 * the file from the same folder.
	 */
	private String apkDirectory;
	/**
	 * Backs the grid, so a grid position is an index into this list: module items come first
	 * (systemType is the module ID), then local menu entries with systemType -1.
	 */
	private ArrayList<MainActivityAdapter.MainGridViewItem> tradeModelItems;
	//主页GridView
	private GridView gridView;
	
	// 请求返回后的处理
	private OnReceiveRepVOListener responseCallback = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(final RepVO repVO) {
			// Dispatches on the concrete response type; responses of any other type are ignored.
			if (repVO instanceof TradeModelInfoResponseVO) { // 交易模块信息请求返回
				final TradeModelInfoResponseVO tradeModelInfoResponseVO = (TradeModelInfoResponseVO) repVO;
				GnntLog.d(className,
						"retCode="
								+ tradeModelInfoResponseVO.getResult()
										.getRetCode());
				// Building items loads every icon from the network, so it runs on a worker thread,
				// and populateGrid goes back to the UI thread; the progress dialog shown here is
				// dismissed in populateGrid.
				if (tradeModelInfoResponseVO.getResult().getRetCode() == 0) {
					progressDialog = ProgressDialog.show(
							MainActivity.this, null,
							getString(R.string.communicate_info));
					new Thread() {
						@Override
						public void run() {
							buildTradeModelItems(tradeModelInfoResponseVO);
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									populateGrid();
								}});
						}
					}.start();
				} else {
					Toast
							.makeText(
									MainActivity.this,
									tradeModelInfoResponseVO.getResult()
											.getRetMessage(),
									Toast.LENGTH_LONG).show();
				}
			
			}else if (repVO instanceof QuotationServerInfoResponseVO) { // 行情服务器信息请求返回
				final QuotationServerInfoResponseVO quotationServerInfoResponseVO = (QuotationServerInfoResponseVO) repVO;
				GnntLog.d(className, "retCode="
						+ quotationServerInfoResponseVO.getResult().getRetCode());
				if (quotationServerInfoResponseVO.getResult().getRetCode() == 0) {
					handleQuotationServers(quotationServerInfoResponseVO
							.getResultList().getQuotationServerInfoList());
				} else {
					Toast.makeText(
							MainActivity.this,
							quotationServerInfoResponseVO.getResult().getRetMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else if (repVO instanceof QueryTradeAndQuoRelResponseVO) { // 交易与行情关系查询返回
				QueryTradeAndQuoRelResponseVO tradeServerInfoResponseVO = (QueryTradeAndQuoRelResponseVO) repVO;
				GnntLog.d(className, "retCode="
						+ tradeServerInfoResponseVO.getResult().getRetCode());
				if (tradeServerInfoResponseVO.getResult().getRetCode() == 0) {
					// Only the first relation's quotation ID is kept; an empty or missing list
					// leaves the stored hqMarketID as it was.
					if (tradeServerInfoResponseVO.getResultList() != null
							&& tradeServerInfoResponseVO.getResultList()
									.getRelationInfoList() != null
							&& tradeServerInfoResponseVO.getResultList()
									.getRelationInfoList().size() > 0) {// 返回的关系列表不为空
						String hqMarketID = tradeServerInfoResponseVO
								.getResultList().getRelationInfoList().get(0)
								.getQuotationID();
						SessionManager.getInstance().setHqMarketID(hqMarketID);
					}
				} else {
					Toast.makeText(
							MainActivity.this,
							tradeServerInfoResponseVO.getResult().getRetMessage(),
							Toast.LENGTH_LONG).show();
				}
			} 
			
		
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a restart is required, the splash screen is opened and this activity finishes
		// without building its layout or sending any request.
		if (ActivityLocator.getInstance().shouldRestart()) {
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			finish();
		} else {
			setContentView(R.layout.main);
			// Must run before loadTradeModels, which reads hasLogon and logonMarketInfo; the
			// listener is registered before the request so the reply is handled.
			initFromSession();
			setResponseListener(responseCallback);
			loadTradeModels();
		}
	}

	private void initFromSession() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.title));
		apkDirectory = Path.getExternalStorageDirectory()+"apks/";
		if (SessionManager.getInstance().getLogonMarketInfo() != null) { // 用户登录状态
			hasLogon = true;
			logonMarketInfo = SessionManager.getInstance().getLogonMarketInfo();
		} else { // 用户未登录状态
			hasLogon = false;
			logonMarketInfo = null;
		}
	}
	
	/**
	 * Re-reads the logon state and requests the module list again; the grid is rebuilt from
	 * scratch when the reply arrives.
	 */
	public void refresh(){
		initFromSession();
		loadTradeModels();
	}
	
	/**
	 * Logon info is cleared first, so refresh sees the logged-out state; a blank message refreshes
	 * at once, any other message waits for the user to confirm.
	 */
	public void showSessionMessage(String retMessage) {
		SessionManager.getInstance().setLogonMarketInfo(null);//移除登陆信息
		if (retMessage.trim().length() > 0) {// Session无效时用户登出
			Dialog dialog = DialogTool.createMessageDialog(MainActivity.this, 
					getString(R.string.confirmDialogTitle), retMessage, 
					getString(R.string.confirmDialogPositiveBtnName), 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							refresh();
						}
			}, -1);
			dialog.show();
		}else{
			refresh();
		}
	}

	/**
	 * The market ID is added only when logged on, so the module list is requested per market in
	 * that case and without a market otherwise.
	 */
	public void loadTradeModels(){
		TradeModelInfoRequestVO tradeModelInfoRequestVO = new TradeModelInfoRequestVO();
		tradeModelInfoRequestVO.setPinsCode(SessionManager.getInstance()
				.getUserInfo().getPinsCode()); // 设置设备码
		tradeModelInfoRequestVO.setSessionID(SessionManager.getInstance()
				.getUserInfo().getSessionID()); // 设置Session ID
		if (hasLogon) { // 用户已经登陆
			tradeModelInfoRequestVO.setMarketID(logonMarketInfo.getMarketInfo()
					.getMarketID()); // 给请求VO对象添加市场ID
		}	
		RequestTask task = new RequestTask(this, tradeModelInfoRequestVO);
		MainService.addTask(task);
	}
	
	/**
	 * Runs on a worker thread. For each module it builds a grid item, records installed version
	 * data in a TradeModelVO and puts it into SessionManager's table keyed by module ID, replacing
	 * any earlier entry for that ID.
	 */
	private void buildTradeModelItems(TradeModelInfoResponseVO tradeModelInfoResponseVO) {
		ArrayList<MainActivityAdapter.MainGridViewItem> items = new ArrayList<MainActivityAdapter.MainGridViewItem>();
		MainActivityAdapter.MainGridViewItem mainGridViewItem;
		TradeModelVO tradeModelVO;
		PackageInfo packageInfo;
		for (TradeModelInfoResponseVO.TradeModelInfo tradeModelInfo : tradeModelInfoResponseVO.getResultList().getTradeModelInfoList()) {
			mainGridViewItem = new MainActivityAdapter.MainGridViewItem();
			mainGridViewItem.setIcon(NetWorkFile.getDrawable(this, SessionManager.getInstance().getUpdateUrl()+tradeModelInfo.getIcoURL()));
			mainGridViewItem.setTitle(tradeModelInfo.getName());
			mainGridViewItem.setSystemType(tradeModelInfo.getTradeModelID()); // 存储该交易模块的ID
			tradeModelVO = new TradeModelVO();
			tradeModelVO.setTradeModelInfo(tradeModelInfo);
			packageInfo = findInstalledPackage(tradeModelInfo.getPkgName());
			if(packageInfo != null){
				tradeModelVO.setVersionCode(packageInfo.versionCode);
				tradeModelVO.setVersionName(packageInfo.versionName);
			}else{
				// -1000 marks a module whose package is not found; any negative version code is
				// read as not installed below.
				tradeModelVO.setVersionCode(-1000);
			}
			SessionManager.getInstance().getTradeModels().put(tradeModelInfo.getTradeModelID(), tradeModelVO);
			// Priority: no update URL gives state 3 whether installed or not; otherwise not
			// installed gives 1; an installed version lower than the server's gives 2, else 0.
			// Example: installed 5 and server 7 gives 2; installed 7 gives 0.
			if (tradeModelVO.getTradeModelInfo().getUpdateUrl() == null || tradeModelVO.getTradeModelInfo().getUpdateUrl().length()==0) {
				mainGridViewItem.setSysState(3); // 暂未开放
			} else {
				if (tradeModelVO.getVersionCode() < 0) {
					mainGridViewItem.setSysState(1); // 未安装
				}else{	
					if (tradeModelVO.getVersionCode() < tradeModelInfo.getVersionNO())
						mainGridViewItem.setSysState(2); // 有新版本
					else
						mainGridViewItem.setSysState(0); // 正常
				}
			}
			items.add(mainGridViewItem);
		}
		// Assigned only after the loop, so the field never holds a half-built list.
		tradeModelItems = items;
	}
	
	/**
	 * Must run on the UI thread after buildTradeModelItems; it appends the local menu entries to
	 * the same list the module items are in.
	 */
	private void populateGrid(){
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		TypedArray images = getResources().obtainTypedArray(R.array.main_gv_img_array);
		String[] names = getResources().getStringArray(R.array.main_gv_name_array);
		MainActivityAdapter.MainGridViewItem mainGridViewItem ;
		// names is indexed with the images positions, so both arrays must list entries in the same
		// order and names must be at least as long.
		for (int i = 0; i < images.length(); i++) {
			// Logout and change-password entries are added only when logged on; every other entry
			// is always added.
			if (hasLogon || !names[i].equals(getString(R.string.logout))) {
				if (hasLogon || !names[i].equals(getString(R.string.changepwd))) {
					mainGridViewItem = new MainActivityAdapter.MainGridViewItem();
					mainGridViewItem.setIcon(images.getDrawable(i));
					mainGridViewItem.setTitle(names[i]);
					// -1 marks a local menu entry; the click handler then branches on the title
					// text.
					mainGridViewItem.setSystemType(-1);
					tradeModelItems.add(mainGridViewItem);
				}
			}
		}
		// The TypedArray is recycled only after each drawable has been taken from it.
		images.recycle();
		
		gridView = (GridView) findViewById(R.id.gvMain);
		gridView.setAdapter(new MainActivityAdapter(this, tradeModelItems));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The position indexes tradeModelItems directly, which holds because the adapter
				// was built from this same list.
				final MainActivityAdapter.MainGridViewItem mainGridViewItem = tradeModelItems.get(position); 
				if (mainGridViewItem.getSystemType() == -1) {
					// Entries are matched by their displayed title against string resources, so a
					// title must equal its resource string exactly.
					if (mainGridViewItem.getTitle().equals(getString(R.string.traffic))) {
						Intent intent = new Intent(MainActivity.this, TrafficstatsActivity.class);
						startActivity(intent);

					} else if (mainGridViewItem.getTitle().equals(getString(R.string.update))) {
						Intent intent = new Intent(MainActivity.this, UpdateActivity.class);
						// The whole list is passed, menu entries included; this needs
						// MainGridViewItem to be Parcelable.
						intent.putParcelableArrayListExtra("mainGridViewItems", tradeModelItems);
						startActivity(intent);

					} else if (mainGridViewItem.getTitle().equals(getString(R.string.about))) {
						Intent intent = new Intent(MainActivity.this, AboutActivity.class);
						startActivity(intent);
					} else if (mainGridViewItem.getTitle().equals(getString(R.string.exit))) {
						ActivityLocator.getInstance().exitApp(true);
					} else if (mainGridViewItem.getTitle().equals(getString(R.string.logout))) {
						logout();
					} else if (mainGridViewItem.getTitle().equals(getString(R.string.changepwd))) {
						Intent intent = new Intent(MainActivity.this, ChangePasswordActivity.class);
						startActivity(intent);
					} else if (mainGridViewItem.getTitle().equals(getString(R.string.setting))) {
						Intent intent = new Intent(MainActivity.this, SettingActivity.class);
						startActivity(intent);
					}
				} else {
					// Uses systemType as the key, the same module ID that buildTradeModelItems
					// stored.
					final TradeModelVO tradeModelVO = SessionManager.getInstance().getTradeModels().get(mainGridViewItem.getSystemType());
					
				
					if (mainGridViewItem.getSysState() == 3) { // 暂未开放
						Intent intent = new Intent(MainActivity.this, WaitActivity.class);
						intent.putExtra("tradeName", tradeModelVO.getTradeModelInfo().getName());
						startActivity(intent);

					} else if (mainGridViewItem.getSysState() == 1) { // 未安装
						DialogTool.createConfirmDialog(MainActivity.this, 
								getString(R.string.confirmDialogTitle), 
								String.format(getString(R.string.installInfo), mainGridViewItem.getTitle()),
								getString(R.string.install_btnnext),
								getString(R.string.install),
								new DialogInterface.OnClickListener() {// 下次安装
									// Choosing later only closes the dialog.
									public void onClick(DialogInterface dialog, int which) {
									}
								},
								new DialogInterface.OnClickListener() {// 立即安装
									public void onClick(DialogInterface dialog, int which) {
										downloadUpdate(tradeModelVO, view);// 下载更新安装包
									}
								},
								-1).show();
								
					} else if (mainGridViewItem.getSysState() == 2) { // 有新版本
						// A forced update offers only dismiss or download; the module is never
						// opened on its old version.
						if (tradeModelVO.getTradeModelInfo().getForcedUpdate()) {// 强制升级
							DialogTool.createConfirmDialog(MainActivity.this, 
									getString(R.string.confirmDialogTitle), 
									String.format(getString(R.string.updateForce_Model), tradeModelVO.getTradeModelInfo().getVersionNO()),
									getString(R.string.update_btnnext),
									getString(R.string.update_btnupdate),
									new DialogInterface.OnClickListener() {// 下次更新
										public void onClick(DialogInterface dialog, int which) {
										}
									},
									new DialogInterface.OnClickListener() {// 立即更新
										public void onClick(DialogInterface dialog, int which) {
											downloadUpdate(tradeModelVO, view);// 下载更新安装包
										}
									},
									-1).show();
							
						}else{
							// A newer optional version is skipped without a prompt when logged on;
							// when not logged on the user may enter the old version or update.
							if (hasLogon) {// 已登陆市场
								openTradeModel(tradeModelVO.getTradeModelInfo().getTradeModelID());
							} else {
								DialogTool.createConfirmDialog(MainActivity.this, 
										getString(R.string.confirmDialogTitle), 
										String.format(getString(R.string.updateInfo_Model), tradeModelVO.getTradeModelInfo().getVersionNO()),
										getString(R.string.update_btnnext),
										getString(R.string.update),
										new DialogInterface.OnClickListener() {// 进入
											public void onClick(DialogInterface dialog, int which) {
												openTradeModel(tradeModelVO.getTradeModelInfo().getTradeModelID());
											}
										},
										new DialogInterface.OnClickListener() {// 立即更新
											public void onClick(DialogInterface dialog, int which) {
												downloadUpdate(tradeModelVO, view);// 下载更新安装包
											}
										},
										-1).show();
							}
						}
					}else{
						// State 0: installed and up to date.
						openTradeModel(tradeModelVO.getTradeModelInfo().getTradeModelID());
					}
				}
			}			
		});
	}
	
	/**
	 * True means no logout is running; it stays false until the UI thread has refreshed, so taps
	 * during a logout are ignored.
	 */
	private boolean logoutRunning = true;
	public void logout(){
		if(logoutRunning){
			logoutRunning = false;
			new Thread(new Runnable(){
				@Override
				public void run() {
					// Service logout and module logout run off the UI thread in this order, and
					// refresh waits until both return.
					LogoutManager logoutManager = new LogoutManager();
					logoutManager.logoutServices(MainActivity.this);
					logoutManager.logoutTradeModels();
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							refresh();
							logoutRunning = true;
						}});
				}}).start();
		}
	}
	
 	/**
 	 * A package matches only if its name is pkgName and its sharedUserId equals
 	 * AppConstants.COMPANY_PACKAGE; the whole installed list is scanned on each call.
 	 */
 	private PackageInfo findInstalledPackage(String pkgName){
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo packageInfo : packageInfos) {
			String packageName = packageInfo.packageName;
			String sharedUserId = packageInfo.sharedUserId;
			if(AppConstants.COMPANY_PACKAGE.equals(sharedUserId) && pkgName.equals(packageName))
				return packageInfo;
		}
		return null;
	}
 	
	/**
	 * The download URL is the session update URL plus the converted module path; onFinish rebuilds
	 * the same string to find the file name, so both must stay in step.
	 */
	private void downloadUpdate(TradeModelVO tradeModelVO, View view) {
		ApkDownloadTask apkDownloadTask = new ApkDownloadTask(apkDirectory, new DownloadHandler(tradeModelVO, view));
		apkDownloadTask.execute(SessionManager.getInstance().getUpdateUrl() + StrConvertTool.strToPath(tradeModelVO.getTradeModelInfo().getUpdateUrl()));
	}

	/**
	 * Ties one download to the grid cell that was tapped; progressWheel is found in onStart, so
	 * onProgress and onFinish depend on onStart having run first.
	 */
	private class DownloadHandler implements ApkDownloadTask.DownloadListener {
		private TradeModelVO tradeModel;
		private View itemView;
		private ProgressWheel progressWheel;

		public DownloadHandler(TradeModelVO tradeModelVO, View view){
			tradeModel = tradeModelVO;
			itemView = view;
		}

		@Override
		public void onProgress(int progress){
			// Maps percent to degrees: progress 50 gives round(0.5 * 360) = 180.
			progressWheel.setProgress(Math.round(progress / 100f * 360f));
		}

		@Override
		public void onStart(){
			RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
			progressWheel = (ProgressWheel) relativeLayout.findViewById(R.id.progressWheel);
			progressWheel.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFinish(Boolean result){
			progressWheel.setVisibility(View.INVISIBLE);
			// On success the downloaded file is opened with ACTION_VIEW and the APK MIME type,
			// which hands it to the system installer.
			if (result) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String updateUrl = SessionManager.getInstance().getUpdateUrl() + StrConvertTool.strToPath(tradeModel.getTradeModelInfo().getUpdateUrl());
				// The file name is the text after the last slash, e.g. a path ending "a/b/x.apk"
				// gives "x.apk".
				String apkName = updateUrl.substring(updateUrl.lastIndexOf("/")+1);
				intent.setDataAndType(Uri.fromFile(new File(apkDirectory, apkName)), "application/vnd.android.package-archive");
				startActivity(intent);
			}else{
				DialogTool.createConfirmDialog(MainActivity.this, 
						getString(R.string.dialog_error_title), getString(R.string.dialog_downfailed_msg), 
						getString(R.string.dialog_downfailed_btnnext),
						getString(R.string.dialog_downfailed_btndown),
						new DialogInterface.OnClickListener() {// 返回首页
							public void onClick(DialogInterface dialog, int which) {
								// Returning home opens the module only when a version is installed
								// (a version code above 0, so -1000 fails) and the update is not
								// forced; otherwise it only closes.
								if (tradeModel.getVersionCode() > 0 && !tradeModel.getTradeModelInfo().getForcedUpdate()) {
									openTradeModel(tradeModel.getTradeModelInfo().getTradeModelID());
								}		
							}
						},
						new DialogInterface.OnClickListener() {// 重新下载
							public void onClick(DialogInterface dialog, int which) {
								// Retrying reuses the same cell view, so the progress wheel
								// appears on the same grid item.
								downloadUpdate(tradeModel, itemView);// 下载更新安装包
							}
						},
						-1).show();	
			}
		}
	}

	/**
	 * Module ID 100 is handled as the quotation module, the same key startQuotation reads from the
	 * module table; other IDs go to a market screen when logged out or to the logged trade module
	 * when logged on.
	 */
	public void openTradeModel(int tradeModelID) {
		if (tradeModelID == 100) { // 行情模块
			requestQuotationServers();
		} else {
			if (!hasLogon) {// 用户未登录状态,进入相应市场主界面
				openMarketActivity(tradeModelID);
			} else {// 已登录市场，进入选择的交易模块
				openLoggedTradeModel(tradeModelID);
			}
		}
	}

	private void requestQuotationServers() {
		QuotationServerInfoRequestVO request = new QuotationServerInfoRequestVO();
		request.setPinsCode(SessionManager.getInstance().getUserInfo().getPinsCode()); // 设置设备码
		request.setSessionID(SessionManager.getInstance().getUserInfo().getSessionID()); // 设置Session ID
		RequestTask task = new RequestTask(this, request);
		task.setDialogType(1);
		MainService.addTask(task);
	}
	
	/**
	 * An empty list does nothing, one server is used at once, and with several the saved server
	 * name is preferred before a selection dialog is shown.
	 */
	protected void handleQuotationServers(
			final ArrayList<QuotationServerInfoResponseVO.QuotationServerInfo> quotationServerInfoList){
		if (quotationServerInfoList.size() == 0)// 没有行情服务器
			return;
		if (quotationServerInfoList.size() == 1) {// 只有一个行情服务器
			QuotationServerInfoResponseVO.QuotationServerInfo quotationServerInfo = quotationServerInfoList.get(0);
			progressDialog = ProgressDialog.show(
					MainActivity.this, null, getString(R.string.communicate_info));
			progressDialog.setCancelable(true);
			startQuotation(quotationServerInfo);
		} else {// 多个行情服务器
			final SharedPreferenceUtils spUtils = new SharedPreferenceUtils(this);
			// 优先使用上次保存的行情服务器
			String quotationName = spUtils.getQuotationName();
			for(int i=0;i<quotationServerInfoList.size();i++){
				if(quotationServerInfoList.get(i).getName().equals(quotationName)){
					QuotationServerInfoResponseVO.QuotationServerInfo quotationServerInfo = quotationServerInfoList.get(i);
					progressDialog = ProgressDialog.show(
							MainActivity.this, null, getString(R.string.communicate_info));
					progressDialog.setCancelable(true);
					startQuotation(quotationServerInfo);
					return;
				}
			}
			// 显示可供选择的行情服务器
			View serverLayout = getLayoutInflater().inflate(R.layout.listview_selserver, null);
			ListView lvSelServer = (ListView) serverLayout.findViewById(R.id.lvSelServer);
			QuotationServerAdapter quotationServerAdapter = new QuotationServerAdapter(this, quotationServerInfoList);
			lvSelServer.setAdapter(quotationServerAdapter);
			lvSelServer.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
				@Override 
				public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
					QuotationServerInfoResponseVO.QuotationServerInfo quotationServerInfo = quotationServerInfoList.get(position);
					progressDialog = ProgressDialog.show(
							MainActivity.this, null, getString(R.string.communicate_info));
					progressDialog.setCancelable(true);
					
					// The choice is saved, so the next time the saved name is found and this
					// server is used without a dialog.
					spUtils.saveQuotationName(quotationServerInfo.getName());
					Toast.makeText(MainActivity.this, R.string.saveQuotationSuccess, Toast.LENGTH_SHORT).show();
					
					startQuotation(quotationServerInfo);
					// serverDialog holds the dialog most recently shown by either server list, and
					// it is dismissed after the chosen server is started.
					serverDialog.dismiss();
				} 
			});
			serverDialog = new Dialog(this, R.style.Dialog);
			serverDialog.setContentView(serverLayout);
			serverDialog.show();
		}
	}
	/**
	 * Builds an implicit intent from the action of module 100 with the server address, ports and
	 * market IDs. Any exception, such as a missing table entry or an ActivityNotFoundException,
	 * shows a toast, and the finally block always dismisses the progress dialog.
	 */
	private void startQuotation(QuotationServerInfoResponseVO.QuotationServerInfo quotationServerInfo){
		try {
			TradeModelVO tradeModelVO = SessionManager
					.getInstance().getTradeModels().get(100);
			Intent intent = new Intent();
			intent.setAction(tradeModelVO.getTradeModelInfo().getAction());
			intent.putExtra("quotationIP", quotationServerInfo.getIP());
			intent.putExtra("quotationSocketPort", quotationServerInfo.getSocketPort());
			intent.putExtra("quotationHttpPort", quotationServerInfo.getHttpPort());
			intent.putExtra("mainAction", getMainAction());
			intent.putExtra("marketID", SessionManager.getInstance().getMarketID());
			intent.putExtra("hqMarketID", SessionManager.getInstance().getHqMarketID());
			startActivity(intent);
		} catch (Exception e) {
			Toast toast = Toast.makeText(getActivity(),
					getString(R.string.start_Quotaion_fail), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}finally{
			if (progressDialog.isShowing())
				progressDialog.dismiss();// 关闭等待对话框
		}
	}

	private void openLoggedTradeModel(int tradeModelID) {
		// The logon table is keyed by module ID; null means this module has no logon yet, so trade
		// servers are requested, otherwise the stored server URL is reused.
		final LogonTradeModelInfo logonTradeModelInfo = logonMarketInfo.getLogonTradeModelTable().get(tradeModelID);
		if (logonTradeModelInfo == null) { // 用户尚未登陆当前交易模块
			requestTradeServers(logonMarketInfo.getMarketInfo().getMarketID(), tradeModelID);
		} else {
			TradeModelVO tradeModelVO = SessionManager.getInstance().getTradeModels().get(tradeModelID);
			Intent intent = new Intent();
			intent.setAction(tradeModelVO.getTradeModelInfo().getAction());
			intent.putExtra("traderID", logonMarketInfo.getMarketInfo().getTraderID());
			intent.putExtra("sessionID", logonMarketInfo.getSessionID());
			intent.putExtra("commodityID", SessionManager.getInstance().takeCommodityID());
			intent.putExtra("communicateUrl", logonTradeModelInfo.getTradeServerInfo().getTradeUrl());
			intent.putExtra("marketID", SessionManager.getInstance().getMarketID());
			intent.putExtra("mainAction", getMainAction());
			startActivity(intent);
		}
	}

	/**
	 * Same rules as handleQuotationServers, but no previous choice is remembered, so several
	 * servers always open the dialog.
	 */
	protected void handleTradeServers(final int tradeModelID, final ArrayList<TradeServerInfoResponseVO.TradeServerInfo> tradeServerInfoList) {
		if (tradeServerInfoList.size() == 0)// 没有交易服务器
			return;
		if (tradeServerInfoList.size() == 1) {// 只有一个交易服务器
			TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo = tradeServerInfoList.get(0);
			progressDialog = ProgressDialog.show(
					MainActivity.this, null, getString(R.string.communicate_info));
			progressDialog.setCancelable(true);
			connectTradeServer(tradeModelID, tradeServerInfo);
		} else {// 多个交易服务器
			// 显示可供选择的交易服务器
			View serverLayout = getLayoutInflater().inflate(R.layout.listview_selserver, null);
			ListView lvSelServer = (ListView) serverLayout.findViewById(R.id.lvSelServer);
			TradeServerAdapter tradeServerAdapter = new TradeServerAdapter(this, tradeServerInfoList);
			lvSelServer.setAdapter(tradeServerAdapter);
			lvSelServer.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
				@Override 
				public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
					TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo = 
						tradeServerInfoList.get(position);
					progressDialog = ProgressDialog.show(
							MainActivity.this, null, getString(R.string.communicate_info));
					progressDialog.setCancelable(true);
					connectTradeServer(tradeModelID, tradeServerInfo);
					serverDialog.dismiss();
				} 
			});
			serverDialog = new Dialog(this, R.style.Dialog);
			serverDialog.setContentView(serverLayout);
			serverDialog.show();
		}
	}
	
	/**
	 * On a worker thread, checks the user against the chosen server. Any non-negative retCode is
	 * accepted: the module logon is recorded and the module is launched on the UI thread. A
	 * negative retCode shows the server's message instead.
	 */
	private void connectTradeServer(final int tradeModelID,	
			final TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo){
		new Thread() {
			@Override
			public void run() {
				HTTPCommunicate httpCommunicate = new HTTPCommunicate(tradeServerInfo.getTradeUrl());
				final CheckUserReqVO checkUserReqVO = new CheckUserReqVO();
				checkUserReqVO.setModuleID(logonMarketInfo.getLogonTradeModelInfo().getTradeModelInfo().getModuleID());
				checkUserReqVO.setSessionID(logonMarketInfo.getSessionID());
				checkUserReqVO.setUserID(logonMarketInfo.getMarketInfo().getTraderID());
				final CheckUserRepVO checkUserRepVO = (CheckUserRepVO) httpCommunicate.getResponseVO(checkUserReqVO);
				GnntLog.d(className, "CheckUserRepVO retcode="+ checkUserRepVO.getResult().getRetCode());
				if(checkUserRepVO.getResult().getRetCode()>=0){
					GnntLog.d(className, "CheckUserRepVO retcode="+ checkUserRepVO.getResult().getRetMessage());
					LogonTradeModelInfo logonTradeModelInfo = new LogonTradeModelInfo();
					logonTradeModelInfo.setHttpCommunicate(httpCommunicate);
					logonTradeModelInfo.setTradeServerInfo(tradeServerInfo);
					final TradeModelVO tradeModelVO = SessionManager.getInstance()
					.getTradeModels().get(tradeModelID);
					logonTradeModelInfo.setTradeModelInfo(tradeModelVO.getTradeModelInfo());
					// Recorded before the launch, so later taps on this module take the direct
					// path in openLoggedTradeModel.
					logonMarketInfo.getLogonTradeModelTable().put(tradeModelID, logonTradeModelInfo);
					// The updated logon info is written back to SessionManager so other screens
					// see the new module logon.
					SessionManager.getInstance().setLogonMarketInfo(logonMarketInfo);//保存登陆信息
					
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								Intent intent = new Intent();
								intent.setAction(tradeModelVO.getTradeModelInfo().getAction());

								intent.putExtra("traderID", logonMarketInfo.getMarketInfo().getTraderID());
								intent.putExtra("sessionID", logonMarketInfo.getSessionID());
								intent.putExtra("commodityID", SessionManager.getInstance().takeCommodityID());
								intent.putExtra("communicateUrl", tradeServerInfo.getTradeUrl());
								intent.putExtra("marketID", SessionManager.getInstance().getMarketID());
								intent.putExtra("mainAction", getMainAction());
								startActivity(intent);
							} catch (Exception e) {
								Toast toast = Toast.makeText(getActivity(), String.format(getString(R.string.start_TradeModel_fail),
												tradeModelVO.getTradeModelInfo().getName()), Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
					});
				}else{
					//Session检查不通过，提示登陆
				runOnUiThread(new Runnable() {
					public void run() {
						Dialog dialog = DialogTool.createMessageDialog(MainActivity.this, 
							getString(R.string.confirmDialogTitle), checkUserRepVO.getResult().getRetMessage(), 
							getString(R.string.confirmDialogPositiveBtnName), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
						}, -1);
						dialog.show();
					}});
				}
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				}
			}.start();
	}
	
	/**
	 * Sent to launched modules as the "mainAction" extra; overriding it changes what every launch
	 * passes.
	 */
	public String getMainAction() {
		return AppConstants.MAIN_ACTIVITY;
	}

	/**
	 * 请求交易服务器连接信息
	 * @param marketID 所选市场的id
	 * @param tradeModelID 交易模块的id
	 */
	private void requestTradeServers(final int marketID, final int tradeModelID) {
		// Shown on the UI thread before the worker starts and dismissed on the UI thread before
		// the reply is handled.
		progressDialog = ProgressDialog.show(
				MainActivity.this, null, getString(R.string.communicate_info));
		progressDialog.setCancelable(true);

		new Thread() {
			@Override
			public void run() {
				TradeServerInfoRequestVO tradeServerInfoRequestVO = new TradeServerInfoRequestVO();
				tradeServerInfoRequestVO.setPinsCode(SessionManager
						.getInstance().getUserInfo().getPinsCode()); // 设置设备码
				tradeServerInfoRequestVO.setSessionID(SessionManager
						.getInstance().getUserInfo().getSessionID()); // 设置SESSION ID
				tradeServerInfoRequestVO.setTradeModelID(tradeModelID);
				tradeServerInfoRequestVO.setMarketID(marketID);
				// 与服务器进行通信
				final TradeServerInfoResponseVO tradeServerInfoResponseVO = (TradeServerInfoResponseVO) SessionManager
					.getInstance().getHttpCommunicate().getResponseVO(
							tradeServerInfoRequestVO);
				runOnUiThread(new Runnable() {
					public void run() {
						if (progressDialog.isShowing())
							progressDialog.dismiss();// 关闭等待对话框
						GnntLog.d(className, "retCode="
								+ tradeServerInfoResponseVO.getResult().getRetCode());
						// Success goes to handleTradeServers on the UI thread, since it may show
						// dialogs.
						if (tradeServerInfoResponseVO.getResult().getRetCode() == 0) {
							handleTradeServers(tradeModelID, tradeServerInfoResponseVO
								.getResultList().getTradeServerInfoList());
						} else {
							Toast.makeText(
									MainActivity.this,
									tradeServerInfoResponseVO.getResult().getRetMessage(),
									Toast.LENGTH_LONG)
									.show();
						}
					}
				});
			};
		}.start();
	}

	protected void openMarketActivity(int tradeModelID) {
		Intent intent = new Intent(this, MarketActivity.class);
		intent.putExtra("tradeModelID", tradeModelID);
		startActivity(intent);
	}

	/**
	 * flag 0 is handled as an install and any other value as an uninstall; the first module whose
	 * package name matches is updated together with its grid item.
	 */
	public void onPackageChanged(String packageName, int flag) {
		GnntLog.d(className, "packageAddOrDel packageName="+packageName+" flag="+flag);
		TradeModelVO tradeModelVO;
		MainActivityAdapter.MainGridViewItem mainGridViewItem;
		View view;
		Hashtable<Integer, TradeModelVO> tradeModelVOTable = SessionManager.getInstance().getTradeModels();
		Iterator<Integer> itr = tradeModelVOTable.keySet().iterator();
		while(itr.hasNext()){
			Integer tradeModelID = itr.next();
			tradeModelVO = tradeModelVOTable.get(tradeModelID);
			if(tradeModelVO.getTradeModelInfo().getPkgName().equals(packageName)){
				mainGridViewItem = null;
				view = null;
				for(int i=0;i<tradeModelItems.size();i++){
					if(tradeModelItems.get(i).getSystemType() == tradeModelVO.getTradeModelInfo().getTradeModelID()){
						mainGridViewItem = tradeModelItems.get(i);
						// Converts the list index to a child index among visible cells: item 7
						// with first visible position 4 gives child 3, and an off-screen item
						// gives null.
						view = gridView.getChildAt(i - gridView.getFirstVisiblePosition());
						break;
					}
				}
				// Only a cell currently on screen is updated; an off-screen item keeps its old
				// state until the grid is rebuilt.
				if(view !=null){
					if(mainGridViewItem.getSysState() == 2){ // 有新版本
						ImageView updateIcon = (ImageView) view.findViewById(R.id.update_icon);
						updateIcon.setVisibility(View.GONE);	
						tradeModelVO.setVersionCode(tradeModelVO.getVersionCode());
					}
					// Install clears the grey filter left by an earlier uninstall, reloads the
					// installed version and marks the item up to date.
					if(flag == 0){ //安装
						if(mainGridViewItem.getSysState() == 1){ // 未安装
							Drawable d= mainGridViewItem.getIcon();
							d.clearColorFilter();
						}
						PackageInfo packageInfo = findInstalledPackage(packageName);
						if(packageInfo!=null){
							tradeModelVO.setVersionCode(packageInfo.versionCode);
							tradeModelVO.setVersionName(packageInfo.versionName);
						}
						mainGridViewItem.setSysState(0);	
					}else{//卸载
						mainGridViewItem.setSysState(1);	
						Drawable icon = mainGridViewItem.getIcon();
						Drawable tmpIcon = icon.mutate();
						if(tmpIcon != null){
							tmpIcon.mutate();
							ColorMatrix cm = new ColorMatrix();
							cm.setSaturation(0);//设置饱和度为0 
							ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
							tmpIcon.setColorFilter(cf);
						}
						tradeModelVO.setVersionCode(-1000);
					}
				}
				// Stops after the first matching module, so at most one module is updated per
				// package event.
				break;
			}
		}
		
	}
}
