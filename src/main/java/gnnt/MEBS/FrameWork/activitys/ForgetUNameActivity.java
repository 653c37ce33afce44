/*
 * Recovers a forgotten user ID from a mobile number. The user first requests a verify code for the
 * phone, then submits phone and code, and a success reply shows the user ID in a dialog whose
 * button closes the screen. Both requests are queued on MainService as RequestTask objects, and
 * responses return through the listener registered in onCreate, which branches on response type. A
 * successful code reply starts a three-minute countdown that keeps the get-code button unclickable
 * until it ends; onDestroy cancels it.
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
import gnnt.MEBS.FrameWork.VO.request.GetCodeForPasswordRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetUserIDByPhoneRequestVO;
import gnnt.MEBS.FrameWork.VO.response.GetCodeForPasswordResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetUserIDByPhoneResponseVO;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetUNameActivity extends BaseActivity {
	private TextView titleView;
	private Button backButton;
	private EditText verifyCodeEdit;
	private EditText phoneEdit;
	private Button okButton;
	private Button getCodeButton;

	private CodeCountDownTimer countDownTimer;
	private String timerFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_username);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.title_forgetName);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		okButton = (Button) findViewById(R.id.btnOk);
		getCodeButton = (Button) findViewById(R.id.btnGetVerifyCode);
		phoneEdit = (EditText) findViewById(R.id.etPhone);
		verifyCodeEdit = (EditText) findViewById(R.id.etVerifyCode);

		// Registered before the click listeners are attached, so no request can be queued before a
		// receiver exists.
		setResponseListener(callback);
		backButton.setOnClickListener(clickListener);
		getCodeButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);

		timerFormat = getString(R.string.balanceSeconds);
		// 180000 ms at 1000 ms ticks; the button label counts down in whole seconds.
		countDownTimer = new CodeCountDownTimer(60 * 3 * 1000, 1000);

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnOk: {
				submitPhone();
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
	 * Handles only the two response types this screen queues. A retCode of 0 is success, and any
	 * other code shows retMessage in a dialog.
	 */
	private OnReceiveRepVOListener callback = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof GetCodeForPasswordResponseVO) {
				GetCodeForPasswordResponseVO forPasswordRepVO = (GetCodeForPasswordResponseVO) repVO;
				if (forPasswordRepVO.getResult().getRetCode() == 0) {
					Toast.makeText(ForgetUNameActivity.this, R.string.getVerifyCodeInfo, Toast.LENGTH_SHORT).show();
					// The countdown starts only on success, so after a failure the button can be
					// pressed again at once.
					countDownTimer.start();
					getCodeButton.setClickable(false);
				} else {
					DialogTool
							.createMessageDialog(ForgetUNameActivity.this,
									ForgetUNameActivity.this.getString(R.string.dialog_error_title),
									forPasswordRepVO.getResult().getRetMessage(),
									ForgetUNameActivity.this.getString(R.string.confirmDialogPositiveBtnName), null, -1)
							.show();
				}
			} else if (repVO instanceof GetUserIDByPhoneResponseVO) {
				GetUserIDByPhoneResponseVO userIDRepVO = (GetUserIDByPhoneResponseVO) repVO;
				if (userIDRepVO.getResult().getRetCode() == 0) {
					DialogTool.createMessageDialog(ForgetUNameActivity.this,
							getString(R.string.confirmDialogTitle),
							String.format(getString(R.string.fnSuccess), userIDRepVO.getResult().getUserID()), getString(R.string.confirmDialogPositiveBtnName),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Finishing from the dialog button keeps the screen open until
									// the recovered ID has been read.
									ForgetUNameActivity.this.finish();

								}
							}, -1).show();
				} else {
					DialogTool
							.createMessageDialog(ForgetUNameActivity.this, getString(R.string.confirmDialogTitle),
									userIDRepVO.getResult().getRetMessage(),
									getString(R.string.confirmDialogPositiveBtnName), null, -1)
							.show();

				}
			}
		}
	};

	/**
	 * Validates the phone first, then the code, and flags only the first problem with error text
	 * and focus. A blank or whitespace-only phone gets its hint as the error, and a non-matching
	 * number gets mobileFormatError. A GetUserIDByPhoneRequestVO is queued only when the phone is
	 * valid and the code is non-empty.
	 */
	protected void submitPhone() {
		String mobile = phoneEdit.getText().toString();
		if (mobile != null && !mobile.trim().equals("")) {
			// Accepts exactly 11 digits starting with 13, 15 or 18. The class [^4,\D] allows any
			// digit except 4 as the third digit, so 13812345678 matches, while 15412345678 and the
			// 10-digit 1381234567 fail.
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[^4,\\D]))\\d{8}$");
			Matcher m = p.matcher(mobile);
			if (!m.matches()) {
				phoneEdit.setError(getString(R.string.mobileFormatError));
				phoneEdit.requestFocus();
			} else if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
				verifyCodeEdit.setError(verifyCodeEdit.getHint().toString());
				verifyCodeEdit.requestFocus();
			} else {
				GetUserIDByPhoneRequestVO byPhoneRequestVO = new GetUserIDByPhoneRequestVO();
				byPhoneRequestVO.setPhone(phoneEdit.getText().toString());
				byPhoneRequestVO.setValidateCode(verifyCodeEdit.getText().toString());
				RequestTask task = new RequestTask(this, byPhoneRequestVO);
				MainService.addTask(task);
			}
		} else {
			phoneEdit.setError(phoneEdit.getHint());
			phoneEdit.requestFocus();
		}
	}

	/**
	 * Runs the same phone checks as submitPhone, without the code check. The phone number goes
	 * into the user-ID field with getCodeType 2, whereas ForgetPwdActivity sends the username with
	 * type 1.
	 */
	protected void requestVerifyCode() {
		String mobile = phoneEdit.getText().toString();
		if (mobile != null && !mobile.trim().equals("")) {
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[^4,\\D]))\\d{8}$");
			Matcher m = p.matcher(mobile);
			if (!m.matches()) {
				phoneEdit.setError(getString(R.string.mobileFormatError));
				phoneEdit.requestFocus();
			} else {
				GetCodeForPasswordRequestVO forPasswordReqVO = new GetCodeForPasswordRequestVO();
				forPasswordReqVO.setUserID(phoneEdit.getText().toString());
				forPasswordReqVO.setGetCodeType(2);
				RequestTask task = new RequestTask(this, forPasswordReqVO, true);
				MainService.addTask(task);
			}
		} else {
			phoneEdit.setError(phoneEdit.getHint());
			phoneEdit.requestFocus();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending timer callbacks from updating getCodeButton after destruction.
		countDownTimer.cancel();
	}

	/**
	 * Inner class, so the callbacks reach getCodeButton and timerFormat of the enclosing activity.
	 */
	private class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label and clickability that the success branch of callback took away.
			getCodeButton.setText(getString(R.string.registerBtnGetVerifycode));
			getCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division: 5999 ms left displays as 5.
			getCodeButton.setText(String.format(timerFormat, millisUntilFinished / 1000));
		}

	}
}
