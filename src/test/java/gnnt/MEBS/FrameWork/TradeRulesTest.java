/*
 * Drives the app, against the exchange server the superclass provides, through the refusals its
 * trade and market jobs must give, using the TradeSteps helpers for taps and waits. The trader
 * logon test checks empty fields and a wrong password, then logs on. It then ends that trader's
 * session at the trade server without the app's knowledge, and shows the second module reporting
 * the dead session. The signing test checks the same field rules in the signing dialog, and the
 * last test starts the add-user screen without its URL.
 */
package gnnt.MEBS.FrameWork;

import static gnnt.MEBS.FrameWork.TradeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.VO.request.trade.LogoffReqVO;
import gnnt.MEBS.FrameWork.activitys.AddUserActivity;
import gnnt.MEBS.FrameWork.activitys.MarketActivity;
import gnnt.MEBS.FrameWork.activitys.MarketInfoActivity;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.activitys.SignRiskActivity;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The checks and refusals that the trade and market jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class TradeRulesTest extends WithExchangeServer {
	@Test
	public void traderLogonChecksAndRefusals() {
		install("cn.com.gnnt.spot", 2);
		install("cn.com.gnnt.order", 1);
		OneMarketMainActivity main = activated(server);
		Dialog dialog = tapDialog(main, "现货交易");
		dialog.findViewById(R.id.btnLogonMarket).performClick();
		// With both fields empty only the trader ID field carries an error; the password check is
		// reached once an ID is typed.
		assertEquals(main.getString(R.string.sign_name_hint), error(dialog, R.id.etTraderID));
		type(dialog, R.id.etTraderID, "T2001");
		dialog.findViewById(R.id.btnLogonMarket).performClick();
		assertEquals(main.getString(R.string.sign_password_hint), error(dialog, R.id.etTraderPassword));
		type(dialog, R.id.etTraderPassword, "999999");
		dialog.findViewById(R.id.btnLogonMarket).performClick();
		// A wrong password yields only a toast; the next check confirms that no module app was
		// started for it.
		assertTrue(Host.until(() -> "交易商ID或密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertTrue(Host.foreign.isEmpty());
		// Remember is off here, so the saved trader ID must stay empty after a successful logon.
		Intent module = submit(dialog, "T2001", "111111", false);
		assertEquals("", new SharedPreferenceUtils(main).getSavedTraderID());
		// the trader's session ends at the trade server
		LogoffReqVO logoff = new LogoffReqVO();
		logoff.setUserID("T2001");
		// The session ID comes from the module's start Intent, read as 0 if that extra were
		// missing.
		logoff.setSessionID(module.getLongExtra("sessionID", 0));
		new HTTPCommunicate(module.getStringExtra("communicateUrl")).getResponseVO(logoff);
		// Waits for the logout item that the logged-on trader brings to the grid.
		awaitItem(main, R.string.logout, true);
		// Picking the first server of the second module reuses the ended session, so the app
		// answers with the expired-session message and starts nothing: the foreign list still
		// holds only the first module's Intent.
		Dialog servers = tapDialog(main, "订单交易");
		((ListView) servers.findViewById(R.id.lvSelServer)).performItemClick(null, 0, 0);
		assertEquals("交易商会话已失效，请重新登录", message(awaitDialog(servers)));
		assertEquals(1, Host.foreign.size());
	}

	@Test
	public void signingChecksAndRefusal() {
		// The not-signed tab is chosen, where one market is expected; tapping it leads through its
		// info screen to the risk-signing screen.
		markets(server, "zhangsan", "123456", "13800000000").notSignRadioButton.performClick();
		tapMarket(shownGrid(Host.await(MarketActivity.class), 1), 0);
		Host.await(MarketInfoActivity.class).findViewById(R.id.btnNext).performClick();
		SignRiskActivity sign = Host.await(SignRiskActivity.class);
		sign.findViewById(R.id.btnSign).performClick();
		// null as the earlier dialog accepts any showing non-progress dialog.
		Dialog dialog = awaitDialog(null);
		dialog.findViewById(R.id.btnSigning).performClick();
		assertEquals(sign.getString(R.string.sign_name_hint), error(dialog, R.id.sign_username));
		type(dialog, R.id.sign_username, "T2101");
		dialog.findViewById(R.id.btnSigning).performClick();
		assertEquals(sign.getString(R.string.sign_password_hint), error(dialog, R.id.sign_password));
		type(dialog, R.id.sign_password, "000000");
		dialog.findViewById(R.id.btnSigning).performClick();
		// The refusal comes as a separate alert; the signing dialog and its screen stay open so
		// the user can try again.
		assertEquals("交易商ID或密码错误", message(awaitDialog(dialog)));
		assertTrue(dialog.isShowing() && !sign.isFinishing());
	}

	@Test
	public void addUserWithoutUrlCloses() {
		// An Intent with no extras carries no URL, so the screen finishes at once and shows the
		// error toast.
		AddUserActivity add = Host.start(AddUserActivity.class, new Intent());
		assertTrue(add.isFinishing());
		assertEquals(add.getString(R.string.error), ShadowToast.getTextOfLatestToast());
	}
}
