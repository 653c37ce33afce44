/*
 * Drives the app under Robolectric against the stub exchange server to check the rules behind
 * framework updates, module downloads and the traffic screen. Each test first sets up state (the
 * framework version and forced flags on the server, signature sets, per-uid byte counts) and then
 * launches the app or starts one activity. It then walks the dialogs it expects, finding each by
 * its message text with the helpers shared from UpdateJobsTest. Server changes last for one test
 * only, because the base class stops the server after each test.
 */
package gnnt.MEBS.FrameWork;

import static gnnt.MEBS.FrameWork.UpdateJobsTest.apk;
import static gnnt.MEBS.FrameWork.UpdateJobsTest.assertInstaller;
import static gnnt.MEBS.FrameWork.UpdateJobsTest.click;
import static gnnt.MEBS.FrameWork.UpdateJobsTest.dialog;
import static gnnt.MEBS.FrameWork.UpdateJobsTest.press;
import static gnnt.MEBS.FrameWork.UpdateJobsTest.signatures;
import static gnnt.MEBS.FrameWork.UpdateJobsTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.activitys.TrafficstatsActivity;
import gnnt.MEBS.FrameWork20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The rules under the update and traffic jobs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest extends WithExchangeServer {
	@Test
	public void frameworkPromptOnlyForStrictlyNewerVersion() {
		TradeSteps.activate(server);
		// With version 0 on offer, the app reaches the main screen having shown nothing but
		// progress dialogs, so no update prompt appears.
		server.setFrameVersion(0, false);
		Host.launch();
		Host.await(OneMarketMainActivity.class);
		assertTrue(ShadowDialog.getShownDialogs().stream().allMatch(d -> d instanceof ProgressDialog));

		Host.reset();
		// Second launch, after Host.reset(), now offered version 2: the prompt must appear and
		// carry that version number.
		server.setFrameVersion(2, false);
		Host.launch();
		press(dialog(str(R.string.updateInfo, 2)), AlertDialog.BUTTON_POSITIVE);
		Host.await(OneMarketMainActivity.class);
		assertTrue(Host.foreign.isEmpty());
	}

	/** Installs only when the archive's signature set equals the app's, both non-empty. */
	@Test
	public void signatureCheckNeedsEqualNonEmptySets() {
		TradeSteps.activate(server);
		server.setFrameVersion(2, false);
		// Each pair goes in as the first and third arguments of signatures(): an empty first set,
		// a null second set, an empty second set, a subset, and a disjoint set, all of which must
		// be refused.
		String[][][] refused = { { {}, { "0a" } }, { { "0a" }, null }, { { "0a" }, {} }, { { "0a", "0b" }, { "0b" } },
				{ { "0a" }, { "0b" } } };
		signatures(refused[0][0], "framework.apk", refused[0][1]);
		Host.launch();
		// In this flow the negative button is the one that leads to a download attempt, as the
		// failure dialog expected next shows.
		press(dialog(str(R.string.updateInfo, 2)), AlertDialog.BUTTON_NEGATIVE);
		// Trace over the five refused pairs: iteration i waits for the failure caused by pair i-1,
		// then loads pair i, or the accepted pair when i is 5, before pressing negative to try
		// again. That gives five checked failures before the install.
		for (int i = 1; i <= refused.length; i++) {
			AlertDialog failed = dialog(str(R.string.dialog_downfailed_msg));
			if (i < refused.length) {
				signatures(refused[i][0], "framework.apk", refused[i][1]);
			} else {
				// These are equal as sets even though the order differs and "0a" appears twice, so
				// this pair must reach the installer.
				signatures(new String[] { "0a", "0b" }, "framework.apk", new String[] { "0b", "0a", "0a" });
			}
			press(failed, AlertDialog.BUTTON_NEGATIVE);
		}
		assertInstaller("framework.apk");
	}

	@Test
	public void failedModuleDownloadNextOpensNothingWhenNotInstalledOrForced() {
		// Spot is installed at version 1 and module "2" is forced on the server; the prompts
		// expected below are the forced-update text for 现货交易 and the install text for 行情.
		UpdateJobsTest.install("cn.com.gnnt.spot", 1, false);
		server.setModuleForced("2", true);
		TradeSteps.activate(server);
		GridView grid = UpdateJobsTest.mainGrid();
		// A directory is made at each archive's path before the taps, and every download below is
		// expected to end in the failure dialog.
		apk("spot.apk").mkdirs();
		apk("quotation.apk").mkdirs();
		String[][] modules = { { "现货交易", str(R.string.updateForce_Model, 2) }, { "行情", str(R.string.installInfo, "行情") } };
		for (String[] module : modules) {
			click(grid, module[0]);
			press(dialog(module[1]), AlertDialog.BUTTON_NEGATIVE);
			AlertDialog failed = dialog(str(R.string.dialog_downfailed_msg));
			// Positive on the failure dialog, then 500 ms of settling. The same failure dialog
			// must still be the latest, so that button opened no new dialog for either the
			// installed forced module or the missing one.
			press(failed, AlertDialog.BUTTON_POSITIVE);
			Host.settle(500);
			assertSame(failed, ShadowDialog.getLatestDialog());
		}
		assertTrue(Host.current() instanceof OneMarketMainActivity);
		assertTrue(Host.foreign.isEmpty());
	}

	/** The uid's bytes in k below 1 M, else in M, with two decimals. */
	@Test
	@Config(shadows = ToolJobsTest.UidTraffic.class)
	public void trafficFormatting() {
		// Trace: 1536 bytes is 1.50k. 2^20 - 1 bytes is 1023.999k, still below 1 M, so it stays in
		// k and rounds to 1024.00k. 2^20 is exactly 1.00M, and 5·2^20 + 2^18 is 5.25M. 2^40 shows
		// as 1048576.00M, so no unit above M is used.
		long[] bytes = { 0, 1536, (1 << 20) - 1, 1 << 20, (5 << 20) + (1 << 18), 1L << 40 };
		String[] shown = { "0.00k", "1.50k", "1024.00k", "1.00M", "5.25M", "1048576.00M" };
		for (int i = 0; i < bytes.length; i++) {
			// Splits bytes[i] into two counts that always add back to it (1536 gives 1152 and
			// 384); the expected text is the format of that sum.
			ToolJobsTest.UidTraffic.set(bytes[i] - bytes[i] / 4, bytes[i] / 4);
			// A new activity is started for each value, so each reading comes from a fresh start.
			TrafficstatsActivity traffic = Host.start(TrafficstatsActivity.class, new Intent());
			assertEquals(shown[i], ((TextView) traffic.findViewById(R.id.txtCurrentTraffic)).getText().toString());
		}
	}
}
