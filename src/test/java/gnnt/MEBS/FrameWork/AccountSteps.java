/*
 * Drives the account screens as a user would, on top of Host. Each tap is followed by Host.settle,
 * so the work it posts and the screens it starts have run before the next read. openLogin,
 * fillLogin and activate chain into logon and activation. fillLogin types the login screen's code,
 * read by reflection, and activate waits on the stub server for the SMS code. The dialog and
 * screen waits give up after 20 seconds and then fail the test through an assertion.
 */
package gnnt.MEBS.FrameWork;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.activitys.ActivateActivity;
import gnnt.MEBS.FrameWork.activitys.LoginActivity;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import stubserver.ExchangeServer;

/** What a user does on the account screens: typing, tapping, reading dialogs and the code image. */
final class AccountSteps {
	private AccountSteps() {
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// A spell of 100 ms must pass with nothing new on the device, so a screen this click
		// starts is already up when the caller looks.
		Host.settle(100);
	}

	/** The error the field shows, as text (null when none). */
	static String error(Activity a, int id) {
		CharSequence e = ((EditText) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Waits for a message dialog with that text and answers it. */
	static AlertDialog awaitDialog(String message) {
		// message must not be null, since it is the receiver of equals; String.valueOf turns a
		// dialog without a message into text that never matches.
		assertTrue("no dialog: " + message, Host.until(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		}, 20000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the dialog's positive button. */
	static void confirm(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(100);
	}

	/**
	 * The code the login screen's image shows. Robolectric draws no pixels, so the user's eyes read
	 * the text the image was drawn from.
	 */
	static String shownCode(LoginActivity a) {
		try {
			// Ties the helper to that private field's name: if the field is renamed, every login
			// in the tests fails with an IllegalStateException.
			Field f = LoginActivity.class.getDeclaredField("validateCode");
			f.setAccessible(true);
			return (String) f.get(a);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the app after its guide was seen: splash, loading, then login when no PIN is stored. */
	static LoginActivity openLogin() {
		// Without this flag the launcher routes to the guide instead of loading, as StartTest
		// checks.
		new SharedPreferenceUtils(RuntimeEnvironment.getApplication()).setShowGuide(false);
		Host.launch();
		return Host.await(LoginActivity.class);
	}

	/** Fills and sends the login form (by phone when byPhone). */
	static void fillLogin(LoginActivity a, String name, String password, boolean byPhone) {
		a.findViewById(byPhone ? R.id.rbPhone : R.id.rbUserName).performClick();
		type(a, R.id.etUsername, name);
		type(a, R.id.etPassword, password);
		type(a, R.id.etVerifyCode, shownCode(a));
		click(a, R.id.btnLogin);
	}

	/** Logs on from the loading screen; answers the activation screen. */
	static ActivateActivity logon(String name, String password, boolean byPhone) {
		fillLogin(openLogin(), name, password, byPhone);
		return Host.await(ActivateActivity.class);
	}

	/** Asks for an activation code and enters the one the SMS brought. */
	static void activate(ExchangeServer server, ActivateActivity a, String phone) {
		click(a, R.id.btnGetActivateCode);
		// The stub server records the code it sent to the phone; the field is filled only once a
		// code is there, and the test fails if none arrives within 20 seconds.
		assertTrue(Host.until(() -> server.lastCode(phone) != null, 20000));
		type(a, R.id.etActivate, server.lastCode(phone));
		click(a, R.id.btnActivate);
	}
}
