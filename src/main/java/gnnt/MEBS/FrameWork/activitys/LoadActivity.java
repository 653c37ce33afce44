/*
 * Runs the app's startup sequence and then sends the user to login, the main screen or the
 * updater. onCreate checks for a network and starts the main and framework services, then binds
 * the main service only to learn when it is connected. The connection then triggers checkVersion.
 * Each server reply arrives in responseListener, which moves the flow along: a version reply leads
 * to an update prompt or to checkActivation, and an activation reply either stores the user and
 * calls requestNotices or opens LoginActivity. A notice reply opens the main screen that the
 * activation step chose. An accepted update is downloaded by ApkDownloadTask, and
 * UpdateDownloadCallback installs the package only if its signatures match the installed app.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.AppConstants;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.SystemInfoVO;
import gnnt.MEBS.FrameWork.VO.request.CheckPinsRequestVO;
import gnnt.MEBS.FrameWork.VO.request.CheckVersionRequestVO;
import gnnt.MEBS.FrameWork.VO.request.SendNoticeRequestVO;
import gnnt.MEBS.FrameWork.VO.response.CheckPinsResponseVO;
import gnnt.MEBS.FrameWork.VO.response.CheckVersionResponseVO;
import gnnt.MEBS.FrameWork.VO.response.SendNoticeResponseVO;
import gnnt.MEBS.FrameWork.VO.response.SendNoticeResponseVO.NoticeInfo;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.update.ApkDownloadTask;
import gnnt.MEBS.FrameWork.update.ApkDownloadTask.DownloadListener;
import gnnt.MEBS.FrameWork.utils.ActivityLocator;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 程序入口Activity 程序启动后会加载用户缓存的信息进入交易界面
 */
public class LoadActivity extends BaseActivity
{
	/**
	 * 激活CODE
	 */
	private String activeCode = null;

	/**
	 * Created anew on each download start and shown only during that download; the callbacks check
	 * for null and visibility before touching it.
	 */
	private ProgressDialog progressDialog;

	/**
	 * 文件目录路径
	 */
	private String apkDirectory;

	/**
	 * Set only when a network is present; requestNotices and the notice reply both read it, and
	 * they run only after that point.
	 */
	private SharedPreferenceUtils preferenceUtils;

