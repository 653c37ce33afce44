/*
 * Login screen: takes a user name or mobile number, a password and an on-screen verification code,
 * checks them locally, and queues a logon request to the background service. The radio group sets
 * logonType, which picks the hint and decides which checks validateInput runs. The validate image
 * supplies validateCode, which is redrawn on each tap and after each failed login. The reply comes
 * back through responseListener: a positive return code stores the user in SessionManager and
 * opens ActivateActivity; any other code draws a new image and shows an error dialog. Register,
 * forgot-name and forgot-password only start their own screens.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.request.LogonRequestVO;
import gnnt.MEBS.FrameWork.VO.response.LogonResponseVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.ui.ValidateImageView;
import gnnt.MEBS.FrameWork.utils.ActivityLocator;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {


  private ValidateImageView validateImageView = null;
  /**
   * Text of the code currently drawn in validateImageView. validateInput compares the typed code
   * to it exactly, so it must be replaced every time a new image is drawn.
   */
  private String validateCode = null;
  private TextView titleView;
  /**
   * 用户名输入框
   */
  private EditText usernameInput;
  /**
   * 密码输入框
   */
  private EditText passwordInput;
  /**
   * 验证码
   */
  private EditText verifyCodeInput;

  /**
   * 登录按钮
   */
  private Button loginButton;
  /**
   * 注册按钮
   */
  private Button registerButton;
  /**
   * 退出按钮
   */
  private Button exitButton;
  /**
   * 忘记密码文本
   */
  private TextView forgetPwdView;
  private TextView forgetNameView;

  /**
   * The checked button sets logonType through checkedChangeListener. logonType stays 0 until a
   * button is checked, and initViews checks the user-name button.
   */
  private RadioGroup loginTypeGroup;
  /**
   * 登录类别，1为用户名，２为手机号
   */
  private int logonType;

  /**
   * Handles replies given to the base activity and ignores anything that is not a LogonResponseVO.
   * The return code decides the outcome: any value above zero is success, and zero or below is a
   * failure whose message is shown.
   */
  private OnReceiveRepVOListener responseListener = new OnReceiveRepVOListener() {
    @Override
    public void onReceiveRepVO(RepVO repVO) {
      if (repVO instanceof LogonResponseVO) {
        final LogonResponseVO logonRepVO = (LogonResponseVO) repVO;
        GnntLog.d(className, "retCode=" + logonRepVO.getResult().getRetCode());
        if (logonRepVO.getResult().getRetCode() > 0) // 登陆成功
        {
          // The positive return code doubles as the session ID stored with the user's details,
          // e.g. retCode 5123 becomes sessionID 5123.
          LogonUserInfo logonUserInfo = new LogonUserInfo();
          logonUserInfo.setUserID(logonRepVO.getResult().getUserID());
          logonUserInfo.setName(logonRepVO.getResult().getName());
          logonUserInfo.setPhone(logonRepVO.getResult().getPhone());
          logonUserInfo.setMail(logonRepVO.getResult().getMail());
          logonUserInfo.setSessionID(logonRepVO.getResult().getRetCode());
          SessionManager.getInstance().setUserInfo(logonUserInfo);
          Intent intent = new Intent();
          intent.setClass(LoginActivity.this, ActivateActivity.class);
          startActivity(intent);
          // Finishing removes the login screen, so back from ActivateActivity does not return
          // here.
          LoginActivity.this.finish();
        } else {
          // A new code is drawn before the dialog so the code just used cannot be sent again. The
          // dialog's button then clears all three inputs.
          validateCode = validateImageView.getValidataAndSetImage();
          Dialog dialog = DialogTool.createMessageDialog(LoginActivity.this,
                  getString(R.string.dialog_error_title),
                  logonRepVO.getResult().getRetMessage(),
                  getString(R.string.confirmDialogPositiveBtnName),
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      usernameInput.setText("");
                      passwordInput.setText("");
                      verifyCodeInput.setText("");
                    }
                  }, -1);
          dialog.show();
        }
      }
    }
  };


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login);
    initViews();

  }

  /**
   * 初始化界面控键
   */
  private void initViews() {
    validateImageView = (ValidateImageView) findViewById(R.id.validateImageView);
    validateImageView.getWidth();
    validateCode = validateImageView.getValidataAndSetImage();
    // Each tap draws a new image and replaces validateCode with its text.
    validateImageView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        validateCode = validateImageView.getValidataAndSetImage();
      }
    });
    titleView = (TextView) findViewById(R.id.title);
    titleView.setText(getString(R.string.loginTitle));
    usernameInput = (EditText) findViewById(R.id.etUsername);
    passwordInput = (EditText) findViewById(R.id.etPassword);
    verifyCodeInput = (EditText) findViewById(R.id.etVerifyCode);
    loginButton = (Button) findViewById(R.id.btnLogin);
    registerButton = (Button) findViewById(R.id.btnRegister);
    exitButton = (Button) findViewById(R.id.btnExit);
    loginButton.setOnClickListener(clickListener);
    registerButton.setOnClickListener(clickListener);
    exitButton.setOnClickListener(clickListener);
    forgetPwdView = (TextView) findViewById(R.id.txtForgetPwd);
    forgetPwdView.setOnClickListener(clickListener);
    forgetNameView = (TextView) findViewById(R.id.txtForgetName);
    forgetNameView.setOnClickListener(clickListener);
    loginTypeGroup = (RadioGroup) findViewById(R.id.rgLogin);
    // The listener is attached before the user-name button is checked, so checking it runs the
    // listener, which sets logonType to 1 and the user-name hint. In the reverse order logonType
    // would stay 0 and validateInput would skip the name checks.
    loginTypeGroup.setOnCheckedChangeListener(checkedChangeListener);
    RadioButton rbUserName = (RadioButton) findViewById(R.id.rbUserName);
    rbUserName.setChecked(true);
    // Registers responseListener through the base class; the reply to the login task queued below
    // is handled there.
    setResponseListener(responseListener);
  }


  private View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      Intent intent = new Intent();
      switch (v.getId()) {
        case R.id.btnLogin:
          // Only the name or phone, the password and logonType go into the request; the
          // verification code is checked locally and is not sent. MainService runs the task, and
          // its result arrives later in responseListener.
          if (validateInput()) {
            LogonRequestVO logonRequestVO = new LogonRequestVO();
            logonRequestVO.setUserID(usernameInput.getText().toString());
            logonRequestVO.setPassword(passwordInput.getText().toString());

            logonRequestVO.setLogonType(logonType);
            RequestTask task = new RequestTask(LoginActivity.this, logonRequestVO);
            MainService.addTask(task);
          }
          break;
        case R.id.btnRegister:
          intent.setClass(LoginActivity.this, RegisterActivity.class);
          startActivity(intent);
          break;
        case R.id.btnExit:
          // Hands off to ActivityLocator.exitApp instead of finishing only this activity.
          ActivityLocator.getInstance().exitApp(true);
          break;
        case R.id.txtForgetName:
          intent.setClass(LoginActivity.this, ForgetUNameActivity.class);
          startActivity(intent);
          break;
        case R.id.txtForgetPwd:
          intent.setClass(LoginActivity.this, ForgetPwdActivity.class);
          startActivity(intent);
          break;
        default:
          break;
      }

    }
  };

  /**
   * Maps the checked button to logonType, with user name giving 1 and phone giving 2, and switches
   * the name field's hint to match.
   */
  private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
      switch (checkedId) {
        case R.id.rbUserName:
          usernameInput.setHint(R.string.username_hint);
          logonType = 1;
          break;
        case R.id.rbPhone:
          usernameInput.setHint(R.string.phone_hint);
          logonType = 2;
          break;
        default:
          break;
      }

    }
  };

  /**
   * 验证输入信息
   */

  private boolean validateInput() {
    // Checks the fields in order: name or phone, then password, then code. It stops at the first
    // failure, sets an error on that field and moves focus to it, and returns true only when all
    // pass. Blank means empty after trim, so three spaces count as empty.
    boolean passCheck = false;
    if (logonType == 1) {
      String userName = usernameInput.getText().toString();
      if (userName == null || userName.trim().equals("")) {
        usernameInput.setError(usernameInput.getHint());
        usernameInput.requestFocus();
        return passCheck;
      }
    } else if (logonType == 2) {
      String mobile = usernameInput.getText().toString();
      if (mobile == null || mobile.trim().equals("")) {
        usernameInput.setError(usernameInput.getHint());
        usernameInput.requestFocus();
        return passCheck;
      } else {

        // Accepts exactly 11 digits that start with 13 and any third digit, or with 15 or 18 and
        // any third digit except 4. For example, 13812345678 passes, while 15412345678 and the
        // ten-digit 1381234567 fail.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[^4,\\D]))\\d{8}$");
        Matcher m = p.matcher(mobile);

        if (!m.matches()) {
          usernameInput.setError(getString(R.string.mobileFormatError));
          usernameInput.requestFocus();
          return passCheck;
        }
      }
    }

    String password = passwordInput.getText().toString();
    if (password == null || password.trim().equals("")) {
      passwordInput.setError(passwordInput.getHint());
      passwordInput.requestFocus();
      return passCheck;
    }
    String verifyCodeString = verifyCodeInput.getText().toString();
    if (verifyCodeString == null || verifyCodeString.trim().equals("")) {
      verifyCodeInput.setError(verifyCodeInput.getHint());
      verifyCodeInput.requestFocus();
      return passCheck;
    } else if (!verifyCodeString.equals(validateCode)) {
      verifyCodeInput.setError(getString(R.string.verifyCode_validate));
      verifyCodeInput.requestFocus();
      return passCheck;
    } else {
      passCheck = true;
      return passCheck;
    }
  }
}
