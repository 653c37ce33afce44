/*
 * Tests what OneMarketMainActivity does with trade modules for an activated user. It covers the
 * grid's module states and functions, the logon dialog and the intents it starts, sessions shared
 * between modules, and the choice of quotation server. It also covers install and update prompts,
 * password change, logout and exit. install calls before activation set up each case, and the
 * started intents are read back in order with started. Some tests then ask the stub server
 * directly whether a session has ended.
 */
package gnnt.MEBS.FrameWork;

import static gnnt.MEBS.FrameWork.TradeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.request.LogoutRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.CheckUserReqVO;
import gnnt.MEBS.FrameWork.VO.response.LogoutResponseVO;
import gnnt.MEBS.FrameWork.VO.response.trade.CheckUserRepVO;
import gnnt.MEBS.FrameWork.activitys.ChangePasswordActivity;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.activitys.WaitActivity;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's trade-module jobs (OneMarketMainActivity), from an activated user's start. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest extends WithExchangeServer {
	@Test
	public void gridShowsModulesAndFunctions() {
		install("cn.com.gnnt.spot", 2);
		install("cn.com.gnnt.order", 0);
		OneMarketMainActivity main = activated(server);
		assertEquals("1", SessionManager.getInstance().getHqMarketID());
		// Read with closedAndOutdatedModulesShowScreensAndPrompts: state 1 goes with the install
		// prompt, 2 with the forced update for the module installed at 0, and 3 with the waiting
		// screen. State 0 belongs to the module installed at 2, which opens the logon dialog.
		assertEquals(1, item(main, "行情").getSysState());
		assertEquals(0, item(main, "现货交易").getSysState());
		assertEquals(2, item(main, "订单交易").getSysState());
		assertEquals(3, item(main, "仓单交易").getSysState());
		assertNotNull(item(main, "现货交易").getIcon());
		for (int name : new int[] { R.string.traffic, R.string.update, R.string.about, R.string.setting, R.string.exit }) {
			assertNotNull(item(main, main.getString(name)));
		}
		// Logout and password change are offered only after a module logon; before it they are
		// absent.
		assertNull(item(main, main.getString(R.string.logout)));
		assertNull(item(main, main.getString(R.string.changepwd)));
	}

	@Test
	public void logonDialogStartsModule() {
		install("cn.com.gnnt.spot", 2);
		OneMarketMainActivity main = activated(server);
		Dialog dialog = tapDialog(main, "现货交易");
		// The open-user row shows here, and the spot module has one server to choose from.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.llOpenUser).getVisibility());
		assertEquals(1, ((Spinner) dialog.findViewById(R.id.sel_server)).getCount());
		Intent module = submit(dialog, "T2001", "111111", true);
		assertEquals("cn.com.gnnt.spot.MAIN", module.getAction());
		assertEquals("T2001", module.getStringExtra("traderID"));
		// Each logon gets a positive session ID from the server, which later module starts reuse.
		assertTrue(module.getLongExtra("sessionID", 0) > 0);
		assertTrue(module.hasExtra("commodityID"));
		assertEquals(TRADE_URL + "communicate", module.getStringExtra("communicateUrl"));
		assertEquals(20, module.getIntExtra("marketID", 0));
		assertEquals(ONE_MAIN, module.getStringExtra("mainAction"));
		// The trader ID and a random key for market 20 and that trader are saved on logon.
		SharedPreferenceUtils prefs = new SharedPreferenceUtils(main);
		assertEquals("T2001", prefs.getSavedTraderID());
		assertFalse(prefs.getRandomKey(20, "T2001").isEmpty());
		awaitItem(main, R.string.logout, true);
		awaitItem(main, R.string.changepwd, true);
	}

	@Test
	public void loggedOnModulesStartWithSession() {
		install("cn.com.gnnt.spot", 2);
		install("cn.com.gnnt.order", 1);
		OneMarketMainActivity main = activated(server);
		Dialog logon = tapDialog(main, "订单交易");
		Spinner servers = (Spinner) logon.findViewById(R.id.sel_server);
		// The order module offers two servers; picking the second makes its communicate URL the
		// backup one.
		assertEquals(2, servers.getCount());
		servers.setSelection(1);
		Intent order = submit(logon, "T2001", "111111", true);
		assertEquals(TRADE_URL + "backup", order.getStringExtra("communicateUrl"));
		awaitItem(main, R.string.logout, true);
		// Once logged on, tapping a module starts it directly with the same session. The spot
		// module shares that session but keeps its own communicate URL.
		tap(main, "订单交易");
		assertEquals(order.getLongExtra("sessionID", 0), started(1).getLongExtra("sessionID", 0));
		tap(main, "现货交易");
		Intent spot = started(2);
		assertEquals("cn.com.gnnt.spot.MAIN", spot.getAction());
		assertEquals(order.getLongExtra("sessionID", 0), spot.getLongExtra("sessionID", 0));
		assertEquals(TRADE_URL + "communicate", spot.getStringExtra("communicateUrl"));
	}

	@Test
	public void quotationStartsWithChosenServer() {
		install("cn.com.gnnt.quotation", 1);
		OneMarketMainActivity main = activated(server);
		((ListView) tapDialog(main, "行情").findViewById(R.id.lvSelServer)).performItemClick(null, 1, 1);
		Intent quotation = started(0);
		assertEquals("联通行情", new SharedPreferenceUtils(main).getQuotationName());
		assertEquals(main.getString(R.string.saveQuotationSuccess), ShadowToast.getTextOfLatestToast());
		assertEquals("cn.com.gnnt.quotation.MAIN", quotation.getAction());
		assertEquals("127.0.0.1", quotation.getStringExtra("quotationIP"));
		assertEquals(30220, quotation.getIntExtra("quotationSocketPort", 0));
		assertEquals(30221, quotation.getIntExtra("quotationHttpPort", 0));
		assertEquals(ONE_MAIN, quotation.getStringExtra("mainAction"));
		assertEquals(20, quotation.getIntExtra("marketID", 0));
		assertEquals("1", quotation.getStringExtra("hqMarketID"));
		tap(main, "行情");
		assertEquals(30220, started(1).getIntExtra("quotationSocketPort", 0));
		// The second tap asks nothing: the latest dialog has no server list.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.lvSelServer));
	}

	@Test
	public void closedAndOutdatedModulesShowScreensAndPrompts() {
		install("cn.com.gnnt.spot", 1);
		install("cn.com.gnnt.order", 0);
		OneMarketMainActivity main = activated(server);
		tap(main, "仓单交易");
		// The closed module opens a waiting screen titled with its name.
		assertEquals("仓单交易", ((TextView) Host.await(WaitActivity.class).findViewById(R.id.title)).getText().toString());
		Host.current().findViewById(R.id.btnBack).performClick();
		Host.await(OneMarketMainActivity.class);
		// Each prompt's text has the module name or a version number formatted into it. The
		// optional update's next button leads on to the logon dialog.
		assertEquals(String.format(main.getString(R.string.installInfo), "行情"), message(tapDialog(main, "行情")));
		assertEquals(String.format(main.getString(R.string.updateForce_Model), 1), message(tapDialog(main, "订单交易")));
		Dialog update = tapDialog(main, "现货交易");
		assertEquals(String.format(main.getString(R.string.updateInfo_Model), 2), message(update));
		press(update, main.getString(R.string.update_btnnext));
		assertNotNull(awaitDialog(update).findViewById(R.id.etTraderID));
	}

	@Test
	public void changePasswordChecksThenLogsOnWithNewOne() {
		install("cn.com.gnnt.spot", 2);
		plugin("cn.com.gnnt.spot");
		OneMarketMainActivity main = activated(server);
		submit(tapDialog(main, "现货交易"), "T2001", "111111", true);
		awaitItem(main, R.string.changepwd, true);
		tap(main, R.string.changepwd);
		ChangePasswordActivity change = Host.await(ChangePasswordActivity.class);
		EditText old = (EditText) change.findViewById(R.id.etOldPwd);
		EditText fresh = (EditText) change.findViewById(R.id.etNewPwd);
		EditText confirm = (EditText) change.findViewById(R.id.etConfirm);
		// The checks run in field order, and each one stops the submit: empty old password, then
		// empty new one, then a confirmation that differs, which reuses the confirm_isempty text.
		change.findViewById(R.id.btnOk).performClick();
		assertEquals(main.getString(R.string.oldpwd_isempty), old.getError().toString());
		old.setText("000000");
		change.findViewById(R.id.btnOk).performClick();
		assertEquals(main.getString(R.string.newpwd_isempty), fresh.getError().toString());
		fresh.setText("abc123");
		confirm.setText("abc124");
		change.findViewById(R.id.btnOk).performClick();
		assertEquals(main.getString(R.string.confirm_isempty), confirm.getError().toString());
		confirm.setText("abc123");
		change.findViewById(R.id.btnOk).performClick();
		// The server refuses the wrong old password, and its own message appears in a dialog.
		Dialog refused = awaitDialog(null);
		assertEquals("原密码错误", message(refused));
		old.setText("111111");
		change.findViewById(R.id.btnOk).performClick();
		Dialog done = awaitDialog(refused);
		assertEquals(main.getString(R.string.changePwdSuccess), message(done));
		press(done, main.getString(R.string.ok));
		Host.await(OneMarketMainActivity.class);
		// Logging out and on again with the new password shows the server took the change; the
		// trader ID is still filled in from the saved one.
		tap(main, R.string.logout);
		awaitItem(main, R.string.logout, false);
		Dialog logon = tapDialog(main, "现货交易");
		assertEquals("T2001", ((EditText) logon.findViewById(R.id.etTraderID)).getText().toString());
		submit(logon, "T2001", "abc123", true);
	}

	@Test
	public void logoutEndsModuleSessions() {
		install("cn.com.gnnt.spot", 2);
		OneMarketMainActivity main = activated(server);
		// The counter that plugin returns is expected to read 1 after the one logout below.
		int[] logouts = plugin("cn.com.gnnt.spot");
		Intent module = submit(tapDialog(main, "现货交易"), "T2001", "111111", true);
		awaitItem(main, R.string.logout, true);
		tap(main, R.string.logout);
		awaitItem(main, R.string.logout, false);
		assertNull(item(main, main.getString(R.string.changepwd)));
		assertEquals(1, logouts[0]);
		// Asks the server directly whether the module's session is still valid; a negative return
		// code shows that logout ended it.
		CheckUserReqVO check = new CheckUserReqVO();
		check.setModuleID("15");
		check.setSessionID(module.getLongExtra("sessionID", 0));
		check.setUserID("T2001");
		assertTrue(((CheckUserRepVO) new HTTPCommunicate(module.getStringExtra("communicateUrl")).getResponseVO(check))
				.getResult().getRetCode() < 0);
	}

	@Test
	public void exitConfirmedClosesEverything() {
		OneMarketMainActivity main = activated(server);
		// The request is built while still logged on, so it carries the session that exit should
		// end.
		LogoutRequestVO logout = new LogoutRequestVO();
		logout.setSessionID(SessionManager.getInstance().getUserInfo().getSessionID());
		main.onBackPressed();
		Dialog ask = awaitDialog(null);
		assertEquals(main.getString(R.string.exitMessage), message(ask));
		press(ask, main.getString(R.string.confirmDialogNegativeBtnName));
		Host.settle(300);
		assertSame(main, Host.current());
		tap(main, R.string.exit);
		press(awaitDialog(ask), main.getString(R.string.confirmDialogPositiveBtnName));
		// Confirming finishes every screen, so current finds none.
		assertTrue(Host.until(() -> Host.current() == null, 20000));
		// The same session's logout is refused afterwards, which shows that exit already logged it
		// out on the server.
		assertTrue(((LogoutResponseVO) SessionManager.getInstance().getHttpCommunicate().getResponseVO(logout))
				.getResult().getRetCode() < 0);
	}
}
