/*
 * Tests the market screens through the steps imported from TradeSteps, against the server field
 * the base class provides. Each test checks the screens, dialogs, loaded web pages and the intents
 * sent to trade modules. Host moves the device between steps, and Host.await waits for each screen
 * before the test reads it.
 */
package gnnt.MEBS.FrameWork;

import static gnnt.MEBS.FrameWork.TradeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.activitys.AddUserActivity;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.MarketActivity;
import gnnt.MEBS.FrameWork.activitys.MarketInfoActivity;
import gnnt.MEBS.FrameWork.activitys.NoticeActivity;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.activitys.SignRiskActivity;
import gnnt.MEBS.FrameWork20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The markets' jobs: MainActivity, MarketActivity's tabs, signing, adding a user, the notices. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest extends WithExchangeServer {
	@Test
	public void signedMarketLogsOnModule() {
		MarketActivity market = markets(server, "zhangsan", "123456", "13800000000");
		GridView grid = shownGrid(market, 1);
		assertEquals("大宗商品交易市场", marketName(grid, 0));
		tapMarket(grid, 0);
		Dialog logon = awaitDialog(null);
		assertEquals("T2001", ((EditText) logon.findViewById(R.id.etTraderID)).getText().toString());
		type(logon, R.id.etTraderPassword, "111111");
		logon.findViewById(R.id.btnLogonMarket).performClick();
		// The module lives outside the app, so its start is read back with started(0); it is told
		// to return to MainActivity.
		Intent module = started(0);
		assertEquals("cn.com.gnnt.spot.MAIN", module.getAction());
		assertEquals("T2001", module.getStringExtra("traderID"));
		assertEquals("gnnt.MEBS.FrameWork.activitys.MainActivity", module.getStringExtra("mainAction"));
		MainActivity main = Host.await(MainActivity.class);
		// Starting the module closes the market screen and leaves MainActivity on top, where the
		// logout item appears once logged on.
		assertTrue(market.isFinishing());
		awaitItem(main, R.string.logout, true);
	}

	@Test
	public void unbindingRebuildsTabs() {
		MarketActivity market = markets(server, "zhangsan", "123456", "13800000000");
		GridView grid = shownGrid(market, 1);
		// A long press puts the grid into deleting mode, which shows each market's cross icon.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 20);
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.cross_icon_ll).getVisibility());
		// The first back press only leaves deleting mode and keeps the screen open; the second, at
		// the end, finishes it.
		market.onBackPressed();
		assertFalse(market.isFinishing());
		assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.cross_icon_ll).getVisibility());
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 20);
		tapMarket(grid, 0);
		Dialog confirm = awaitDialog(null);
		assertEquals(String.format(market.getString(R.string.unbindConfirm), "大宗商品交易市场"), message(confirm));
		press(confirm, market.getString(R.string.confirmDialogPositiveBtnName));
		// Unbinding is expected to switch to the unsigned tab, where the market just unbound now
		// appears.
		assertTrue(Host.until(() -> market.notSignRadioButton.isChecked(), 20000));
		GridView unsigned = shownGrid(market, 2);
		assertEquals("大宗商品交易市场", marketName(unsigned, 0));
		market.onBackPressed();
		assertTrue(market.isFinishing());
	}

	@Test
	public void rebuiltTabsShowEachMarketOnce() {
		MarketActivity market = markets(server, "zhangsan", "123456", "13800000000");
		shownGrid(market, 1);
		market.notSignRadioButton.performClick();
		shownGrid(market, 1);
		for (int tab : new int[] { R.id.rbNotSign, R.id.rbSigned }) {
			market.findViewById(tab).performClick();
			// Each tab's fragment is found by the string form of its radio button's id. Detaching
			// and attaching it rebuilds its views; the test repeats this for both tabs and then
			// for a recreated screen.
			Fragment fragment = market.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
			market.getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
			Host.settle(100);
			shownGrid(market, 1);
		}
		MarketActivity recreated = (MarketActivity) Host.recreate();
		shownGrid(recreated, 1);
		Host.settle(300);
		ViewGroup content = (ViewGroup) recreated.findViewById(R.id.market_content);
		int shown = 0;
		// Counts the visible children of the content frame: after the rebuilds and the recreation,
		// exactly one tab's view may show.
		for (int i = 0; i < content.getChildCount(); i++) {
			shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void leavingWhileLogosLoadLetsTheirWorkerEnd() throws Exception {
		MarketActivity market = markets(server, "zhangsan", "123456", "13800000000");
		shownGrid(market, 1);
		// A server socket on a free loopback port that accepts connections but never answers, so
		// the logo request hangs.
		try (ServerSocket stalled = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
			SessionManager.getInstance().setUpdateUrl("http://" + stalled.getInetAddress().getHostAddress() + ":" + stalled.getLocalPort());
			// A 20 ms accept timeout keeps accept from blocking the test thread, so Host.until can
			// step the device between tries.
			stalled.setSoTimeout(20);
			Socket[] logo = new Socket[1];
			market.notSignRadioButton.performClick();
			assertTrue(Host.until(() -> (logo[0] = accept(stalled)) != null, 20000));
			ViewGroup content = (ViewGroup) market.findViewById(R.id.market_content);
			GridView unsigned = (GridView) content.getChildAt(content.getChildCount() - 1).findViewById(R.id.gvMarket);
			// The screen is finished and destroyed while the logo request is still waiting on the
			// socket.
			market.finish();
			assertTrue(Host.until(() -> market.isDestroyed(), 20000));
			// Closing both sockets makes the hung request fail. The grid captured before destroy
			// is then expected to get its adapter.
			logo[0].close();
			stalled.close();
			assertTrue(Host.until(() -> unsigned.getAdapter() != null, 20000));
		}
	}

	private static Socket accept(ServerSocket server) {
		// Returns null on the accept timeout, which is an IOException, and on any other failure.
		try {
			return server.accept();
		} catch (IOException e) {
			return null;
		}
	}

	@Test
	public void signingBindsTraderWhoseModuleIsToldItsMarket() {
		MarketActivity market = markets(server, "zhangsan", "123456", "13800000000");
		shownGrid(market, 1);
		market.notSignRadioButton.performClick();
		GridView unsigned = shownGrid(market, 1);
		assertEquals("农产品现货市场", marketName(unsigned, 0));
		tapMarket(unsigned, 0);
		MarketInfoActivity info = Host.await(MarketInfoActivity.class);
		assertEquals("http://m.exchange.example:30200/files/pages/market21.html",
				shadowOf((WebView) info.findViewById(R.id.webView)).getLastLoadedUrl());
		info.findViewById(R.id.btnNext).performClick();
		SignRiskActivity sign = Host.await(SignRiskActivity.class);
		sign.findViewById(R.id.btnSign).performClick();
		Dialog dialog = awaitDialog(null);
		// For a market still to be signed, this dialog hides the open-user row that the logon
		// dialog in TradeJobsTest shows.
		assertEquals(View.GONE, dialog.findViewById(R.id.llOpenUser).getVisibility());
		type(dialog, R.id.sign_username, "T2101");
		type(dialog, R.id.sign_password, "111111");
		dialog.findViewById(R.id.btnSigning).performClick();
		MarketActivity signed = Host.await(MarketActivity.class);
		// Signing brings up a new MarketActivity instance and finishes the signing screen, while
		// the first market screen stays underneath.
		assertTrue(signed != market && sign.isFinishing());
		GridView both = shownGrid(signed, 2);
		assertEquals("农产品现货市场", marketName(both, 1));
		tapMarket(both, 1);
		submit(awaitDialog(dialog), "T2101", "111111", false);
		assertTrue(Host.until(() -> signed.isFinishing(), 20000));
		// Back on the first market screen leads to MainActivity. Its module tap now carries the
		// newly signed market's ID, 21, the same number as in its page's name.
		market.onBackPressed();
		MainActivity main = Host.await(MainActivity.class);
		awaitItem(main, R.string.logout, true);
		tap(main, "现货交易");
		assertEquals(21, started(1).getIntExtra("marketID", -1));
	}

	@Test
	public void noSignedMarketShowsUnsignedTabAndHomeGoesToMain() {
		MarketActivity market = markets(server, "lisi", "654321", "13900000000");
		// This user has no signed market, so the screen is expected to switch to the unsigned tab
		// by itself.
		assertTrue(Host.until(() -> market.notSignRadioButton.isChecked(), 20000));
		tapMarket(shownGrid(market, 2), 0);
		// The info screen's home button leads to MainActivity, not back to the market list.
		Host.await(MarketInfoActivity.class).findViewById(R.id.btnHome).performClick();
		Host.await(MainActivity.class);
	}

	@Test
	public void addUserLoadsMarketPage() {
		install("cn.com.gnnt.spot", 2);
		OneMarketMainActivity main = activated(server);
		// The open-user button in the module's logon dialog leads to the add-user page.
		tapDialog(main, "现货交易").findViewById(R.id.btnOpenUser).performClick();
		AddUserActivity add = Host.await(AddUserActivity.class);
		assertEquals("http://m.exchange.example:30200/files/pages/adduser20.html",
				shadowOf((WebView) add.findViewById(R.id.webViewAddUser)).getLastLoadedUrl());
		add.findViewById(R.id.btnBack).performClick();
		Host.await(OneMarketMainActivity.class);
	}

	@Test
	public void noticeListsNotices() throws Exception {
		activated(server);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Opens the notices as a user does, by sending the content intent of the first
		// notification posted.
		shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
		NoticeActivity notice = Host.await(NoticeActivity.class);
		ListView list = (ListView) notice.findViewById(R.id.lvNotice);
		assertEquals(3, list.getCount());
		assertEquals("国庆节期间休市安排已公布。", list.getItemAtPosition(0));
		notice.findViewById(R.id.btnBack).performClick();
		Host.await(OneMarketMainActivity.class);
	}
}
