/*
 * Covers framework and module updates end to end. The tests exercise signature-checked framework
 * downloads, forced updates, the version error at load, module installs from the main grid and the
 * update screens, and how package-added and removed broadcasts change grid items and detail
 * screens. Each test activates the default user at the server, adjusts the server's versions or
 * the device's packages and signatures, launches, and walks the dialogs. The installer hand-off is
 * checked through the first Intent in Host.foreign, which assertInstaller removes so that later
 * checks see only new Intents. In these dialogs the negative button starts or retries a download,
 * and the positive one moves on or exits.
 */
package gnnt.MEBS.FrameWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.request.LogoutRequestVO;
import gnnt.MEBS.FrameWork.activitys.LoadActivity;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.activitys.UpdateActivity;
import gnnt.MEBS.FrameWork.activitys.UpdateDetailActivity;
import gnnt.MEBS.FrameWork.adapter.MainActivityAdapter;
import gnnt.MEBS.FrameWork.adapter.MainActivityAdapter.MainGridViewItem;
import gnnt.MEBS.FrameWork20.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Framework and module updates, the update screens, package events. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest extends WithExchangeServer {
	/** The device installs a trade-module app (shared user cn.com.gnnt), then broadcasts it if asked. */
	static void install(String pkg, int versionCode, boolean broadcast) {
		TradeSteps.install(pkg, versionCode);
		// Without the broadcast the package exists but no receiver hears of it.
		if (broadcast) {
			broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		}
	}

	/** Delivers a package broadcast to the manifest's receivers (Robolectric drops their data scheme). */
	static void broadcast(Intent intent) {
		// Each receiver class listed for the Intent is built by its no-argument constructor, and
		// onReceive runs at once on the calling thread.
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0)) {
			// Any reflective failure is rethrown as IllegalStateException so the test fails.
			try {
				((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
						.onReceive(RuntimeEnvironment.getApplication(), intent);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static void uninstall(String pkg) {
		// Removed first, so receivers see the package already gone.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(pkg);
		broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
	}

	/** The device's signatures: the app's own, and those of the archive apks/name (null: no archive info). */
	static void signatures(String[] own, String name, String[] archive) {
		// A null archive registers null archive info for the path, so the package manager reports
		// nothing for that file.
		PackageInfo archiveInfo = archive == null ? null : new PackageInfo();
		if (archive != null) {
			archiveInfo.signatures = Arrays.stream(archive).map(Signature::new).toArray(Signature[]::new);
		}
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// The app's own signatures are replaced by the given ones, which the framework download is
		// compared against.
		pm.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = Arrays
				.stream(own).map(Signature::new).toArray(Signature[]::new);
		pm.setPackageArchiveInfo(apk(name).getAbsolutePath(), archiveInfo);
	}

	static File apk(String name) {
		// Downloads land under apks/ on external storage.
		return new File(Environment.getExternalStorageDirectory(), "apks/" + name);
	}

	/** Launches the app and waits for the main grid. */
	static GridView mainGrid() {
		Host.launch();
		GridView grid = (GridView) Host.await(OneMarketMainActivity.class).findViewById(R.id.gvMain);
		// Waits for laid-out children as well as the adapter, since click() needs the item's view.
		assertTrue(Host.until(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 20000));
		return grid;
	}

	static int index(GridView grid, String title) {
		MainActivityAdapter adapter = (MainActivityAdapter) grid.getAdapter();
		int i = 0;
		// Linear scan; the first item with that title wins.
		while (!adapter.getGridItem(i).getTitle().equals(title)) {
			i++;
		}
		return i;
	}

	static MainGridViewItem item(GridView grid, String title) {
		return ((MainActivityAdapter) grid.getAdapter()).getGridItem(index(grid, title));
	}

	static View click(GridView grid, String title) {
		int i = index(grid, title);
		View view = grid.getChildAt(i - grid.getFirstVisiblePosition());
		grid.performItemClick(view, i, i);
		// Lets posted work run, so the dialog the tap opens can be shown.
		Host.settle(100);
		return view;
	}

	/** Waits for a showing alert dialog with this message. */
	static AlertDialog dialog(String message) {
		return AccountSteps.awaitDialog(message);
	}

	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		Host.settle(100);
	}

	/** Waits for the installer Intent for apks/name. */
	static void assertInstaller(String name) {
		assertTrue(Host.until(() -> !Host.foreign.isEmpty(), 20000));
		// Removes the Intent, so the next call waits for a new one.
		Intent intent = Host.foreign.remove(0);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk(name)), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// A non-empty file shows that the download wrote the archive.
		assertTrue(apk(name).length() > 0);
	}

	static String str(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	@Test
	public void frameworkUpdateDownloadsAndInstalls() {
		TradeSteps.activate(server);
		server.setFrameVersion(2, false);
		// Matching own and archive signatures make the downloaded framework acceptable, so the
		// installer is started.
		signatures(new String[] { "0a0b" }, "framework.apk", new String[] { "0a0b" });
		Host.launch();
		press(dialog(str(R.string.updateInfo, 2)), AlertDialog.BUTTON_NEGATIVE);
		assertInstaller("framework.apk");
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get();
		assertEquals(100, progress.getProgress());
		// The download ran to 100 and its dialog closed; no screen stays current after the
		// hand-off.
		assertFalse(progress.isShowing());
		assertNull(Host.current());
	}

	@Test
	public void frameworkArchiveOfOtherSignerOffersRetryAndNext() {
		TradeSteps.activate(server);
		server.setFrameVersion(2, false);
		// The archive bears a different signature than the app, so the download counts as failed.
		signatures(new String[] { "0a0b" }, "framework.apk", new String[] { "0c0d" });
		Host.launch();
		press(dialog(str(R.string.updateInfo, 2)), AlertDialog.BUTTON_NEGATIVE);
		AlertDialog failed = dialog(str(R.string.dialog_downfailed_msg));
		// The file is deleted so that its reappearance proves the retry downloaded again.
		apk("framework.apk").delete();
		press(failed, AlertDialog.BUTTON_NEGATIVE);
		failed = dialog(str(R.string.dialog_downfailed_msg));
		assertTrue("retry downloads again", apk("framework.apk").exists());
		// Next skips the update: the main screen comes and no installer Intent is sent.
		press(failed, AlertDialog.BUTTON_POSITIVE);
		Host.await(OneMarketMainActivity.class);
		assertTrue(Host.foreign.isEmpty());
	}

	@Test
	public void forcedFrameworkUpdateOffersExitOrUpdate() {
		TradeSteps.activate(server);
		server.setFrameVersion(3, true);
		// The forced prompt shows the version as "3.0" and names the next button's text.
		String prompt = str(R.string.updateForce, "3.0", str(R.string.update_btnnext));
		Host.launch();
		// The positive button exits here.
		press(dialog(prompt), AlertDialog.BUTTON_POSITIVE);
		assertNull("exit closes every screen", Host.current());

		Host.launch();
		press(dialog(prompt), AlertDialog.BUTTON_NEGATIVE);
		AlertDialog failed = dialog(str(R.string.dialog_downfailed_msg));
		// In a forced update the failure dialog's positive button exits rather than going on.
		assertEquals(str(R.string.exit), failed.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		press(failed, AlertDialog.BUTTON_NEGATIVE);
		failed = dialog(str(R.string.dialog_downfailed_msg));
		press(failed, AlertDialog.BUTTON_POSITIVE);
		assertNull(Host.current());
	}

	@Test
	public void versionErrorShowsItsMessage() {
		TradeSteps.activate(server);
		// With the server stopped the version request fails; the load screen stays current and
		// shows a toast with that prefix.
		server.stop();
		Host.launch();
		LoadActivity load = Host.await(LoadActivity.class);
		assertTrue(Host.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("通讯失败："), 20000));
		assertEquals(load, Host.current());
	}

	@Test
	public void moduleInstallFromGridDownloadsWithWheel() {
		TradeSteps.activate(server);
		GridView grid = mainGrid();
		// State 1 marks an item whose module is not installed; no quotation package exists here.
		assertEquals(1, item(grid, "行情").getSysState());
		View view = click(grid, "行情");
		// The negative button confirms the install.
		dialog(str(R.string.installInfo, "行情")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// One main-looper task runs, so the wheel is shown before the download ends; it hides
		// again after the installer starts.
		shadowOf(Looper.getMainLooper()).runOneTask();
		View wheel = view.findViewById(R.id.progressWheel);
		assertEquals(View.VISIBLE, wheel.getVisibility());
		assertInstaller("quotation.apk");
		assertEquals(View.INVISIBLE, wheel.getVisibility());
	}

	@Test
	public void failedModuleDownloadOffersRetryAndNext() {
		install("cn.com.gnnt.spot", 1, false);
		TradeSteps.activate(server);
		GridView grid = mainGrid();
		// Version 1 installed against the server's 2 gives state 2 and an update prompt.
		assertEquals(2, item(grid, "现货交易").getSysState());
		// A directory at the archive's path makes writing the file fail.
		assertTrue("storage refuses the file", apk("spot.apk").mkdirs());
		click(grid, "现货交易");
		press(dialog(str(R.string.updateInfo_Model, 2)), AlertDialog.BUTTON_NEGATIVE);
		AlertDialog failed = dialog(str(R.string.dialog_downfailed_msg));
		// Removing the directory lets the retry succeed and reach the installer.
		apk("spot.apk").delete();
		press(failed, AlertDialog.BUTTON_NEGATIVE);
		assertInstaller("spot.apk");

		apk("spot.apk").delete();
		apk("spot.apk").mkdirs();
		// Second round: the download fails again, and next opens the module, whose logon dialog is
		// awaited.
		click(grid, "现货交易");
		press(dialog(str(R.string.updateInfo_Model, 2)), AlertDialog.BUTTON_NEGATIVE);
		press(dialog(str(R.string.dialog_downfailed_msg)), AlertDialog.BUTTON_POSITIVE);
		assertTrue("next opens the module: its logon dialog", Host.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.etTraderID) != null, 20000));
	}

	static View row(ListView list, int i) {
		// Settles first so the list has laid out its rows.
		Host.settle(100);
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	static void clickRow(ListView list, int i) {
		list.performItemClick(row(list, i), i, i);
		Host.settle(100);
	}

	static ListView updateList(GridView grid) {
		click(grid, str(R.string.update));
		return (ListView) Host.await(UpdateActivity.class).findViewById(R.id.lvUpdate);
	}

	@Test
	public void updateScreenListsModulesWithBadgesAndDownloads() {
		// Rows run quotation, spot, order, then a module not developed, as the clicks below show.
		// Badges appear on the spot row (not installed) and the order row (version 0).
		install("cn.com.gnnt.quotation", 1, false);
		install("cn.com.gnnt.order", 0, false);
		TradeSteps.activate(server);
		ListView list = updateList(mainGrid());
		assertEquals(4, list.getAdapter().getCount());
		int[] badges = { View.GONE, View.VISIBLE, View.VISIBLE, View.GONE };
		for (int i = 0; i < 4; i++) {
			assertEquals(badges[i], row(list, i).findViewById(R.id.newImageview).getVisibility());
		}
		clickRow(list, 0);
		assertEquals(str(R.string.NotUpdate) + "1.0", ShadowToast.getTextOfLatestToast());
		// Removed without a broadcast; the next click still reports no version, so row clicks read
		// the installed version at click time.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("cn.com.gnnt.quotation");
		clickRow(list, 0);
		assertEquals(str(R.string.NotUpdate), ShadowToast.getTextOfLatestToast());
		clickRow(list, 3);
		assertEquals(str(R.string.NotDevelopment), ShadowToast.getTextOfLatestToast());

		clickRow(list, 1);
		UpdateDetailActivity detail = Host.await(UpdateDetailActivity.class);
		TextView description = (TextView) detail.findViewById(R.id.txtDescription);
		assertTrue(Host.until(() -> description.getText().length() > 0, 20000));
		// The description joins each version entry as "Version x", a tab-indented note, and a
		// blank line.
		assertEquals("Version 1.0\n\t现货交易首个版本\n\nVersion 1.1\n\t新增持仓查询\n\n", description.getText().toString());
		assertEquals(str(R.string.NotInstallation), ((TextView) detail.findViewById(R.id.txtCurrentVersion)).getText().toString());
		Button button = (Button) detail.findViewById(R.id.btnUpdate);
		assertEquals(str(R.string.btnInstallation), button.getText().toString());
		// Install shows progress and relabels the button; after the installer hand-off the
		// progress row hides again.
		button.performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llProgress).getVisibility());
		assertEquals(str(R.string.btnUpdating), button.getText().toString());
		assertInstaller("spot.apk");
		assertEquals(View.GONE, detail.findViewById(R.id.llProgress).getVisibility());
	}

	@Test
	public void refusedVersionInfoClosesDetail() {
		TradeSteps.activate(server);
		ListView list = updateList(mainGrid());
		// Logging the framework session out without the app's knowledge makes the detail's version
		// request be refused.
		LogoutRequestVO logout = new LogoutRequestVO();
		logout.setSessionID(SessionManager.getInstance().getUserInfo().getSessionID());
		SessionManager.getInstance().getHttpCommunicate().getResponseVO(logout);
		clickRow(list, 1);
		UpdateDetailActivity detail = Host.await(UpdateDetailActivity.class);
		assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000));
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(refused).getMessage().length() > 0);
		// The negative button closes the detail, leaving the update list current.
		press(refused, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(detail.isFinishing());
		assertTrue(Host.current() instanceof UpdateActivity);
	}

	@Test
	public void packageEventsTurnGridItemAndDetail() {
		TradeSteps.activate(server);
		GridView grid = mainGrid();
		MainGridViewItem order = item(grid, "订单交易");
		// The order item is not installed: state 1, with a colour filter on its icon.
		assertEquals(1, order.getSysState());
		assertNotNull(order.getIcon().getColorFilter());
		clickRow(updateList(grid), 2);
		Button button = (Button) Host.await(UpdateDetailActivity.class).findViewById(R.id.btnUpdate);
		assertEquals(str(R.string.btnInstallation), button.getText().toString());

		// The install broadcast turns the open detail's button to updated and unclickable, clears
		// the item's state and filter, and sets trade model 3's version to 1.
		install("cn.com.gnnt.order", 1, true);
		Host.settle(100);
		assertEquals(str(R.string.btnUpdated), button.getText().toString());
		assertFalse(button.isClickable());
		assertEquals(0, order.getSysState());
		assertNull(order.getIcon().getColorFilter());
		assertEquals(1, SessionManager.getInstance().getTradeModels().get(3).getVersionCode());

		// The uninstall broadcast reverses the item and sets the model's version back to -1000.
		uninstall("cn.com.gnnt.order");
		Host.settle(100);
		assertEquals(1, order.getSysState());
		assertNotNull(order.getIcon().getColorFilter());
		assertEquals(-1000, SessionManager.getInstance().getTradeModels().get(3).getVersionCode());
	}
}
