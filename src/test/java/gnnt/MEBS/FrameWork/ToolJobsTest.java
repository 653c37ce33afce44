/*
 * Tests the main grid's tool functions from an activated user: traffic statistics through a
 * TrafficStats shadow, the quotation-server setting and its use by the quotation module, and the
 * about screen. Each test reaches the grid through grid(), and back() checks that the back button
 * finishes the screen it was tapped on.
 */
package gnnt.MEBS.FrameWork;

import static gnnt.MEBS.FrameWork.UpdateJobsTest.click;
import static gnnt.MEBS.FrameWork.UpdateJobsTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.TrafficStats;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.activitys.AboutActivity;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.activitys.SettingActivity;
import gnnt.MEBS.FrameWork.activitys.TrafficstatsActivity;
import gnnt.MEBS.FrameWork20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

/** Traffic statistics, settings, about. */
@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest extends WithExchangeServer {
	/** The device's traffic counters of the app's uid (the only uid it asks), which Robolectric lacks. */
	@Implements(TrafficStats.class)
	public static class UidTraffic extends ShadowTrafficStats {
		/**
		 * Static, so the values set before the screen opens are what every later call reads until
		 * they are set again.
		 */
		static long rx;
		static long tx;

		static void set(long received, long sent) {
			rx = received;
			tx = sent;
			// The device-wide totals get values too; the next test, run without this shadow,
			// expects the not-supported message instead.
			ShadowTrafficStats.setTotalRxBytes(1 << 20);
			ShadowTrafficStats.setMobileRxBytes(1 << 10);
		}

		@Implementation
		protected static long getUidRxBytes(int uid) {
			return rx;
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			return tx;
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	GridView grid() {
		TradeSteps.activate(server);
		return UpdateJobsTest.mainGrid();
	}

	static void back(Activity a) {
		a.findViewById(R.id.btnBack).performClick();
		Host.settle(100);
		assertTrue(a.isFinishing());
	}

	@Test
	@Config(shadows = UidTraffic.class)
	public void trafficShowsHistoryAndCurrentAndResets() {
		// 3 MiB received plus 512 KiB sent make 3.5 MiB, which the screen should show as 3.50M
		// current traffic, with no history yet.
		UidTraffic.set(3 << 20, 512 << 10);
		GridView grid = grid();
		click(grid, str(R.string.traffic));
		TrafficstatsActivity traffic = Host.await(TrafficstatsActivity.class);
		assertEquals(str(R.string.title_trafficstats), text(traffic, R.id.title));
		assertEquals("0.00k", text(traffic, R.id.txtHistoryTraffic));
		assertEquals("3.50M", text(traffic, R.id.txtCurrentTraffic));
		// Reset is expected to move the current figure into history and zero the current one.
		traffic.findViewById(R.id.btnReset).performClick();
		assertEquals("3.50M", text(traffic, R.id.txtHistoryTraffic));
		assertEquals("0.00k", text(traffic, R.id.txtCurrentTraffic));
		back(traffic);

		// 1536 more received bytes since the reset should show as 1.50k current traffic, while
		// history keeps 3.50M.
		UidTraffic.set((3 << 20) + 1536, 512 << 10);
		click(grid, str(R.string.traffic));
		traffic = Host.await(TrafficstatsActivity.class);
		assertEquals("3.50M", text(traffic, R.id.txtHistoryTraffic));
		assertEquals("1.50k", text(traffic, R.id.txtCurrentTraffic));
	}

	@Test
	public void trafficOnUnsupportedDeviceShowsNotSupported() {
		click(grid(), str(R.string.traffic));
		Host.await(TrafficstatsActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(str(R.string.NotSupported), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void settingSavesQuotationServerThatQuotationThenUses() {
		UpdateJobsTest.install("cn.com.gnnt.quotation", 1, false);
		GridView grid = grid();
		SettingActivity setting;
		// Holding the server's monitor delays its answer until the first save has been pressed.
		// That save therefore runs before the server list has loaded and must not report success.
		synchronized (server) { // the server answers only after the user has pressed save
			click(grid, str(R.string.setting));
			setting = Host.await(SettingActivity.class);
			setting.findViewById(R.id.btnComplite).performClick();
		}
		assertNotEquals(str(R.string.saveSuccess), ShadowToast.getTextOfLatestToast());
		Spinner spinner = (Spinner) setting.findViewById(R.id.spinnerHq);
		// The two servers arrive once the monitor is released, and the first is selected by
		// default.
		assertTrue(Host.until(() -> spinner.getCount() == 2, 20000));
		assertEquals(0, spinner.getSelectedItemPosition());
		spinner.setSelection(1);
		setting.findViewById(R.id.btnComplite).performClick();
		assertEquals(str(R.string.saveSuccess), ShadowToast.getTextOfLatestToast());
		back(setting);

		click(grid, str(R.string.setting));
		Spinner again = (Spinner) Host.await(SettingActivity.class).findViewById(R.id.spinnerHq);
		assertTrue(Host.until(() -> again.getCount() == 2, 20000));
		// The reopened setting screen shows the saved choice, read back from what the save stored.
		assertEquals("联通行情", again.getSelectedItem());
		back(Host.current());

		click(grid, "行情");
		// The quotation module lives outside the app, so its start lands in Host.foreign, carrying
		// the address and ports of the server chosen above.
		assertTrue(Host.until(() -> !Host.foreign.isEmpty(), 20000));
		Intent quotation = Host.foreign.get(0);
		assertEquals("cn.com.gnnt.quotation.MAIN", quotation.getAction());
		assertEquals(30220, quotation.getIntExtra("quotationSocketPort", 0));
		assertEquals(30221, quotation.getIntExtra("quotationHttpPort", 0));
		assertEquals("127.0.0.1", quotation.getStringExtra("quotationIP"));
	}

	@Test
	public void aboutShowsTitleAndVersion() {
		click(grid(), str(R.string.about));
		AboutActivity about = Host.await(AboutActivity.class);
		assertEquals(str(R.string.title_about), text(about, R.id.title));
		assertEquals("1.0", text(about, R.id.txtVesion));
		back(about);
		assertTrue(Host.current() instanceof OneMarketMainActivity);
	}
}
