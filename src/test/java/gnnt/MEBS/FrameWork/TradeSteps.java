/*
 * Builds the user steps that the trade, market and update tests share. It performs activation at
 * the server, leaving the device as an earlier activation would, installs module packages with
 * their plug-in services, and taps the main grid, dialogs and market grids. State lives in the
 * Robolectric application, the package manager shadow and Host's list of Intents sent to foreign
 * apps. Helpers that tap record that state first and then wait on it, so they pick up only what
 * the tap caused. The waits assert, so a screen that never comes fails the test.
 */
package gnnt.MEBS.FrameWork;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import gnnt.MEBS.CommunicateService.Plugin.IPluginService;
import gnnt.MEBS.FrameWork.VO.request.ActiveRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetActiveCodeRequestVO;
import gnnt.MEBS.FrameWork.VO.request.LogonRequestVO;
import gnnt.MEBS.FrameWork.VO.response.ActiveResponseVO;
import gnnt.MEBS.FrameWork.VO.response.LogonResponseVO;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.MarketActivity;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.adapter.MainActivityAdapter;
import gnnt.MEBS.FrameWork.adapter.MainActivityAdapter.MainGridViewItem;
import gnnt.MEBS.FrameWork.adapter.MarketInfoAdapter.MarketInfoItem;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ExchangeServer;

/** Steps of the trade and market tests: a user's taps and what the device does for them. */
final class TradeSteps {
	static final String TRADE_URL = "http://trade.exchange.example:30200/trade/";
	static final String ONE_MAIN = "gnnt.MEBS.FrameWork.activitys.OneMainActivity20";

	private TradeSteps() {
	}

	/** Logs the user on and activates this device at the server, storing the PIN as an earlier run's activation did. */
	static void activate(ExchangeServer server, String userID, String password, String phone) {
		// Uses the session's HTTP client in the order logon, code request, activation: each later
		// request carries the logon's session ID, and the activation needs the code that the
		// request made the server issue.
		HTTPCommunicate http = SessionManager.getInstance().getHttpCommunicate();
		LogonRequestVO logon = new LogonRequestVO();
		logon.setUserID(userID);
		logon.setPassword(password);
		logon.setLogonType(1);
		// The return code of the logon result is taken as the session ID for the two requests that
		// follow.
		long sessionID = ((LogonResponseVO) http.getResponseVO(logon)).getResult().getRetCode();
		GetActiveCodeRequestVO codeRequest = new GetActiveCodeRequestVO();
		codeRequest.setUserID(userID);
		codeRequest.setSessionID(sessionID);
		http.getResponseVO(codeRequest);
		ActiveRequestVO active = new ActiveRequestVO();
		active.setUserID(userID);
		active.setSessionID(sessionID);
		active.setMarketID(SessionManager.getInstance().getOneMarketID());
		// server.lastCode(phone) reads the code the server issued for that phone after the request
		// above.
		active.setActiveCode(server.lastCode(phone));
		SharedPreferenceUtils prefs = new SharedPreferenceUtils(RuntimeEnvironment.getApplication());
		// Clearing the guide flag and storing the PIN from the activation answer leave the
		// preferences as a prior activation would, so a launch goes past activation.
		prefs.setShowGuide(false);
		prefs.savePinCode(((ActiveResponseVO) http.getResponseVO(active)).getResult().getPinCode());
	}

	/**
	 * Default user, password and phone, shared by most tests.
	 */
	static void activate(ExchangeServer server) {
		activate(server, "zhangsan", "123456", "13800000000");
	}

	/** An activated user starts the app: the main screen with its grid. */
	static OneMarketMainActivity activated(ExchangeServer server, String userID, String password, String phone) {
		activate(server, userID, password, phone);
		Host.launch();
		// Returns only once the main screen's grid has its adapter.
		return awaitGrid(Host.await(OneMarketMainActivity.class));
	}

	static OneMarketMainActivity activated(ExchangeServer server) {
		return activated(server, "zhangsan", "123456", "13800000000");
	}

	static <T extends MainActivity> T awaitGrid(T main) {
		// The grid has an adapter only once its item list has been built.
		assertTrue(Host.until(() -> grid(main).getAdapter() != null, 20000));
		return main;
	}

