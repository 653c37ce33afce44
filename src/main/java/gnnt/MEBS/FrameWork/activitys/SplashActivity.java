/*
 * Launch screen. It checks the stored first-launch flag and opens either LoadActivity or
 * GuideActivity, then finishes itself so that Back does not return to it. It also shows a toast on
 * small screens.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.umeng.analytics.c;

import gnnt.MEBS.FrameWork.utils.ActivityLocator;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;

public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		c.d(this);

		checkFirstLaunch();
	}

	/**
	 * 检查用户是否第一次启动App
	 */
	private void checkFirstLaunch() {
		ActivityLocator.getInstance().setEnabled(false);
		SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(this);
		boolean isFirstIn = sharedPreferenceUtils.isFirstIn();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int mScreenWidth = mDisplayMetrics.widthPixels;
		int mScreenHeight = mDisplayMetrics.heightPixels;
		// Either dimension is enough: 320x800 or 800x480 triggers the toast, while 480x800 does
		// not.
		if(mScreenWidth <= 320 || mScreenHeight <= 480) {
			Toast.makeText(this, R.string.fenbianlv, Toast.LENGTH_LONG).show();
		}
		if (!isFirstIn) {
			// 如果不是第一次进入 则直接进入加载页面
			gotoLoad();
		} else {
			// 进入引导页面
			gotoGuide();
		}
	}

	/**
	 * 进入加载页面
	 */
	private void gotoLoad() {
		Intent intent = new Intent(this, LoadActivity.class);
		startActivity(intent);
		// Finishing removes the splash screen from the back stack.
		finish();
	}

	/**
	 * 进入引导页面
	 */
	private void gotoGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

}
