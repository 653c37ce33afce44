/*
 * Builds the "getuseridbyphone" request from a phone number and its validation code. The reply,
 * GetUserIDByPhoneResponseVO, carries the user ID.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetUserIDByPhoneResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 根据手机号找回用户名请求
 * @see GetUserIDByPhoneResponseVO
 */
public class GetUserIDByPhoneRequestVO extends ReqVO {

	private String PHONE;
	private String VALIDATECODE;//手机验证码

	@Override
	protected void setProtocolName() {
		protocolName = "getuseridbyphone";
	}

	@Override
	public RepVO getRepVO() {
		return new GetUserIDByPhoneResponseVO();
	}

	/**
	 * Phone and code are stored exactly as given; no format check is made here.
	 */
	public void setPhone(String phone) {
		PHONE = phone;
	}

	public void setValidateCode(String validateCode) {
		VALIDATECODE = validateCode;
	}
}
