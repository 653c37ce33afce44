/*
 * Lets the user change the trading password for the market they are logged in to. The OK button
 * checks three fields in order, then builds a ChgPwdReqVO from the session's LogonMarketInfo. It
 * sends the request on a new thread through that market's HTTPCommunicate, and the reply is shown
 * in a dialog back on the UI thread. Confirming a success dialog closes the screen. When no market
 * is logged on, nothing is sent and no message appears.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.request.trade.ChgPwdReqVO;
import gnnt.MEBS.FrameWork.VO.response.trade.ChgPwdRepVO;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class ChangePasswordActivity extends BaseActivity
{
	protected static final int RESULT_SUCCESS = 0;
	protected static final int RESULT_FAILURE = 1;
	private TextView titleView;
	private Button backButton;
	private Button okButton;
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	/**
	 * One listener serves the OK and Back buttons, and any other view ID falls through to default
	 * and does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnOk:
				ChangePasswordActivity.this.changePassword();
				break;
			case R.id.btnBack:
				ChangePasswordActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.change_password_layout);
		initViews();
	}

	private void initViews() {
		this.titleView = (TextView) findViewById(R.id.title);
		this.titleView.setText(getString(R.string.title_change_pwd));
		this.backButton = (Button) findViewById(R.id.btnBack);
		this.backButton.setVisibility(View.VISIBLE);
		this.okButton = (Button) findViewById(R.id.btnOk);
		this.backButton.setOnClickListener(this.clickListener);
		this.okButton.setOnClickListener(this.clickListener);

		this.oldPwdInput = (EditText) findViewById(R.id.etOldPwd);
		this.newPwdInput = (EditText) findViewById(R.id.etNewPwd);
		this.confirmPwdInput = (EditText) findViewById(R.id.etConfirm);
	}

	/**
	 * The first failing check sets an error on that field, focuses it and stops there. For
	 * example, old "a", new "abc", confirm "abd" fails only the third check, and an empty confirm
	 * with a filled new password fails it too.
	 */
	protected void changePassword() {
		if (TextUtils.isEmpty(this.oldPwdInput.getText().toString())) {
			this.oldPwdInput.setError(getString(R.string.oldpwd_isempty));
			this.oldPwdInput.requestFocus();
		} else if (TextUtils.isEmpty(this.newPwdInput.getText().toString())) {
			this.newPwdInput.setError(getString(R.string.newpwd_isempty));
			this.newPwdInput.requestFocus();
		} else if (!this.newPwdInput.getText().toString().equals(this.confirmPwdInput.getText().toString())) {
			this.confirmPwdInput.setError(getString(R.string.confirm_isempty));
			this.confirmPwdInput.requestFocus();
		} else {
			LogonMarketInfo logonMarketInfo = SessionManager.getInstance().getLogonMarketInfo();
			// Without logged-on market info the method returns silently and sends no request.
			if (logonMarketInfo != null) {
				// These are declared final so the worker thread's anonymous Runnable can capture
				// them.
				final LogonTradeModelInfo logonTradeModelInfo = logonMarketInfo.getLogonTradeModelInfo();

				final ChgPwdReqVO pwdReqVO = new ChgPwdReqVO();
				// The user ID comes from the market's trader ID, not from the session's user info
				// as in the activation screen.
				pwdReqVO.setUserID(logonMarketInfo.getMarketInfo().getTraderID());
				pwdReqVO.setSessionID(logonMarketInfo.getSessionID());
				pwdReqVO.setOldPassword(this.oldPwdInput.getText().toString());
				pwdReqVO.setNewPassword(this.newPwdInput.getText().toString());

				// the request runs off the UI thread; the result is shown back on it
				new Thread(new Runnable() {
					public void run() {
						HTTPCommunicate communicate = logonTradeModelInfo.getHttpCommunicate();
						// The reply is cast to ChgPwdRepVO, the type expected for a ChgPwdReqVO.
						final ChgPwdRepVO chgPwdRepVO = (ChgPwdRepVO) communicate.getResponseVO(pwdReqVO);
						ChangePasswordActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								// A retCode of 0 shows the success text, and its OK button
								// finishes the activity. Any other code shows the server's
								// retMessage with no handler, so the screen and its fields stay as
								// entered.
								if (chgPwdRepVO.getResult().getRetCode() == 0L) {
									Dialog dialog = DialogTool.createConfirmDialog(ChangePasswordActivity.this,
											ChangePasswordActivity.this.getString(R.string.confirmDialogTitle),
											ChangePasswordActivity.this.getString(R.string.changePwdSuccess),
											ChangePasswordActivity.this.getString(R.string.ok), "",
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											ChangePasswordActivity.this.finish();
										}
									}, null, -1);
									dialog.show();
								} else {
									Dialog dialog = DialogTool.createConfirmDialog(ChangePasswordActivity.this,
											ChangePasswordActivity.this.getString(R.string.confirmDialogTitle),
											chgPwdRepVO.getResult().getRetMessage(),
											ChangePasswordActivity.this.getString(R.string.ok), "", null, null, -1);
									dialog.show();
								}
							}
						});
					}
				}).start();
			}
		}
	}
}
