/*
 * Builds the "backpassword" request, which sends a user ID, a new password and a phone validation
 * code. getRepVO pairs it with BackPasswordResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.BackPasswordResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 找回密码请求
 * @see BackPasswordResponseVO
 */
public class BackPasswordRequestVO extends ReqVO {

	private String USERID;
	private String PASSWORD;//新密码
	private String VALIDATECODE;//手机验证码

	@Override
	protected void setProtocolName() {
		protocolName = "backpassword";
	}

	/**
	 * Returns a new, empty response object on every call, so no two requests share one.
	 */
	@Override
	public RepVO getRepVO() {
		return new BackPasswordResponseVO();
	}

	public void setUserID(String userID) {
		USERID = userID;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}

	public void setValidateCode(String validateCode) {
		VALIDATECODE = validateCode;
	}
}
