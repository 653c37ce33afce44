/*
 * Validation-code request sent as "getvalidationcode" with a single phone value, kept exactly as
 * given, and paired with a GetValidationCodeResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetValidationCodeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 获取以验证码请求
 * @see GetValidationCodeResponseVO
 */
public class GetValidationCodeRequestVO extends ReqVO {

	private String PHONE;
	
	@Override
	protected void setProtocolName() {
		protocolName="getvalidationcode";
	}

	@Override
	public RepVO getRepVO() {
		return new GetValidationCodeResponseVO();
	}
	
	public String getPhone() {
		return PHONE;
	}

	public void setPhone(String phone) {
		PHONE = phone;
	}

}
