/*
 * Lets a logged-in user request an activation code and then submit it, and on success stores the
 * returned PIN and opens a main screen. Both buttons share one click listener. It builds request
 * objects from the session's user ID and session ID and queues them on MainService as RequestTask
 * objects, so nothing waits for the network here. Replies arrive in responseListener, which is
 * registered through setResponseListener and branches on the reply's type. After a successful code
 * request, a countdown locks the get-code button and shows the seconds left. initViews must run in
 * onCreate before any click, because it creates the timer and registers the listener.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.VO.request.ActiveRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetActiveCodeRequestVO;
import gnnt.MEBS.FrameWork.VO.response.ActiveResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetActiveCodeResponseVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class ActivateActivity extends BaseActivity
{
	private TextView titleView;
	private Button getCodeButton;
	private Button activateButton;
	private EditText activateCodeInput;
	private CodeCountDownTimer codeCountDownTimer;
	private String countdownFormat;
	/**
	 * Dispatches on the concrete reply type, and any other RepVO type is ignored. In both branches
	 * a retCode of 0 means success, and any other value shows the server's retMessage in a dialog.
	 */
	private OnReceiveRepVOListener responseListener = new OnReceiveRepVOListener()
	{
		@Override
		public void onReceiveRepVO(RepVO response)
		{
			if (response instanceof GetActiveCodeResponseVO)
			{
				GetActiveCodeResponseVO repVO = (GetActiveCodeResponseVO)response;
				GnntLog.d(className, "retCode=" + repVO.getResult().getRetCode());
				// The button is made unclickable here and becomes clickable again only in the
				// timer's onFinish. Until then onTick overwrites its text with the seconds left.
				if (repVO.getResult().getRetCode() == 0L)
				{
					Toast.makeText(ActivateActivity.this, R.string.getActiveCodeInfo, Toast.LENGTH_LONG).show();
					codeCountDownTimer.start();
					getCodeButton.setClickable(false);
				}
				else
				{
					// The dialog's OK handler is empty, so the button stays usable and the user
					// can simply ask again.
					Dialog dialog = DialogTool.createMessageDialog(ActivateActivity.this, getString(R.string.dialog_error_title), repVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							
						}
					}, -1);
					dialog.show();
				}
			}
			else if (response instanceof ActiveResponseVO)
			{
				ActiveResponseVO repVO = (ActiveResponseVO)response;
				GnntLog.d(className, "retCode=" + repVO.getResult().getRetCode());
				if (repVO.getResult().getRetCode() == 0L)
				{
					SharedPreferenceUtils sUtil = new SharedPreferenceUtils(ActivateActivity.this);
					// The PIN code is kept in two places: in SharedPreferenceUtils storage and in the
					// session's user info.
					sUtil.savePinCode(repVO.getResult().getPinCode());
					SessionManager.getInstance().getUserInfo().setPinsCode(repVO.getResult().getPinCode());
					Intent intent = new Intent();
					// A positive getOneMarketID() leads to OneMarketMainActivity. Zero or less
					// leads to MainActivity.
					if (SessionManager.getInstance().getOneMarketID() > 0)
					{
						intent.setClass(ActivateActivity.this, OneMarketMainActivity.class);
					}
					else
					{
						intent.setClass(ActivateActivity.this, MainActivity.class);
					}
					startActivity(intent);
					// Finishing removes the activation screen, so Back from the main screen does
					// not return to it.
					finish();
				}
				else
				{
					// On a failed activation, confirming the dialog clears the entered code so the
					// user can type it again.
					Dialog dialog = DialogTool.createMessageDialog(ActivateActivity.this, getString(R.string.confirmDialogTitle), repVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							activateCodeInput.setText("");
						}
					}, -1);
					dialog.show();
				}
			}
		}
	};
	/**
	 * One listener serves both buttons, and it tells them apart by view ID.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnGetActivateCode:
				GetActiveCodeRequestVO codeVO = new GetActiveCodeRequestVO();
				codeVO.setUserID(SessionManager.getInstance().getUserInfo().getUserID());
				codeVO.setSessionID(SessionManager.getInstance().getUserInfo().getSessionID());
				
				// The request is only queued here, and the reply comes back later through
				// responseListener.
				MainService.addTask(new RequestTask(ActivateActivity.this, codeVO));
				
				break;
			case R.id.btnActivate:
				String activateCode = activateCodeInput.getText().toString();
				// Input that is empty or only spaces shows the field's hint as an error, and
				// nothing is sent. Otherwise the untrimmed text is sent, so "  1234 " goes out
				// with its spaces.
				if ((activateCode == null) || (activateCode.trim().equals("")))
				{
					activateCodeInput.setError(activateCodeInput.getHint());
					activateCodeInput.requestFocus();
				}
				else
				{
					ActiveRequestVO activeVO = new ActiveRequestVO();
					activeVO.setActiveCode(activateCode);
					activeVO.setUserID(SessionManager.getInstance().getUserInfo().getUserID());
					activeVO.setSessionID(SessionManager.getInstance().getUserInfo().getSessionID());
					// The market ID is filled from getOneMarketID(), the same value used above to
					// pick the next screen.
					activeVO.setMarketID(SessionManager.getInstance().getOneMarketID());
					
					// The phone details below are only used to build descriptive fields on the
					// request.
					TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
					String softwareVersion = tm.getDeviceSoftwareVersion();
					
					String operatorName = tm.getNetworkOperatorName();
					String sdkVersion = Build.VERSION.SDK;
					String model = Build.MODEL;
					
					// device description sent along with the activation request
					String phoneType = "软件版本号［" + softwareVersion + "］服务商名称［" + operatorName + "］SDK版本［" + sdkVersion + "］sdkVersion手机型号［" + model + "］";
					activeVO.setPhoneType(phoneType);
					activeVO.setDeviceID(tm.getDeviceId());
					
					RequestTask task = new RequestTask(ActivateActivity.this, activeVO);
					MainService.addTask(task);
				}
				break;
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate);
		initViews();
	}

	/**
	 * Cancelling stops any running countdown from calling onTick or onFinish on the views of a
	 * destroyed screen.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		this.codeCountDownTimer.cancel();
	}

	private void initViews()
	{
		this.titleView = (TextView)findViewById(R.id.title);
		this.titleView.setText(getString(R.string.title_activate));
		this.activateButton = (Button)findViewById(R.id.btnActivate);
		this.getCodeButton = (Button)findViewById(R.id.btnGetActivateCode);
		this.activateCodeInput = (EditText)findViewById(R.id.etActivate);
		this.activateButton.setOnClickListener(this.clickListener);
		this.getCodeButton.setOnClickListener(this.clickListener);
		
		setResponseListener(this.responseListener);
		
		// The format string gets one argument, the whole seconds left, filled in by onTick.
		this.countdownFormat = getString(R.string.balanceSeconds);
		// the code button stays locked for three minutes, ticking every second
		this.codeCountDownTimer = new CodeCountDownTimer(180000L, 1000L);
	}
	
	/**
	 * An inner class, so its callbacks change the outer activity's getCodeButton directly.
	 */
	private class CodeCountDownTimer extends CountDownTimer
	{
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		public void onFinish()
		{
			getCodeButton.setText(R.string.btnGetActivateCode);
			getCodeButton.setClickable(true);
		}
		
		public void onTick(long millisUntilFinished)
		{
			// Integer division drops the fraction, so 179500 ms left shows as 179.
			getCodeButton.setText(String.format(countdownFormat, millisUntilFinished / 1000L));
		}
	}
}