	/**
	 * 主服务连接对象
	 */
	private ServiceConnection serviceConnection = new ServiceConnection()
		{
			// Logs only; losing the connection does not change the startup flow.
			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				GnntLog.d(className, "onServiceConnected");
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				GnntLog.d(className, "onServiceConnected");
				// The version request is queued only after the service connects, so
				// MainService.addTask runs once the service is up.
				checkVersion();
				// The binding exists only to wait for the connection. Unbinding does not stop the
				// service, because startService in onCreate keeps it running.
				unbindService(this);
			}
		};

	/**
	 * 版本检查、激活认证及广播请求返回
	 */
	private OnReceiveRepVOListener responseListener = new OnReceiveRepVOListener()
		{
			// Shared across replies: the activation branch sets the target activity, and the
			// notice branch later starts it. A notice reply therefore expects an earlier
			// successful activation reply to have filled this in.
			Intent intent = null;

			@Override
			public void onReceiveRepVO(RepVO repVO)
			{
				if (repVO instanceof CheckPinsResponseVO)
				{
					intent = new Intent();

					CheckPinsResponseVO checkPinsResponseVO = (CheckPinsResponseVO) repVO;
					GnntLog.d(className, "retCode=" + checkPinsResponseVO.getResult().getRetCode());
					// Zero or above counts as success; for example, retCode 5 passes and is also
					// stored as the session ID below.
					if (checkPinsResponseVO.getResult().getRetCode() >= 0)
					{
						// A positive single-market ID picks the single-market main screen;
						// otherwise the general one is used.
						if (SessionManager.getInstance().getOneMarketID() > 0)
						{
							intent.setClass(LoadActivity.this, OneMarketMainActivity.class);
						} else
						{
							intent.setClass(LoadActivity.this, MainActivity.class);
						}
						LogonUserInfo logonUserInfo = new LogonUserInfo();
						logonUserInfo.setPinsCode(activeCode);
						logonUserInfo.setUserID(checkPinsResponseVO.getResult().getUserID());
						logonUserInfo.setName(checkPinsResponseVO.getResult().getName());
						logonUserInfo.setPhone(checkPinsResponseVO.getResult().getPhone());
						logonUserInfo.setMail(checkPinsResponseVO.getResult().getMail());
						// The session ID is the activation reply's return code itself;
						// requestNotices reads it back from SessionManager.
						logonUserInfo.setSessionID(checkPinsResponseVO.getResult().getRetCode());
						SessionManager.getInstance().setUserInfo(logonUserInfo);
						// The main screen is not started here; the notice reply starts it once the
						// notice request finishes.
						requestNotices();
					} else
					{
						Toast.makeText(
								LoadActivity.this,
								getString(R.string.activeError)
										+ checkPinsResponseVO.getResult().getRetMessage(),
								Toast.LENGTH_LONG).show();
						intent.setClass(LoadActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				} else if (repVO instanceof CheckVersionResponseVO)
				{
					CheckVersionResponseVO checkVersionResponseVO = (CheckVersionResponseVO) repVO;
					GnntLog.d(className, "retCode=" + checkVersionResponseVO.getResult().getRetCode());
					// Only 0 counts as success here, unlike the activation check. On any other
					// code a toast is shown and no further request or navigation follows.
					if (checkVersionResponseVO.getResult().getRetCode() == 0)
					{
						// The update URL is stored before the comparison, so it is set whether or
						// not an update is needed.
						SessionManager.getInstance().setUpdateUrl(
								checkVersionResponseVO.getResult().getUpdateURL());
						// Compares the server's frame version number with the installed
						// versionCode that checkVersion stored; for example, 12 against 11 prompts
						// an update, and 11 against 11 goes straight to activation.
						if (checkVersionResponseVO.getResult().getFrameVersionNO() > SessionManager
								.getInstance().getSystemInfo().getVersionCode())
						{
							promptUpdate(checkVersionResponseVO);
						} else
						{
							checkActivation();
						}
					} else
					{
						Toast.makeText(LoadActivity.this,
								checkVersionResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG)
								.show();
					}
				} else if (repVO instanceof SendNoticeResponseVO)
				{
					SendNoticeResponseVO sendNoticeResponseVO = (SendNoticeResponseVO) repVO;
					if (sendNoticeResponseVO.getResult().getRetCode() == 0)
					{
						// Skips both the notification and the saved ID when the list is missing or
						// empty, so an empty reply keeps the previously stored notice ID.
						if (sendNoticeResponseVO.getResultList() != null&&sendNoticeResponseVO.getResultList().getNoticeInfos().size()>0)
						{
							ArrayList<NoticeInfo> list=sendNoticeResponseVO.getResultList().getNoticeInfos();
							// The first notice's ID is saved, and requestNotices sends it back in
							// the next request.
							preferenceUtils.setNoticeID(list.get(0).getNoticeID());
							ArrayList<String> noticeList = new ArrayList<String>();
							for (int i = 0; i < list.size(); i++)
							{
								noticeList.add(list.get(i).getContent());
							}
							showNotification(noticeList);
						}
					} else
					{
						Toast.makeText(LoadActivity.this,
								sendNoticeResponseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
					}
					// Runs whether or not the notice request succeeded, so a notice failure only
					// costs a toast.
					startActivity(intent);
					finish();
				}
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so that logging from the base class already uses the ERROR
		// level.
		GnntLog.setLogLevel(ELogLevel.ERROR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);

		// 判断手机是否已联网
		if (!isNetworkConnected())
		{
			// No services are started and no listener is registered on this path; the dialog's
			// button only closes the activity.
			GnntLog.d(className, "没有连接网络");
			DialogTool.createMessageDialog(this, getString(R.string.confirmDialogTitle), getString(R.string.noLan), getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}
				}, -1).show();
		} else
		{

			// Set only on the connected path; downloadUpdate and the download callback both build
			// the package location from it.
			apkDirectory = Path.getExternalStorageDirectory() + "/apks/";

			// create and register to the Service
			Intent intent = new Intent();
			String mainServiceAction = AppConstants.MAIN_SERVICE;
			// A positive market ID is appended to the action; for example, ID 3 gives MAIN_SERVICE
			// + "3", so each market starts its own service action.
			if (SessionManager.getInstance().getOneMarketID() > 0)
			{
				mainServiceAction += SessionManager.getInstance().getOneMarketID();
			}
			intent.setAction(mainServiceAction);
			// Setting the package makes the implicit intent resolve only within this app.
			intent.setPackage(getPackageName());
			startService(intent);
			this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

			// 启动FrameworkService
			Intent frameworkServiceIntent = new Intent();
			String frameworkAction = "gnnt.MEBS.FrameWork.services.FrameWorkService";
			if (SessionManager.getInstance().getOneMarketID() > 0)
			{
				frameworkAction += SessionManager.getInstance().getOneMarketID();
			}
			frameworkServiceIntent.setAction(frameworkAction);
			frameworkServiceIntent.setPackage(getPackageName());
			startService(frameworkServiceIntent);

			preferenceUtils = new SharedPreferenceUtils(this);

			// 注册接收返回数据结果
			setResponseListener(responseListener);
		}
	}

	/**
	 * 发起版本更新请求
	 */
	private void checkVersion()
	{

		// 记录当前版本信息
		SystemInfoVO systemInfo = new SystemInfoVO();

		// If the lookup fails, the SystemInfoVO is stored anyway with its version fields unset,
		// and the later version comparison uses those values.
		try
		{
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

			systemInfo.setVersionCode(pi.versionCode);
			systemInfo.setVersionName(pi.versionName);
		} catch (NameNotFoundException e)
		{
			GnntLog.w(className, "获取版本号发生异常，异常信息：" + e.getMessage());
		}
		SessionManager.getInstance().setSystemInfo(systemInfo);

		CheckVersionRequestVO versionRequestVO = new CheckVersionRequestVO();
		// The single-market ID is sent even when it is zero or below.
		versionRequestVO.setMarketID(SessionManager.getInstance().getOneMarketID());
		RequestTask requestTask = new RequestTask(this, versionRequestVO);
		requestTask.setDialogType(2);
		MainService.addTask(requestTask);
	}

	/**
	 * 发起激活请求
	 */
	private void checkActivation()
	{
		// 从上层应用的偏好设置中取出激活码并检验
		SharedPreferenceUtils preferenceUtils = new SharedPreferenceUtils(this);
		String activateCode = preferenceUtils.getActiveCode();
		// A null or empty stored code skips activation and opens the login screen directly.
		if (activateCode != null && activateCode.length() > 0)
		{
			// Kept in the field because the activation reply stores it in LogonUserInfo and
			// requestNotices sends it again.
			activeCode = activateCode;
			// 发起激活请求
			CheckPinsRequestVO checkPinsRequestVO = new CheckPinsRequestVO();
			checkPinsRequestVO.setPinsCode(activateCode);
			// 获取设备串号
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// The device identifier is sent with the activation code so both go to the server
			// together.
			String deviceId = tm.getDeviceId();
			checkPinsRequestVO.setDeviceID(deviceId);
			// 发起激活请求
			RequestTask requestTask = new RequestTask(this, checkPinsRequestVO);
			requestTask.setDialogType(2);
			MainService.addTask(requestTask);
		} else
		{
			// 加载登陆Activity
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 获取广播
	 */
	private void requestNotices()
	{
		SendNoticeRequestVO sendNoticeRequestVO = new SendNoticeRequestVO();
		sendNoticeRequestVO.setPinsCode(activeCode);
		// Reads the session ID that the activation reply stored, so this must run after
		// SessionManager.setUserInfo.
		sendNoticeRequestVO.setSessionID(SessionManager.getInstance().getUserInfo().getSessionID());
		sendNoticeRequestVO.setNoticeID(preferenceUtils.getNoticeID());
		RequestTask requestTask = new RequestTask(this, sendNoticeRequestVO);
		requestTask.setDialogType(2);
		MainService.addTask(requestTask);
	}

	/**
	 * 弹出广播公告
	 * 
	 * @param noticeList
	 */
	private void showNotification(ArrayList<String> noticeList)
	{
		// need to show the new notification
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		int icon = R.drawable.logo;
		CharSequence tickerText = getString(R.string.title_notice);
		long when = System.currentTimeMillis();
		Notification notification = new Notification();
		notification.icon = icon;
		notification.when = when;
		notification.tickerText = tickerText;
		// Logs each notice; the notification itself shows only the first notice.
		for (int i = 0; i < noticeList.size(); i++)
		{
			System.out.println("111111---->" + noticeList.get(i));
		}

		// The notification is removed when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent intent = new Intent(LoadActivity.this, NoticeActivity.class);
		intent.putStringArrayListExtra(NoticeActivity.NOTICE_EXTRA_KEY, noticeList);
		// ArrayList.hashCode depends on contents, so the same notices yield the same request code
		// and notification ID, and a repeat replaces the earlier notification instead of adding
		// one.
		PendingIntent pIntent = PendingIntent.getActivity(LoadActivity.this, noticeList.hashCode(), intent, 0);
		// noticeList.get(0) needs a non-empty list; the only caller checks size() > 0 first.
		notification.setLatestEventInfo(LoadActivity.this, getString(R.string.title_notice), noticeList.get(0), pIntent);
		mNotificationManager.notify(noticeList.hashCode(), notification);
	}

	private void promptUpdate(final CheckVersionResponseVO checkVersionResponseVO)
	{
		// For a forced update the left button closes every activity, so the user cannot continue
		// without updating; the optional branch below lets the user go on to activation.
		if (checkVersionResponseVO.getResult().getForcedUpdate())
		{// 强制更新
			DialogTool.createConfirmDialog(LoadActivity.this, getString(R.string.confirmDialogTitle), String.format(getString(R.string.updateForce), checkVersionResponseVO.getResult().getVersionName(), getString(R.string.update_btnnext)), getString(R.string.update_btnnext), getString(R.string.update_btnupdate), new OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						ActivityLocator.getInstance().finishAll(false);
					}
				}, new OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						downloadUpdate(checkVersionResponseVO);
					}
				}, -1).show();
		} else
		{
			// The optional prompt formats in the frame version number, while the forced prompt
			// uses the version name.
			DialogTool.createConfirmDialog(LoadActivity.this, getString(R.string.confirmDialogTitle), String.format(getString(R.string.updateInfo), checkVersionResponseVO.getResult().getFrameVersionNO()), getString(R.string.update_btnnext), getString(R.string.update_btnupdate), new OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						checkActivation();
					}
				}, new OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						downloadUpdate(checkVersionResponseVO);
					}
				}, -1).show();
		}

	}

	private void downloadUpdate(CheckVersionResponseVO checkVersionResponseVO)
	{
		ApkDownloadTask apkDownload = new ApkDownloadTask(apkDirectory, new UpdateDownloadCallback(checkVersionResponseVO));
		// The URL is the update base plus the converted frame path; onFinish rebuilds the same
		// string to find the saved file.
		apkDownload.execute(checkVersionResponseVO.getResult().getUpdateURL() + StrConvertTool.strToPath(checkVersionResponseVO.getResult().getFrameUpdatePath()));
	}

	/**
	 * 判断下载的安装包与当前程序的签名是否一致
	 */
	private boolean hasInstalledSignature(File apkFile)
	{
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// An unreadable archive, or one with no signatures, counts as a mismatch.
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0)
		{
			return false;
		}
		try
		{
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null || installedInfo.signatures.length == 0)
			{
				return false;
			}
			// Comparing as sets ignores order and duplicates; for example, installed {A} against
			// archive {A} passes, but archive {A, B} fails.
			return new HashSet<Signature>(Arrays.asList(installedInfo.signatures)).equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * 判断是否已经联网
	 * 
	 * @return
	 */
	private boolean isNetworkConnected()
	{
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true as soon as any network reports CONNECTED; a missing manager or network list
		// counts as offline.
		if (connectivity != null)
		{
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
			{
				for (int i = 0; i < info.length; i++)
				{
					if (info[i].getState() == State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Shows download progress and, at the end, either hands a verified package to the installer or
	 * offers a retry.
	 */
	private class UpdateDownloadCallback implements DownloadListener
	{
		/**
		 * Kept so that a retry can call downloadUpdate again with the same reply, and so the
		 * forced-update flag picks the failure dialog.
		 */
		private CheckVersionResponseVO versionResponse;

		public UpdateDownloadCallback(CheckVersionResponseVO checkVersionResponseVO)
		{
			versionResponse = checkVersionResponseVO;
		}

		@Override
		public void onProgress(int progress)
		{
			// Values are shown against the maximum of 100 set in onStart.
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.setProgress(progress);
			}

		}

		@Override
		public void onStart()
		{
			progressDialog = new ProgressDialog(LoadActivity.this);
			progressDialog.setMessage(getText(R.string.dialog_downloading_msg));
			progressDialog.setIndeterminate(false);
			// The dialog cannot be cancelled, so the user waits for the download to finish.
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		@Override
		public void onFinish(Boolean result)
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			File apkFile = null;
			boolean verified = false;
			if (result)
			{
				String updateUrl = versionResponse.getResult().getUpdateURL() + StrConvertTool.strToPath(versionResponse.getResult().getFrameUpdatePath());
				// The file name is the text after the last "/" in the URL; for example,
				// "a/b/app.apk" gives "app.apk". With no slash, the index -1 plus 1 gives 0, so
				// the whole string is used.
				String apkName = updateUrl.substring(updateUrl.lastIndexOf("/") + 1);
				apkFile = new File(apkDirectory, apkName);
				verified = hasInstalledSignature(apkFile);
			}
			// Installation happens only when the download succeeded and the signatures match; a
			// failed download and a signature mismatch lead to the same retry dialog.
			if (verified)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				startActivity(intent);
				// The load screen closes once the installer is launched, so activation does not
				// continue on this path.
				LoadActivity.this.finish();
			} else
			{
				// Forced updates offer only exit or retry. Optional ones let the user skip the
				// update and continue to activation.
				if (versionResponse.getResult().getForcedUpdate())
				{
					DialogTool.createConfirmDialog(LoadActivity.this, getString(R.string.dialog_error_title), getString(R.string.dialog_downfailed_msg), getString(R.string.exit), getString(R.string.dialog_downfailed_btndown), new OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								ActivityLocator.getInstance().finishAll(false);
							}
						}, new OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								downloadUpdate(versionResponse);
							}
						}, -1).show();
				} else
				{
					DialogTool.createConfirmDialog(LoadActivity.this, getString(R.string.dialog_error_title), getString(R.string.dialog_downfailed_msg), getString(R.string.dialog_downfailed_btnnext), getString(R.string.dialog_downfailed_btndown), new OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								checkActivation();
							}
						}, new OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								downloadUpdate(versionResponse);
							}
						}, -1).show();
				}
			}
		}
	}
}
