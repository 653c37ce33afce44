/*
 * Reacts to app install and uninstall broadcasts. It strips the "package:" scheme from the intent
 * data to get the package name. It then finds the main, single-market main and update-detail
 * screens through ActivityLocator and notifies whichever of them are open. Installs are passed on
 * as change code 0 and removals as code 1. Only installs reach the update-detail screen.
 */
package gnnt.MEBS.FrameWork.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.activitys.UpdateDetailActivity;
import gnnt.MEBS.FrameWork.utils.ActivityLocator;

public class BootReceiver extends BroadcastReceiver {
	/**
	 * The intent data arrives as a package URI. For example, "package:com.foo.trade" yields
	 * "com.foo.trade" once this prefix is removed.
	 */
	private static final String PACKAGE_PREFIX = "package:";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			String packageName = intent.getDataString();
			if (packageName != null && packageName.startsWith(PACKAGE_PREFIX)) {
				packageName = packageName.substring(PACKAGE_PREFIX.length());
				// 通知刷新主界面
				MainActivity mainActivity = (MainActivity) ActivityLocator
						.findActivity(MainActivity.class.getName());
				// The screen is notified only while it is open, because the locator returns null
				// otherwise.
				if (mainActivity != null) {
					mainActivity.onPackageChanged(packageName, 0);
				}
				// 通知刷新单市场主界面
				OneMarketMainActivity oneMarketMainActivity = (OneMarketMainActivity) ActivityLocator
						.findActivity(OneMarketMainActivity.class.getName());
				if (oneMarketMainActivity != null) {
					oneMarketMainActivity.onPackageChanged(packageName, 0);
				}
				// 通知更新明细界面
				UpdateDetailActivity updateDetailActivity = (UpdateDetailActivity) ActivityLocator
						.findActivity(UpdateDetailActivity.class.getName());
				if (updateDetailActivity != null) {
					updateDetailActivity.onPackageChanged(packageName);
				}
			}
		}
		// This check is separate from the add branch, so each broadcast is checked against both
		// actions.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String packageName = intent.getDataString();
			if (packageName != null && packageName.startsWith(PACKAGE_PREFIX)) {
				packageName = packageName.substring(PACKAGE_PREFIX.length());
				// 通知刷新主界面
				MainActivity mainActivity = (MainActivity) ActivityLocator
						.findActivity(MainActivity.class.getName());
				if (mainActivity != null) {
					// Code 1 marks a removal. The update-detail screen is not told about removals.
					mainActivity.onPackageChanged(packageName, 1);
				}
				// 通知刷新单市场主界面
				OneMarketMainActivity oneMarketMainActivity = (OneMarketMainActivity) ActivityLocator
						.findActivity(OneMarketMainActivity.class.getName());
				if (oneMarketMainActivity != null) {
					oneMarketMainActivity.onPackageChanged(packageName, 1);
				}
			}
		}

	}
}