	/** Installs the package that stands for a trade-module app. */
	static void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Modules are packages sharing this user id; the version name is derived from the code,
		// e.g. 2 gives "2.0".
		info.sharedUserId = "cn.com.gnnt";
		info.versionCode = versionCode;
		info.versionName = versionCode + ".0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The module app answers the binding of its plug-in service; answers the count of its logout() calls. */
	static int[] plugin(String packageName) {
		// A one-element array lets the anonymous stub count logout() calls in a slot the caller
		// still holds; the count grows as later calls arrive.
		final int[] logouts = new int[1];
		// Binding an Intent with action packageName + ".PLUGIN", aimed at that package, now yields
		// this stub under the PluginService component.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(packageName + ".PLUGIN").setPackage(packageName),
				new ComponentName(packageName, packageName + ".PluginService"), new IPluginService.Stub() {
					@Override
					public void logout() {
						logouts[0]++;
					}
				});
		return logouts;
	}

	static GridView grid(MainActivity main) {
		return (GridView) main.findViewById(R.id.gvMain);
	}

	private static int position(MainActivity main, String title) {
		// Linear scan of the adapter by title; the first match wins, and -1 means no such item.
		MainActivityAdapter adapter = (MainActivityAdapter) grid(main).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getGridItem(i).getTitle().equals(title)) {
				return i;
			}
		}
		return -1;
	}

	static MainGridViewItem item(MainActivity main, String title) {
		int i = position(main, title);
		return i < 0 ? null : ((MainActivityAdapter) grid(main).getAdapter()).getGridItem(i);
	}

	/** Waits until the grid shows the function item of that name, or no longer shows it. */
	static void awaitItem(MainActivity main, int name, boolean shown) {
		// name is a string resource id; with shown false this waits for the item to vanish.
		assertTrue(Host.until(() -> (item(main, main.getString(name)) != null) == shown, 20000));
	}

	static void tap(MainActivity main, String title) {
		GridView grid = grid(main);
		int i = position(main, title);
		assertTrue("no item " + title, i >= 0);
		// getChildAt counts from the first visible cell, so position i maps to child i minus
		// getFirstVisiblePosition(); i is passed as both position and id.
		grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
	}

	static void tap(MainActivity main, int name) {
		tap(main, main.getString(name));
	}

	/** Waits for a newly shown dialog other than a progress dialog. */
	static Dialog awaitDialog(Dialog before) {
		// Skipping the dialog that was latest before, and any progress dialog shown while a
		// request runs, keeps the wait from returning the spinner or a stale dialog.
		assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 20000));
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the item of that title and answers the dialog it opens. */
	static Dialog tapDialog(MainActivity main, String title) {
		// The latest dialog is recorded before the tap, so awaitDialog waits for the one this tap
		// opens.
		Dialog before = ShadowDialog.getLatestDialog();
		tap(main, title);
		return awaitDialog(before);
	}

	/** Waits for the n-th Intent of a foreign app (counted from 0) and answers it. */
	static Intent started(int n) {
		// n counts from 0, so the n-th Intent exists once the list holds more than n entries.
		assertTrue(Host.until(() -> Host.foreign.size() > n, 20000));
		return Host.foreign.get(n);
	}

	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/** Logs the trader on in the logon dialog; answers the Intent that starts the module. */
	static Intent submit(Dialog dialog, String traderID, String password, boolean remember) {
		type(dialog, R.id.etTraderID, traderID);
		type(dialog, R.id.etTraderPassword, password);
		((CheckBox) dialog.findViewById(R.id.cbRemeberUserID)).setChecked(remember);
		// The foreign Intent count is taken before the click, so started(n) returns the Intent
		// this logon sends; e.g. with one module already started, n is 1 and the second Intent is
		// answered.
		int n = Host.foreign.size();
		dialog.findViewById(R.id.btnLogonMarket).performClick();
		return started(n);
	}

	/** Presses the dialog's button that bears the given text. */
	static void press(Dialog dialog, String text) {
		// Only the positive and negative buttons are compared; a text on neither fails with
		// AssertionError.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			if (text.equals(((AlertDialog) dialog).getButton(which).getText().toString())) {
				((AlertDialog) dialog).getButton(which).performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static String message(Dialog dialog) {
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	static String error(Dialog dialog, int id) {
		CharSequence error = ((EditText) dialog.findViewById(id)).getError();
		// null when the field has no error set.
		return error == null ? null : error.toString();
	}

	/** An activated user back in MainActivity, as a trade module returns by its main action, then the markets of module 2. */
	static MarketActivity markets(ExchangeServer server, String userID, String password, String phone) {
		install("cn.com.gnnt.spot", 2);
		activated(server, userID, password, phone);
		// Starting MainActivity by its action stands for a module returning to the framework;
		// tapping the spot item there opens the market list.
		tap(awaitGrid(Host.start(MainActivity.class, new Intent("gnnt.MEBS.FrameWork.activitys.MainActivity"))), "现货交易");
		return Host.await(MarketActivity.class);
	}

	/** The grid of the tab shown, once it holds count markets. */
	static GridView shownGrid(MarketActivity market, int count) {
		GridView[] grid = new GridView[1];
		assertTrue(Host.until(() -> {
			// The first visible child of market_content is the shown tab; the check fails and is
			// retried until its grid has an adapter and exactly count items.
			ViewGroup content = (ViewGroup) market.findViewById(R.id.market_content);
			for (int i = 0; i < content.getChildCount(); i++) {
				if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
					grid[0] = (GridView) content.getChildAt(i).findViewById(R.id.gvMarket);
					return grid[0].getAdapter() != null && grid[0].getCount() == count;
				}
			}
			return false;
		}, 20000));
		return grid[0];
	}

	static void tapMarket(GridView grid, int position) {
		// The item id is taken from the grid's adapter.
		grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
	}

	static String marketName(GridView grid, int position) {
		return ((MarketInfoItem) grid.getItemAtPosition(position)).getMarketInfo().getMarketName();
	}
}
