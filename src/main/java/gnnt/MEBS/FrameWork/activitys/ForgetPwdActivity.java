/*
 * Lets a user reset a forgotten password in two round trips: first a verify-code request built
 * from the username, then a submit carrying the username, new password and code. Both requests are
 * queued on MainService as RequestTask objects. Replies come back through the listener registered
 * in onCreate, which tells them apart by response type. A successful code reply starts a
 * three-minute countdown that shows the remaining seconds on the get-code button and keeps it
 * unclickable until the countdown ends; onDestroy cancels it. A successful reset shows a dialog
 * whose button closes the screen.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.VO.request.BackPasswordRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetCodeForPasswordRequestVO;
import gnnt.MEBS.FrameWork.VO.response.BackPasswordResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetCodeForPasswordResponseVO;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class ForgetPwdActivity extends BaseActivity {
	private TextView titleView;
	private Button backButton;
	private EditText usernameEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private EditText verifyCodeEdit;
	private Button okButton;
	private Button getCodeButton;

	/**
	 * Read once in onCreate from R.string.balanceSeconds and filled by onTick with the whole
	 * seconds left.
	 */
	private String timerFormat;
	private CodeCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd);
		initViews();
		timerFormat = getString(R.string.balanceSeconds);
		// 60 * 3 * 1000 = 180000 ms in all with 1000 ms ticks, so the button label counts down
		// from about 180 seconds.
		countDownTimer = new CodeCountDownTimer(60 * 3 * 1000, 1000);
		// Registers callback as the receiver of responses; both request methods depend on it being
		// set before any button can be clicked.
		setResponseListener(callback);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.title_forgetpwd);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		usernameEdit = (EditText) findViewById(R.id.etUsername);
		newPwdEdit = (EditText) findViewById(R.id.etNewPwd);
		confirmPwdEdit = (EditText) findViewById(R.id.etConfirm);
		verifyCodeEdit = (EditText) findViewById(R.id.etVerifyCode);
		okButton = (Button) findViewById(R.id.btnOk);
		getCodeButton = (Button) findViewById(R.id.btnGetVerifyCode);
		backButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);
		getCodeButton.setOnClickListener(clickListener);
	}

	/**
	 * Routes the three buttons wired in initViews by view id; any other id is ignored.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnOk: {
				submitNewPassword();
			}
				break;
			case R.id.btnGetVerifyCode: {
				requestVerifyCode();
			}
				break;
			case R.id.btnBack:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Checks fields in a fixed order and flags only the first failure with error text and focus,
	 * so the user fixes one field at a time. Username, new password and code must be non-empty,
	 * the new password needs at least 6 characters, and it must equal the confirmation. For
	 * example, "abc12" stops at the length check with R.string.registerPwdX6 before the
	 * confirmation is compared. Only when every check passes is a BackPasswordRequestVO queued,
	 * and the confirmation itself is not sent.
	 */
	protected void submitNewPassword() {
		if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
			usernameEdit.setError(usernameEdit.getHint().toString());
			usernameEdit.requestFocus();
		} else if (TextUtils.isEmpty(newPwdEdit.getText().toString())) {
			newPwdEdit.setError(newPwdEdit.getHint().toString());
			newPwdEdit.requestFocus();
		} else if (newPwdEdit.getText().toString().length() < 6) {
			newPwdEdit.setError(getString(R.string.registerPwdX6));
			newPwdEdit.requestFocus();
		} else if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
			confirmPwdEdit.setError(getString(R.string.passwordNotidentical));
			confirmPwdEdit.requestFocus();
		} else if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
			verifyCodeEdit.setError(verifyCodeEdit.getHint().toString());
			verifyCodeEdit.requestFocus();
		} else {
			BackPasswordRequestVO passwordReqVO = new BackPasswordRequestVO();
			passwordReqVO.setUserID(usernameEdit.getText().toString());
			passwordReqVO.setPassword(newPwdEdit.getText().toString());
			passwordReqVO.setValidateCode(verifyCodeEdit.getText().toString());
			RequestTask task = new RequestTask(this, passwordReqVO);
			MainService.addTask(task);
		}

	}

	/**
	 * Dispatches on the concrete response type, and any other RepVO is ignored. A retCode of 0 is
	 * taken as success, and any other code shows the server's retMessage in a dialog.
	 */
	private OnReceiveRepVOListener callback = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof GetCodeForPasswordResponseVO) {
				GetCodeForPasswordResponseVO forPasswordRepVO = (GetCodeForPasswordResponseVO) repVO;
				if (forPasswordRepVO.getResult().getRetCode() == 0) {
					Toast.makeText(ForgetPwdActivity.this, R.string.getVerifyCodeInfo, Toast.LENGTH_SHORT).show();
					// The countdown starts only after a successful reply, so a failed request
					// leaves the button usable for an immediate retry.
					countDownTimer.start();
					getCodeButton.setClickable(false);
				} else {
					DialogTool
							.createMessageDialog(ForgetPwdActivity.this,
									ForgetPwdActivity.this.getString(R.string.dialog_error_title),
									forPasswordRepVO.getResult().getRetMessage(),
									ForgetPwdActivity.this.getString(R.string.confirmDialogPositiveBtnName), null, -1)
							.show();
				}
			} else if (repVO instanceof BackPasswordResponseVO) {
				BackPasswordResponseVO passwordRepVO = (BackPasswordResponseVO) repVO;
				if (passwordRepVO.getResult().getRetCode() == 0) {
					DialogTool.createMessageDialog(ForgetPwdActivity.this,
							getString(R.string.confirmDialogTitle), getString(R.string.backPasswordSuccess),
							getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The screen closes only from the dialog button, so the user
									// sees the success message first.
									ForgetPwdActivity.this.finish();
								}
							}, -1).show();
				} else {
					DialogTool.createMessageDialog(ForgetPwdActivity.this, getString(R.string.confirmDialogTitle),
							passwordRepVO.getResult().getRetMessage(),
							ForgetPwdActivity.this.getString(R.string.confirmDialogPositiveBtnName), null, -1).show();
				}
			}
		}
	};

	/**
	 * Needs only the username, which is sent as the user ID with getCodeType 1. The extra true
	 * argument to RequestTask is passed here and not in submitNewPassword.
	 */
	protected void requestVerifyCode() {
		if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
			usernameEdit.setError(usernameEdit.getHint().toString());
			usernameEdit.requestFocus();
		} else {
			GetCodeForPasswordRequestVO forPasswordReqVO = new GetCodeForPasswordRequestVO();
			forPasswordReqVO.setUserID(usernameEdit.getText().toString());
			forPasswordReqVO.setGetCodeType(1);
			RequestTask task = new RequestTask(this, forPasswordReqVO, true);
			MainService.addTask(task);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick and onFinish calls from touching getCodeButton after the
		// activity is gone.
		countDownTimer.cancel();
	}

	/**
	 * Inner class, so the timer callbacks can update getCodeButton and read timerFormat directly.
	 */
	private class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the original label and makes the button clickable again, undoing the
			// success branch of callback.
			getCodeButton.setText(getString(R.string.registerBtnGetVerifycode));
			getCodeButton.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: 179400 ms left shows as 179.
			getCodeButton.setText(String.format(timerFormat, millisUntilFinished / 1000));
		}

	}
}
