/*
 * Runs each account job through the real screens against the server set up by WithExchangeServer:
 * launching with and without a stored activation code, logging on by user ID or by phone,
 * registering, recovering a password or user name, activating, and the first-run guide. Each test
 * drives the app through the AccountSteps helpers and Host, then checks which screen was reached
 * and what was stored in preferences, in the session or in the notification manager.
 */
package gnnt.MEBS.FrameWork;

import static gnnt.MEBS.FrameWork.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.activitys.ActivateActivity;
import gnnt.MEBS.FrameWork.activitys.AgreementActivity;
import gnnt.MEBS.FrameWork.activitys.ForgetPwdActivity;
import gnnt.MEBS.FrameWork.activitys.ForgetUNameActivity;
import gnnt.MEBS.FrameWork.activitys.GuideActivity;
import gnnt.MEBS.FrameWork.activitys.LoadActivity;
import gnnt.MEBS.FrameWork.activitys.LoginActivity;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.activitys.RegisterActivity;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs from launch to activation, each run from its start as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends WithExchangeServer {
	/**
	 * Only openLogin is called: with nothing stored, reaching the login screen is the whole check.
	 */
	@Test
	public void loadWithoutPinGoesToLogin() {
		openLogin();
	}

	/**
	 * A first activation stores the code, then Host and the session are reset so the relaunch
	 * starts cold; it must still go straight to the main screen with the user, the code and a
	 * positive session ID restored, store the notice ID and post exactly one notification.
	 */
	@Test
	public void loadWithPinOpensMainAndNotices() {
		// an earlier run activated this device
		activate(server, logon("zhangsan", "123456", false), "13800000000");
		Host.await(OneMarketMainActivity.class);
		String pin = server.pinOf("zhangsan");
		Host.reset();
		SessionManager.getInstance().reset();

		Host.launch();
		Host.await(OneMarketMainActivity.class);
		LogonUserInfo user = SessionManager.getInstance().getUserInfo();
		assertEquals("zhangsan", user.getUserID());
		assertEquals(pin, user.getPinsCode());
		assertTrue(user.getSessionID() > 0);
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(3, new SharedPreferenceUtils(app).getNoticeID());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	/**
	 * The session is reset between the two logons; with the phone flag set, the typed phone number
	 * resolves to a user ID different from the text typed.
	 */
	@Test
	public void loginByUserIDAndByPhone() {
		logon("zhangsan", "123456", false);
		assertEquals("zhangsan", SessionManager.getInstance().getUserInfo().getUserID());
		assertTrue(SessionManager.getInstance().getUserInfo().getSessionID() > 0);
		Host.reset();
		SessionManager.getInstance().reset();
		logon("13900000000", "654321", true);
		LogonUserInfo user = SessionManager.getInstance().getUserInfo();
		assertEquals("lisi", user.getUserID());
	}

	@Test
	public void register() {
		click(openLogin(), R.id.btnRegister);
		RegisterActivity r = Host.await(RegisterActivity.class);
		click(r, R.id.txtAgreement);
		click(Host.await(AgreementActivity.class), R.id.btnBack);
		Host.await(RegisterActivity.class);
		r.findViewById(R.id.cbAgreeAgreement).performClick();
		type(r, R.id.etUsername, "wangwu");
		type(r, R.id.etAlias, "王五");
		type(r, R.id.etPassword, "abcdef");
		type(r, R.id.etConfirmPassword, "abcdef");
		type(r, R.id.etMobile, "13700000000");
		type(r, R.id.etEmail, "wangwu@example.com");
		click(r, R.id.btnGetVerifyCode);
		// After a code is requested, the button stays unclickable and shows a countdown; the
		// seconds are pulled out of its text, checked against the balanceSeconds format and must
		// lie between 171 and 180.
		assertTrue(Host.until(() -> !r.findViewById(R.id.btnGetVerifyCode).isClickable(), 20000));
		String left = text(r, R.id.btnGetVerifyCode);
		int seconds = Integer.parseInt(left.replaceAll("\\D", ""));
		assertEquals(String.format(r.getString(R.string.balanceSeconds), seconds), left);
		assertTrue(seconds > 170 && seconds <= 180);
		type(r, R.id.etVerifyCode, server.lastCode("13700000000"));
		click(r, R.id.btnRegister);
		assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btnSuccess) != null, 20000));
		// The success dialog echoes each field that was entered, and logging on as the new user
		// leads to activation, not to the main screen.
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("wangwu", text(done, R.id.txtUsername));
		assertEquals("王五", text(done, R.id.txtRegisterAlias));
		assertEquals("13700000000", text(done, R.id.txtRegisterMobile));
		assertEquals("wangwu@example.com", text(done, R.id.txtRegisterEmail));
		done.findViewById(R.id.btnSuccess).performClick();
		LoginActivity login = Host.await(LoginActivity.class);
		fillLogin(login, "wangwu", "abcdef", false);
		Host.await(ActivateActivity.class);
	}

	/**
	 * The check code goes to the phone on file for the user; after the success dialog, the new
	 * password must log on and reach activation.
	 */
	@Test
	public void forgotPassword() {
		LoginActivity login = openLogin();
		click(login, R.id.txtForgetPwd);
		ForgetPwdActivity f = Host.await(ForgetPwdActivity.class);
		type(f, R.id.etUsername, "zhangsan");
		click(f, R.id.btnGetVerifyCode);
		assertTrue(Host.until(() -> server.lastCode("13800000000") != null, 20000));
		type(f, R.id.etNewPwd, "abc123");
		type(f, R.id.etConfirm, "abc123");
		type(f, R.id.etVerifyCode, server.lastCode("13800000000"));
		click(f, R.id.btnOk);
		confirm(awaitDialog(f.getString(R.string.backPasswordSuccess)));
		fillLogin(Host.await(LoginActivity.class), "zhangsan", "abc123", false);
		Host.await(ActivateActivity.class);
	}

	/**
	 * A code sent to the phone recovers the user name, which the success dialog shows through the
	 * fnSuccess format.
	 */
	@Test
	public void forgotUserName() {
		click(openLogin(), R.id.txtForgetName);
		ForgetUNameActivity f = Host.await(ForgetUNameActivity.class);
		type(f, R.id.etPhone, "13900000000");
		click(f, R.id.btnGetVerifyCode);
		assertTrue(Host.until(() -> server.lastCode("13900000000") != null, 20000));
		type(f, R.id.etVerifyCode, server.lastCode("13900000000"));
		click(f, R.id.btnOk);
		confirm(awaitDialog(String.format(f.getString(R.string.fnSuccess), "lisi")));
		Host.await(LoginActivity.class);
	}

	/**
	 * The code the server issued must equal both the one saved in preferences and the one held in
	 * the session.
	 */
	@Test
	public void activateStoresPin() {
		activate(server, logon("zhangsan", "123456", false), "13800000000");
		Host.await(OneMarketMainActivity.class);
		String pin = server.pinOf("zhangsan");
		assertTrue(pin != null);
		assertEquals(pin, new SharedPreferenceUtils(RuntimeEnvironment.getApplication()).getActiveCode());
		assertEquals(pin, SessionManager.getInstance().getUserInfo().getPinsCode());
	}

	@Test
	public void splashGuideToLoad() {
		Host.launch();
		GuideActivity g = Host.await(GuideActivity.class);
		ViewPager pager = (ViewPager) g.findViewById(R.id.viewpager);
		// Jumps to the last guide page and lets the pager settle; the child with a click listener
		// is taken as the way out, and if no child has one, last stays null and the click throws.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		Host.settle(100);
		View last = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				last = pager.getChildAt(i);
			}
		}
		last.performClick();
		Host.await(LoadActivity.class);
		// Passing the guide clears the first-run flag, so later launches skip the guide.
		assertFalse(new SharedPreferenceUtils(g).isFirstIn());
	}
}
