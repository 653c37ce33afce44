/*
 * Shows one trade module's version notes and downloads and installs its APK. onCreate reads the
 * extras sent by UpdateActivity, labels the button by state and queues a VersionInfoRequestVO
 * through MainService. The reply reaches responseCallback, which fills the description, or shows
 * an error dialog that closes the screen. The update button runs ApkDownloadTask into apkDir, and
 * ApkDownloadCallback shows progress and hands a finished file to the package installer.
 * onPackageChanged marks the module as up to date when its package changes.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.AppConstants;
import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.VersionInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.response.VersionInfoResponseVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.update.ApkDownloadTask;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class UpdateDetailActivity extends BaseActivity {

	private TextView titleView;// 中间标题
	private Button backButton;// 返回按钮
	private TextView currentVersionView;// 当前版本
	private TextView descriptionView;// 描述说明
	private Button updateButton;// 更新安装按钮

	private Intent intent;
	/**
	 * Key into SessionManager's trade model table, used by startUpdate, onFinish and
	 * onPackageChanged.
	 */
	private int tradeModelId;// 交易模块id
	/**
	 * Kept in a field so onBackPressed can close the error dialog.
	 */
	private Dialog dialog;
	/**
	 * Download target; onFinish looks for the finished APK in this directory.
	 */
	private String apkDir;

	//点击事件监听器
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack: {
				finish();
				break;
			}
			case R.id.btnUpdate: {
				startUpdate();
				break;
			}
			default: {
				break;
			}
			}
		}
	};

	/**
	 * 获取服务器返回
	 */
	private OnReceiveRepVOListener responseCallback = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			//版本信息请求返回
			if (repVO instanceof VersionInfoResponseVO) {
				// Only VersionInfoResponseVO replies are handled; any other RepVO is ignored.
				VersionInfoResponseVO infoResponseVO = (VersionInfoResponseVO) repVO;
				// 查询成功
				if (0 == infoResponseVO.getResult().getRetCode()) {
					// 判断版本信息是否存在
					if (infoResponseVO.getResultList() != null && 0 < infoResponseVO.getResultList().getVersionInfos().size()) {
						// Collections.sort puts the versions in VersionInfo's own compareTo order
						// before they are listed.
						ArrayList<VersionInfoResponseVO.VersionInfo> list = infoResponseVO.getResultList().getVersionInfos();
						// 给版本信息排序
						Collections.sort(list);
						// 将所有版本的升级信息显示到页面
						StringBuffer sb = new StringBuffer();
						String upgradeInfo = null;
						for (int i = 0; i < list.size(); i++) {
							System.out.println();
							// Each version adds a "Version <name>" line, then its tab-indented
							// upgrade notes and a blank line. A null or empty list leaves the
							// description unchanged.
							sb.append("Version " + list.get(i).getVersionName() + "\n");
							upgradeInfo = list.get(i).getUpgradeInfo();
							sb.append("\t" + upgradeInfo + "\n\n");
						}
						descriptionView.setText(sb.toString());
					}
				} else {
					// A nonzero retCode shows the server's message, and its button closes this
					// screen.
					dialog = DialogTool.createMessageDialog(UpdateDetailActivity.this, getString(R.string.confirmDialogTitle),
							infoResponseVO.getResult().getRetMessage(), UpdateDetailActivity.this.getString(R.string.confirmDialogPositiveBtnName),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							}, -2);
					dialog.show();
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.update_detail_layout);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.title_update));
		backButton = (Button) findViewById(R.id.btnBack);
		updateButton = (Button) findViewById(R.id.btnUpdate);

		updateButton.setOnClickListener(clickListener);//更新安装按钮

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);

		// Registered before the request is queued below, so the reply has a receiver.
		setResponseListener(responseCallback);//接收服务器返回

		intent = getIntent();
		// Defaults when an extra is missing: versionNo 0, tradeModelID 0, systemType -1.
		int versionNo = intent.getIntExtra("versionNo", 0);
		tradeModelId = intent.getIntExtra("tradeModelID", 0);
		int systemType = intent.getIntExtra("systemType", -1);
		String pkgName = intent.getStringExtra("pkgName");
		apkDir = Path.getExternalStorageDirectory() + "apks/";//下载路径

		currentVersionView = (TextView) findViewById(R.id.txtCurrentVersion);
		descriptionView = (TextView) findViewById(R.id.txtDescription);

		PackageInfo packageInfo = findInstalledPackage(pkgName);

		// State 1 means not installed, so the button offers install. State 2 offers an update and
		// shows the installed version. State 0 is up to date and the button stops taking clicks.
		// Any other value leaves the layout's defaults.
		if (systemType == 1) {
			updateButton.setText(getString(R.string.btnInstallation));
			currentVersionView.setText(R.string.NotInstallation);
		} else if (systemType == 2) {
			updateButton.setText(getString(R.string.btnUpdate));
			currentVersionView.setText("Version" + packageInfo.versionName);
		} else if (systemType == 0) {
			updateButton.setText(getString(R.string.btnUpdated));
			updateButton.setClickable(false);
		}

		//请求版本信息
		VersionInfoRequestVO infoRequestVO = new VersionInfoRequestVO();
		// The request carries the session's pins code and session id, the module id and the
		// installed version code.
		infoRequestVO.setPinsCode(SessionManager.getInstance().getUserInfo().getPinsCode());
		infoRequestVO.setSessionID(SessionManager.getInstance().getUserInfo().getSessionID());
		infoRequestVO.setTradeModelID(tradeModelId);
		infoRequestVO.setVersionNo(versionNo);
		RequestTask task = new RequestTask(UpdateDetailActivity.this, infoRequestVO);
		// Queued on MainService; the answer arrives later in responseCallback.
		MainService.addTask(task);
	}

	/**
	 * 按照返回键的时候
	 */
	@Override
	public void onBackPressed() {
		// 如果弹出的Dialog在显示的时候 就把他关闭
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * 启动软件更新
	 */
	protected void startUpdate() {
		ApkDownloadTask task = new ApkDownloadTask(apkDir, new ApkDownloadCallback());
		// The download URL is the session's update base plus strToPath of the module's update
		// path. onFinish builds the same string again to find the file name.
		task.execute(SessionManager.getInstance().getUpdateUrl()
				+ StrConvertTool.strToPath(SessionManager.getInstance().getTradeModels().get(tradeModelId).getTradeModelInfo().getUpdateUrl()));
	}

	private PackageInfo findInstalledPackage(String pkgName) {

		List<PackageInfo> pkgs = getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		//遍历包名，得出安装的包
		for (Iterator<PackageInfo> iterator = pkgs.iterator(); iterator.hasNext();) {
			PackageInfo pkg = iterator.next();
			String packageName = pkg.packageName;
			String sharedUserId = pkg.sharedUserId;
			// Same matching rule as in UpdateActivity: the shared user id and the package name
			// must both match.
			if (AppConstants.COMPANY_PACKAGE.equals(sharedUserId) && pkgName.equals(packageName)) {
				return pkg;
			}
		}
		return null;
	}

	public void onPackageChanged(String packageName) {
		GnntLog.d(className, "packageAddOrDel packageName=" + packageName);

		Hashtable<Integer, TradeModelVO> tradeModelVOTable = SessionManager.getInstance().getTradeModels();
		TradeModelVO tradeModelVO = null;

		Iterator<Integer> itr = tradeModelVOTable.keySet().iterator();
		while (itr.hasNext()) {
			Integer tradeModelID = itr.next();
			tradeModelVO = tradeModelVOTable.get(tradeModelID);

			// tradeModelID is an Integer and tradeModelId an int, so == unboxes and compares
			// values. Only the module shown here, and only when its package name equals the
			// changed package, marks the button as up to date.
			if (tradeModelID == tradeModelId && tradeModelVO.getTradeModelInfo().getPkgName().equals(packageName)) {
				updateButton.setText(UpdateDetailActivity.this.getString(R.string.btnUpdated));
				updateButton.setClickable(false);
				break;
			}
		}
	}

	private class ApkDownloadCallback implements ApkDownloadTask.DownloadListener {

		private LinearLayout progressLayout;
		private ProgressBar progressBar;
		private TextView progressText;

		@Override
		public void onStart() {
			// The progress views are looked up here, so onStart must run before onProgress and
			// onFinish. The button is disabled while the download runs.
			progressLayout = (LinearLayout) findViewById(R.id.llProgress);
			progressBar = (ProgressBar) findViewById(R.id.progressBar1);
			progressText = (TextView) findViewById(R.id.txtProgress);

			progressLayout.setVisibility(View.VISIBLE);
			updateButton.setText(UpdateDetailActivity.this.getString(R.string.btnUpdating));
			updateButton.setClickable(false);
		}

		@Override
		public void onProgress(int progress) {
			progressBar.setProgress(progress);
			// Progress is shown as a percentage, for example 42 becomes "42%".
			progressText.setText(progress + "%");
		}

		@Override
		public void onFinish(Boolean result) {
			final TradeModelVO tradeModelVO = SessionManager.getInstance().getTradeModels().get(tradeModelId);
			progressLayout.setVisibility(View.GONE);
			// The button is re-enabled whatever the result, so the user can start again.
			updateButton.setClickable(true);

			if (result) {
				updateButton.setText(UpdateDetailActivity.this.getString(R.string.btnUpdate));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String updateUrl = SessionManager.getInstance().getUpdateUrl()+StrConvertTool.strToPath(tradeModelVO.getTradeModelInfo().getUpdateUrl());
				// The file name is the text after the last '/' of the URL, for example
				// ".../trade.apk" gives "trade.apk". That file in apkDir is opened with the
				// package-archive MIME type, so ACTION_VIEW hands it to the installer.
				String apkName = updateUrl.substring(updateUrl.lastIndexOf("/")+1);
				intent.setDataAndType(Uri.fromFile(new File(apkDir, apkName)), "application/vnd.android.package-archive");
				startActivity(intent);
			} else {
				updateButton.setText(UpdateDetailActivity.this.getString(R.string.btnUpdate));

				// A failed download shows an error dialog with two buttons.
				Dialog dialog = DialogTool.createConfirmDialog(UpdateDetailActivity.this, getString(R.string.dialog_error_title),
						getString(R.string.dialog_downfailed_msg), getString(R.string.dialog_downfailed_btnnext), getString(R.string.dialog_downfailed_btndown),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (tradeModelVO.getVersionCode() > 0) {
									tradeModelVO.getTradeModelInfo().getForcedUpdate();
								}
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}, -1);
				dialog.show();
			}
		}
	}
}
