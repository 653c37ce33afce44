/*
 * Checks the rules behind the account screens: each form reports one error at a time in a fixed
 * field order, requests for a check code are blocked for malformed phone numbers, and server
 * refusals show their message in a dialog or a toast. Several tests walk a table of field and
 * message pairs, typing a corrected value for one step before expecting the next error.
 */
package gnnt.MEBS.FrameWork;

import static gnnt.MEBS.FrameWork.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import gnnt.MEBS.FrameWork.activitys.ActivateActivity;
import gnnt.MEBS.FrameWork.activitys.ForgetPwdActivity;
import gnnt.MEBS.FrameWork.activitys.ForgetUNameActivity;
import gnnt.MEBS.FrameWork.activitys.LoadActivity;
import gnnt.MEBS.FrameWork.activitys.LoginActivity;
import gnnt.MEBS.FrameWork.activitys.RegisterActivity;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the account jobs rest on: the input checks in their order, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends WithExchangeServer {
	/**
	 * A stored code that the server rejects makes the launch fall back to login, with a toast that
	 * joins the activeError text and the server's message.
	 */
	@Test
	public void loadWithRefusedPinToastsAndGoesToLogin() {
		Context app = RuntimeEnvironment.getApplication();
		new SharedPreferenceUtils(app).savePinCode("NOSUCHPIN");
		openLogin();
		assertEquals(app.getString(R.string.activeError) + "激活码无效，请重新登录并激活", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * With no active network and the guide turned off, the load screen shows the noLan dialog, and
	 * confirming it finishes that screen.
	 */
	@Test
	public void loadWithoutNetworkShowsNoLanThenCloses() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new SharedPreferenceUtils(app).setShowGuide(false);
		Host.launch();
		LoadActivity load = Host.await(LoadActivity.class);
		confirm(awaitDialog(app.getString(R.string.noLan)));
		assertTrue(load.isFinishing());
	}

	@Test
	public void loginChecksInOrder() {
		LoginActivity a = openLogin();
		click(a, R.id.btnLogin);
		assertEquals(a.getString(R.string.username_hint), error(a, R.id.etUsername));
		assertNull(error(a, R.id.etPassword));
		type(a, R.id.etUsername, "zhangsan");
		click(a, R.id.btnLogin);
		assertEquals(a.getString(R.string.password_hint), error(a, R.id.etPassword));
		assertNull(error(a, R.id.etVerifyCode));
		type(a, R.id.etPassword, "123456");
		click(a, R.id.btnLogin);
		assertEquals(a.getString(R.string.verifyCode_hint), error(a, R.id.etVerifyCode));
		// Appending a digit to the shown code gives a code that cannot match it.
		type(a, R.id.etVerifyCode, shownCode(a) + "0");
		click(a, R.id.btnLogin);
		assertEquals(a.getString(R.string.verifyCode_validate), error(a, R.id.etVerifyCode));
		// In phone mode, an empty field and an 11-digit number with a prefix that is not accepted
		// each give their own error, and the screen is never left.
		a.findViewById(R.id.rbPhone).performClick();
		type(a, R.id.etUsername, "");
		click(a, R.id.btnLogin);
		assertEquals(a.getString(R.string.phone_hint), error(a, R.id.etUsername));
		type(a, R.id.etUsername, "15412345678");
		click(a, R.id.btnLogin);
		assertEquals(a.getString(R.string.mobileFormatError), error(a, R.id.etUsername));
		assertEquals(a, Host.current());
	}

	/**
	 * A refused logon shows a new code before the dialog is closed and keeps the typed user name
	 * until the dialog is confirmed; after that all three fields are cleared and no session
	 * exists.
	 */
	@Test
	public void refusedLogonShowsMessageNewCodeAndClears() {
		LoginActivity a = openLogin();
		String code = shownCode(a);
		fillLogin(a, "zhangsan", "wrong1", false);
		AlertDialog d = awaitDialog("密码错误");
		assertNotEquals(code, shownCode(a));
		assertEquals("zhangsan", text(a, R.id.etUsername));
		confirm(d);
		assertEquals("", text(a, R.id.etUsername));
		assertEquals("", text(a, R.id.etPassword));
		assertEquals("", text(a, R.id.etVerifyCode));
		assertNull(SessionManager.getInstance().getUserInfo());
	}

	@Test
	public void registerChecksInOrderThenRefusal() {
		click(openLogin(), R.id.btnRegister);
		RegisterActivity r = Host.await(RegisterActivity.class);
		click(r, R.id.btnRegister);
		// Without the agreement ticked, only a toast appears and no field error is set.
		assertEquals(r.getString(R.string.isRead) + r.getString(R.string.txtAgreement), ShadowToast.getTextOfLatestToast());
		assertNull(error(r, R.id.etUsername));
		r.findViewById(R.id.cbAgreeAgreement).performClick();
		int[][] steps = { { R.id.etUsername, R.string.registerUsername_hint }, { R.id.etPassword, R.string.registerPwd_hint },
				{ R.id.etPassword, R.string.registerPwdX6 }, { R.id.etConfirmPassword, R.string.registerCfmPwd_hint },
				{ R.id.etConfirmPassword, R.string.passwordNotidentical }, { R.id.etMobile, R.string.registerMobile_hint },
				{ R.id.etMobile, R.string.mobileFormatError }, { R.id.etEmail, R.string.emailFormatError },
				{ R.id.etVerifyCode, R.string.registerVerifyCode_hint } };
		// fixes[i-1] is typed into the field of step i-1 before step i is clicked: user name
		// empty, then password empty, password too short (abc), confirm empty, confirm different
		// (abcdeg), mobile empty, mobile malformed; at step 7 the mobile becomes valid and a
		// 2000-letter email must be refused within 2 seconds; at step 8 the email is cleared, an
		// empty email passes, and the missing check code is reported.
		String[] fixes = { "zhangsan", "abc", "abcdef", "abcdeg", "abcdef", "15412345678", "13700000000", "" };
		for (int i = 0; i < steps.length; i++) {
			if (i > 0) {
				type(r, steps[i - 1][0], fixes[i - 1]);
			}
			if (i == 7) {
				type(r, R.id.etEmail, "a".repeat(2000));
			}
			long start = System.currentTimeMillis();
			click(r, R.id.btnRegister);
			assertTrue("checked at once", System.currentTimeMillis() - start < 2000);
			assertEquals(r.getString(steps[i][1]), error(r, steps[i][0]));
		}
		// A 10-digit mobile is refused before any request is sent, so the server records no code
		// for it.
		type(r, R.id.etMobile, "1370000000");
		click(r, R.id.btnGetVerifyCode);
		assertEquals(r.getString(R.string.mobileFormatError), error(r, R.id.etMobile));
		assertNull(server.lastCode("1370000000"));
		type(r, R.id.etMobile, "13700000000");
		click(r, R.id.btnGetVerifyCode);
		assertTrue(Host.until(() -> server.lastCode("13700000000") != null, 20000));
		type(r, R.id.etVerifyCode, server.lastCode("13700000000"));
		// Every local check passes, but the user name is already taken, so the server's refusal
		// comes back in a dialog.
		click(r, R.id.btnRegister);
		awaitDialog("用户名已存在");
	}

	/**
	 * An empty code is caught locally; a wrong code is refused by the server, after which the
	 * field is cleared and no code is saved.
	 */
	@Test
	public void activateRefusals() {
		ActivateActivity a = logon("zhangsan", "123456", false);
		click(a, R.id.btnActivate);
		assertEquals(a.getString(R.string.etActivate_hint), error(a, R.id.etActivate));
		type(a, R.id.etActivate, "000000");
		click(a, R.id.btnActivate);
		confirm(awaitDialog("激活码错误"));
		assertEquals("", text(a, R.id.etActivate));
		assertEquals("", new SharedPreferenceUtils(a).getActiveCode());
	}

	@Test
	public void forgottenChecksInOrderAndRefusals() {
		LoginActivity login = openLogin();
		click(login, R.id.txtForgetPwd);
		ForgetPwdActivity p = Host.await(ForgetPwdActivity.class);
		click(p, R.id.btnGetVerifyCode);
		assertEquals(p.getString(R.string.fpUserIDHint), error(p, R.id.etUsername));
		// The same table walk as for registration: an empty and a differing confirm both give
		// passwordNotidentical, and once every field except the check code is filled, a wrong code
		// of 000000 is refused by the server.
		int[][] steps = { { R.id.etUsername, R.string.fpUserIDHint }, { R.id.etNewPwd, R.string.fpNewPwdHint },
				{ R.id.etNewPwd, R.string.registerPwdX6 }, { R.id.etConfirm, R.string.passwordNotidentical },
				{ R.id.etVerifyCode, R.string.registerVerifyCode_hint } };
		String[] fixes = { "zhangsan", "abc", "abc123", "abc123" };
		for (int i = 0; i < steps.length; i++) {
			if (i > 0) {
				type(p, steps[i - 1][0], fixes[i - 1]);
			}
			click(p, R.id.btnOk);
			assertEquals(p.getString(steps[i][1]), error(p, steps[i][0]));
		}
		type(p, R.id.etVerifyCode, "000000");
		click(p, R.id.btnOk);
		confirm(awaitDialog("验证码错误"));
		click(p, R.id.btnBack);

		// On the user-name screen the phone is checked before a code is sent; a valid number with
		// no code typed gives the check-code error, and asking for a code for a number with no
		// user is refused.
		click(Host.await(LoginActivity.class), R.id.txtForgetName);
		ForgetUNameActivity n = Host.await(ForgetUNameActivity.class);
		click(n, R.id.btnOk);
		assertEquals(n.getString(R.string.fnPhoneIDHint), error(n, R.id.etPhone));
		type(n, R.id.etPhone, "15412345678");
		click(n, R.id.btnGetVerifyCode);
		assertEquals(n.getString(R.string.mobileFormatError), error(n, R.id.etPhone));
		type(n, R.id.etPhone, "13600000000");
		click(n, R.id.btnOk);
		assertEquals(n.getString(R.string.registerVerifyCode_hint), error(n, R.id.etVerifyCode));
		click(n, R.id.btnGetVerifyCode);
		awaitDialog("用户不存在");
	}
}
