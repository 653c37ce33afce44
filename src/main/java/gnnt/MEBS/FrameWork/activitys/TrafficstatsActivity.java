/*
 * Shows how many bytes this app has sent and received, as Android's TrafficStats reports them for
 * its uid, against a baseline kept through SharedPreferenceUtils. onCreate looks up the app's
 * ApplicationInfo and then calls loadTrafficStats, which reads the uid counters into totalTraffic;
 * updateTrafficViews then formats them into the two text views. The reset button stores the
 * current total as the new baseline and reloads, so the current figure starts again from about
 * zero.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.text.DecimalFormat;

/**
 * 
 * 使用TrafficStats获取流量
 * 
 */

public class TrafficstatsActivity extends Activity {

	private TextView titleView;
	private Button backButton;

	private TextView historyTrafficView;// 历史总流量
	private TextView currentTrafficView;// 当前总流量
	private Button resetButton;// 重设Button

	private SharedPreferenceUtils preferenceUtils;
	private long totalTraffic;

	/**
	 * Filled in onCreate before loadTrafficStats runs, because loadTrafficStats needs its uid.
	 */
	ApplicationInfo appInfo = null;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack: {
				finish();
				break;
			}
			case R.id.btnReset: {
				resetTraffic();
				break;
			}
			default: {
				break;
			}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trafficstats_layout);

		preferenceUtils = new SharedPreferenceUtils(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.title_trafficstats));

		backButton = (Button) findViewById(R.id.btnBack);

		resetButton = (Button) findViewById(R.id.btnReset);

		backButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(clickListener);
		resetButton.setOnClickListener(clickListener);

		historyTrafficView = (TextView) findViewById(R.id.txtHistoryTraffic);
		currentTrafficView = (TextView) findViewById(R.id.txtCurrentTraffic);

		try {
			PackageManager pm = getPackageManager();
			appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		loadTrafficStats();
	}

	private void loadTrafficStats() {
		// 设备不支持流量统计时提示
		if (TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED) {
			// A notice is shown when either the total or the mobile receive counter is
			// unsupported, but the reading below still runs.
			Dialog dialog = DialogTool.createConfirmDialog(this, getString(R.string.confirmDialogTitle), getString(R.string.NotSupported),
					getString(R.string.confirmDialogPositiveBtnName), "", null, null, -1);
			dialog.show();
		}

		else if (TrafficStats.getMobileRxBytes() == TrafficStats.UNSUPPORTED) {
			Dialog dialog = DialogTool.createConfirmDialog(this, getString(R.string.confirmDialogTitle), getString(R.string.NotSupported),
					getString(R.string.confirmDialogPositiveBtnName), "", null, null, -1);
			dialog.show();
		}

		// Received plus sent bytes for this app's uid; TrafficStats counts these from device boot.
		totalTraffic = TrafficStats.getUidRxBytes(appInfo.uid) + TrafficStats.getUidTxBytes(appInfo.uid);

		updateTrafficViews();
	}

	private void updateTrafficViews() {
		// The history figure adds the stored accumulated traffic to the stored baseline.
		historyTrafficView.setText(formatTraffic(preferenceUtils.getAccumulatedTraffic() + preferenceUtils.getResetTraffic()));
		// The current figure is the total minus the baseline saved by resetTraffic. For example, a
		// total of 3,000,000 with a baseline of 1,000,000 gives 2,000,000 bytes, shown as "1.91M".
		currentTrafficView.setText(formatTraffic(totalTraffic - preferenceUtils.getResetTraffic()));

		System.out.println("total111--->" + totalTraffic);
		System.out.println("total--->" + preferenceUtils.getAccumulatedTraffic());
		System.out.println("totalcurrent--->" + preferenceUtils.getResetTraffic());
		System.out.println("current--->" + (totalTraffic - preferenceUtils.getResetTraffic()));

	}

	protected void resetTraffic() {
		// The baseline is saved first, so the reload that follows shows only the bytes used since
		// this press.
		preferenceUtils.saveResetTraffic(totalTraffic);
		loadTrafficStats();
	}

	/**
	 * 
	 * 手机流量的显示,1024B = 1KBt;1024k=1M
	 * <P>
	 */
	private String formatTraffic(long traffic) {
		DecimalFormat df = new DecimalFormat("0.00");
		System.out.println(traffic / 1024);
		// Integer division picks the unit: anything under 1,048,576 bytes, negatives included, is
		// shown in k, and the rest in M with two decimals. For example, 512,000 gives "500.00k"
		// and 1,572,864 gives "1.50M".
		if ((traffic / 1024 / 1024) <= 0) {
			return df.format((double) traffic / 1024) + "k";
		} else {
			return df.format((double) traffic / 1024 / 1024) + "M";
		}
	}
}
