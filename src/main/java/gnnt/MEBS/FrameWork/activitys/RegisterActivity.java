/*
 * Runs the account sign-up screen: it checks the form locally, sends a RegisterRequestVO or
 * GetValidationCodeRequestVO as a RequestTask through MainService, and reacts to the reply in
 * responseListener. The text fields are read at two points: when the request is built, and again
 * by the success dialog. When a code is sent, a three-minute CountDownTimer locks the get-code
 * button and writes the seconds left onto it. The success dialog's button returns to
 * LoginActivity. The dialog and successButton fields are shared by the response and click
 * listeners, so the btnSuccess case only works after a successful registration has set dialog.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.VO.request.GetValidationCodeRequestVO;
import gnnt.MEBS.FrameWork.VO.request.RegisterRequestVO;
import gnnt.MEBS.FrameWork.VO.response.GetValidationCodeResponseVO;
import gnnt.MEBS.FrameWork.VO.response.RegisterResponseVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
	private TextView titleText;
	private Button registerButton;
	private CheckBox agreementCheckBox;
	private EditText usernameInput;
	private EditText aliasInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private EditText mobileInput;
	private EditText emailInput;
	private EditText verifyCodeInput;
	private Button getVerifyCodeButton;
	private TextView agreementText;
	private ValidationCodeTimer validationCodeTimer;
	/**
	 * Format string from resources; onTick fills it with the seconds left and shows the result as
	 * the button text.
	 */
	private String countdownFormat;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.register);

		this.initViews();
	}

	private void initViews() {
		titleText = (TextView) this.findViewById(R.id.title);
		titleText.setText(this.getString(R.string.registerTitle));
		registerButton = (Button) this.findViewById(R.id.btnRegister);
		agreementCheckBox = (CheckBox) this.findViewById(R.id.cbAgreeAgreement);
		usernameInput = (EditText) this.findViewById(R.id.etUsername);
		aliasInput = (EditText) this.findViewById(R.id.etAlias);
		passwordInput = (EditText) this.findViewById(R.id.etPassword);
		confirmPasswordInput = (EditText) this.findViewById(R.id.etConfirmPassword);
		mobileInput = (EditText) this.findViewById(R.id.etMobile);
		emailInput = (EditText) this.findViewById(R.id.etEmail);
		verifyCodeInput = (EditText) this.findViewById(R.id.etVerifyCode);
		getVerifyCodeButton = (Button) this.findViewById(R.id.btnGetVerifyCode);
		agreementText = (TextView) this.findViewById(R.id.txtAgreement);

		// clickListener and responseListener are field initialisers, so they already exist when
		// onCreate calls this method.
		registerButton.setOnClickListener(clickListener);
		getVerifyCodeButton.setOnClickListener(clickListener);
		agreementText.setOnClickListener(clickListener);
		this.setResponseListener(responseListener);
		countdownFormat = this.getString(R.string.balanceSeconds);
		// 1000 * 60 * 3 = 180000 ms, ticking every 1000 ms, so the button counts down for three
		// minutes before onFinish re-enables it.
		validationCodeTimer = new ValidationCodeTimer(1000 * 60 * 3, 1000);
	}

	private OnReceiveRepVOListener responseListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repV) {
			// One listener receives every reply for this screen, so it branches on the response
			// type.
			if (repV instanceof RegisterResponseVO) {
				RegisterResponseVO registerResponseVO = (RegisterResponseVO) repV;
				GnntLog.d(RegisterActivity.this.className, "retCode=" + registerResponseVO.getResult().getRetCode());
				// A retCode of 0 means success; the dialog echoes the values still in the form
				// fields, not values returned by the server.
				if (registerResponseVO.getResult().getRetCode() == 0) {
					// 将对话框布局传入，更新显示数据
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.register_sucess, null);
					successButton = (Button) layout.findViewById(R.id.btnSuccess);
					TextView name = (TextView) layout.findViewById(R.id.txtUsername);
					name.setText(usernameInput.getText());
					TextView alias = (TextView) layout.findViewById(R.id.txtRegisterAlias);
					alias.setText(aliasInput.getText());
					TextView mobile = (TextView) layout.findViewById(R.id.txtRegisterMobile);
					mobile.setText(mobileInput.getText());
					TextView email = (TextView) layout.findViewById(R.id.txtRegisterEmail);
					email.setText(emailInput.getText());
					// 创建对话框
					dialog = DialogTool.createRandomDialog(RegisterActivity.this, layout);
					dialog.show();
					successButton.setOnClickListener(clickListener);
				} else {
					// On failure, the server's message is shown and the form stays filled in, so
					// the user can correct it and resend.
					dialog = DialogTool.createMessageDialog(RegisterActivity.this,
							getString(R.string.dialog_error_title), registerResponseVO.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
								}
							}, -1);
					dialog.show();
				}
			} else if (repV instanceof GetValidationCodeResponseVO) {
				GetValidationCodeResponseVO responseVO = (GetValidationCodeResponseVO) repV;
				// When the result is null, neither branch runs and nothing is shown.
				if (responseVO.getResult() != null && responseVO.getResult().getRetCode() == 0) {
					Toast.makeText(RegisterActivity.this, R.string.getVerifyCodeInfo, Toast.LENGTH_LONG).show();
					// The timer starts only after the server confirms the code was sent, so a
					// failed request leaves the button usable.
					validationCodeTimer.start();
					getVerifyCodeButton.setClickable(false);
				} else if (responseVO.getResult() != null) {
					dialog = DialogTool.createMessageDialog(RegisterActivity.this,
							getString(R.string.dialog_error_title), responseVO.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
								}
							}, -1);
					dialog.show();
				}
			}
		}
	};

	Button successButton;
	Dialog dialog;
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnRegister:
				// Nothing is sent unless every check passes; validateInput has already flagged the
				// field that failed.
				if (validateInput()) {

					RegisterRequestVO registerRequestVO = new RegisterRequestVO();
					registerRequestVO.setUserID(usernameInput.getText().toString());
					registerRequestVO.setPassword(passwordInput.getText().toString());
					registerRequestVO.setPhone(mobileInput.getText().toString());
					registerRequestVO.setName(aliasInput.getText().toString());
					registerRequestVO.setMail(emailInput.getText().toString());
					registerRequestVO.setValidateCode(verifyCodeInput.getText().toString());

					RequestTask requestTask = new RequestTask(RegisterActivity.this, registerRequestVO);

					// The request is queued, and the reply arrives later through responseListener.
					MainService.addTask(requestTask);
				}
				break;
			case R.id.btnGetVerifyCode:
				requestVerifyCode();
				break;
			case R.id.btnSuccess:
				dialog.dismiss();
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP reuses a LoginActivity that is already in the stack and
				// drops the screens above it, including this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.txtAgreement:
				Intent intentAgree = new Intent(RegisterActivity.this, AgreementActivity.class);
				RegisterActivity.this.startActivity(intentAgree);
				break;
			}

		}
	};

	/**
	 * Checks run in form order and stop at the first failure, so only one field shows an error and
	 * takes focus at a time; the agreement box is checked first and reports through a toast.
	 */
	protected boolean validateInput() {
		if (!agreementCheckBox.isChecked()) {
			Toast.makeText(this,getString(R.string.isRead) + getString(R.string.txtAgreement), Toast.LENGTH_SHORT).show();
			return false;
		}
		String username = usernameInput.getText().toString();
		if (username == null || username.trim().equals("")) {
			usernameInput.setError(usernameInput.getHint());
			usernameInput.requestFocus();
			return false;
		}

		String password = passwordInput.getText().toString();
		if (password == null || password.trim().equals("")) {
			passwordInput.setError(passwordInput.getHint());
			passwordInput.requestFocus();
			return false;
		} else if (password.length() < 6) {
			passwordInput.setError(getString(R.string.registerPwdX6));
			passwordInput.requestFocus();
			return false;
		}

		String confirmPassword = confirmPasswordInput.getText().toString();
		if (confirmPassword == null || confirmPassword.trim().equals("")) {
			confirmPasswordInput.setError(confirmPasswordInput.getHint());
			confirmPasswordInput.requestFocus();
			return false;
		} else if (!password.equals(confirmPassword)) {
			confirmPasswordInput.setError(getString(R.string.passwordNotidentical));
			confirmPasswordInput.requestFocus();
			return false;
		}

		String mobile = mobileInput.getText().toString();
		if (mobile == null || mobile.trim().equals("")) {
			mobileInput.setError(mobileInput.getHint());
			mobileInput.requestFocus();
			return false;
		} else {
			// Accepts 11 digits starting 13x, 15x or 18x, where the third digit after 15 or 18 is
			// any digit except 4: "13812345678" matches, "15412345678" does not.
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[^4,\\D]))\\d{8}$");
			Matcher m = p.matcher(mobile);
			if (!m.matches()) {
				mobileInput.setError(getString(R.string.mobileFormatError));
				mobileInput.requestFocus();
				return false;
			}
		}

		String email = emailInput.getText().toString();
		// Email is optional; the format is checked only when something other than spaces was
		// typed.
		if (email != null && email.trim().length() > 0) {
			Pattern p = Pattern.compile(
					"^[a-zA-Z0-9]*([-_][a-zA-Z0-9]+)*@[-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$");
			Matcher m = p.matcher(email);
			if (!m.matches()) {
				emailInput.setError(getString(R.string.emailFormatError));
				emailInput.requestFocus();
				return false;
			}
		}

		String verifyCode = verifyCodeInput.getText().toString();
		// The verification code must not be blank.
		if (verifyCode != null && verifyCode.trim().equals("")) {
			verifyCodeInput.setError(verifyCodeInput.getHint());
			verifyCodeInput.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Runs the same mobile checks as validateInput, so a code can be requested before the rest of
	 * the form is filled in.
	 */
	protected void requestVerifyCode() {
		String mobile = mobileInput.getText().toString();
		if (mobile == null || mobile.trim().equals("")) {
			mobileInput.setError(mobileInput.getHint());
			mobileInput.requestFocus();
			return;
		} else {
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[^4,\\D]))\\d{8}$");
			Matcher m = p.matcher(mobile);
			if (!m.matches()) {
				mobileInput.setError(getString(R.string.mobileFormatError));
				mobileInput.requestFocus();
				return;
			}
		}
		GetValidationCodeRequestVO requestVO = new GetValidationCodeRequestVO();
		requestVO.setPhone(mobile);
		RequestTask requestTask = new RequestTask(this, requestVO);
		MainService.addTask(requestTask);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so they no longer update the button once the activity is destroyed.
		validationCodeTimer.cancel();
	}

	private class ValidationCodeTimer extends CountDownTimer {

		public ValidationCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getVerifyCodeButton.setText(R.string.registerBtnGetVerifycode);
			getVerifyCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: 179500 ms left shows as 179.
			getVerifyCodeButton.setText(String.format(countdownFormat, millisUntilFinished / 1000));

		}

	}
}
