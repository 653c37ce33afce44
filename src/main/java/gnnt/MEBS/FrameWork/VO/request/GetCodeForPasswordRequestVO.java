/*
 * Password-change code request sent as "getcodeforpassword", carrying the user ID and a numeric
 * code type. It pairs with a GetCodeForPasswordResponseVO.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetCodeForPasswordResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 修改密码获取验证码 请求
 * @see GetCodeForPasswordResponseVO
 */
public class GetCodeForPasswordRequestVO extends ReqVO {

	private String USERID;
	private String GETCODETYPE;
	
	@Override
	protected void setProtocolName() {
		protocolName="getcodeforpassword";
	}

	@Override
	public RepVO getRepVO() {
		return new GetCodeForPasswordResponseVO();
	}
	
	public String getUserID() {
		return USERID;
	}
	
	public void setUserID(String userID) {
		this.USERID = userID;
	}
	
	public String getGetCodeType() {
		return GETCODETYPE;
	}
	
	/**
	 * The int type is stored as its decimal string, so the getter returns "1" for 1 rather than an
	 * int.
	 */
	public void setGetCodeType(int getCodeType) {
		this.GETCODETYPE = String.valueOf(getCodeType);
	}

}
