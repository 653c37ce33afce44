/*
 * Lets the user sign the risk agreement for one market and bind a trader account to it. The market
 * info and trade model ID come from the launching intent. The sign button opens a dialog that
 * checks the trader ID and password are not blank and sends a BindingRequestVO along with the
 * session's pins code and session ID. On success, the dialog closes and MarketActivity opens for
 * the same trade model; on failure, an error dialog appears over the open sign dialog.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.VO.request.BindingRequestVO;
import gnnt.MEBS.FrameWork.VO.response.BindingResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketInfoResponseVO;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class SignRiskActivity extends BaseActivity {
	private TextView titleText;
	private Button backButton;
	private Button homeButton;
	private Button signButton;
	private MarketInfoResponseVO.MarketInfo marketInfo;
	/**
	 * Defaults to -1000 when the intent carries no "tradeModelID"; it is passed unchanged to the
	 * binding request and to MarketActivity.
	 */
	private int tradeModelID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signrisk_layout);
		// Read from the intent and dereferenced in showSignDialog, both for the add-user URL and
		// for the market ID.
		marketInfo = (MarketInfoResponseVO.MarketInfo) this.getIntent().getSerializableExtra("marketInfo");
		tradeModelID = this.getIntent().getIntExtra("tradeModelID", -1000);
		initViews();
		this.setResponseListener(responseListener);
	}

	private void initViews() {
		titleText = (TextView) this.findViewById(R.id.title);
		titleText.setText(this.getString(R.string.title_signrisk));
		backButton = (Button) this.findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		homeButton = (Button) this.findViewById(R.id.btnHome);
		signButton = (Button) this.findViewById(R.id.btnSign);
		homeButton.setOnClickListener(clickListener);
		signButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
	}

	private OnReceiveRepVOListener responseListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repV) {
			if (repV instanceof BindingResponseVO) {
				BindingResponseVO bindingResponseVO = (BindingResponseVO) repV;
				GnntLog.d(className, "retCode=" + bindingResponseVO.getResult().getRetCode());
				// Success: the dialog is closed, MarketActivity opens with the same trade model
				// ID, and this screen finishes.
				if (bindingResponseVO.getResult().getRetCode() == 0) {
					if (signDialog != null & signDialog.isShowing()) {
						signDialog.dismiss();
					}
					Intent intent = new Intent(SignRiskActivity.this, MarketActivity.class);
					intent.putExtra("tradeModelID", tradeModelID);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					Dialog errorDialog = DialogTool.createMessageDialog(SignRiskActivity.this, getString(R.string.dialog_error_title), bindingResponseVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}, -1);
					errorDialog.show();
				}

			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnHome:
					// CLEAR_TOP returns to an existing MainActivity and removes the screens above
					// it.
					Intent intent = new Intent(SignRiskActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					break;
				case R.id.btnBack:
					finish();
					break;
				case R.id.btnSign:
					showSignDialog();
					break;
				default:
					break;
			}

		}
	};

	/**
	 * Created on each showSignDialog call and dismissed by the success reply or the cancel button.
	 */
	private Dialog signDialog;

	/**
	 * Builds a fresh sign dialog each time it is called; its login button validates and sends the
	 * request, but keeps the dialog open until the reply.
	 */
	protected void showSignDialog() {
		LayoutInflater inflater = this.getLayoutInflater();
		View layout = inflater.inflate(R.layout.sign_dialog, null);
		final EditText etUsername = (EditText) layout.findViewById(R.id.sign_username);
		final EditText etPassword = (EditText) layout.findViewById(R.id.sign_password);
		Button btnLogin = (Button) layout.findViewById(R.id.btnSigning);
		Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		
		LinearLayout llOpenUser = (LinearLayout)layout.findViewById(R.id.llOpenUser);
		// The open-account row is made visible only when the market supplies an add-user URL;
		// otherwise it keeps the visibility set in the layout.
		if(!TextUtils.isEmpty(marketInfo.getAdduserURL())){
			llOpenUser.setVisibility(View.VISIBLE);
		}
		Button btnOpenUser = (Button)layout.findViewById(R.id.btnOpenUser);
		btnOpenUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignRiskActivity.this, AddUserActivity.class);
				intent.putExtra(AddUserActivity.EXTRA_ADD_URL, marketInfo.getAdduserURL());
				SignRiskActivity.this.startActivity(intent);
				
			}
		});
		signDialog = new Dialog(this, R.style.Dialog);
		signDialog.setContentView(layout);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = etUsername.getText().toString();
				// Only blank input is rejected; the first empty field gets the error and the
				// focus.
				if (username == null || username.trim().equals("")) {
					etUsername.setError(etUsername.getHint());
					etUsername.requestFocus();
					return;
				}

				String password = etPassword.getText().toString();
				if (password == null || password.trim().equals("")) {
					etPassword.setError(etPassword.getHint());
					etPassword.requestFocus();
					return;
				}
				requestBinding(marketInfo.getMarketID(), tradeModelID, etUsername.getText().toString(), etPassword.getText().toString());
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				signDialog.dismiss();
			}
		});
		signDialog.show();
	}

	/**
	 * Combines the session credentials with the market, trade model and trader login; the reply is
	 * handled by responseListener.
	 */
	private void requestBinding(int marketID, int tradeModelID, String traderID, String password) {
		BindingRequestVO bindingRequestVO = new BindingRequestVO();
		bindingRequestVO.setPinsCode(SessionManager.getInstance().getUserInfo().getPinsCode());
		bindingRequestVO.setSessionID(SessionManager.getInstance().getUserInfo().getSessionID());
		bindingRequestVO.setMarketID(marketID);
		bindingRequestVO.setTradeModelID(tradeModelID);
		bindingRequestVO.setTraderID(traderID);
		bindingRequestVO.setPassword(password);
		RequestTask requestTask = new RequestTask(this, bindingRequestVO);
		MainService.addTask(requestTask);
	}
}
