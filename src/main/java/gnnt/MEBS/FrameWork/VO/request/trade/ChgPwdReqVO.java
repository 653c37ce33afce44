/*
 * Builds the "chgpwd" request, which changes a trader's password inside an existing trade session
 * by sending both the old and the new password.
 */
package gnnt.MEBS.FrameWork.VO.request.trade;

import gnnt.MEBS.FrameWork.VO.response.trade.ChgPwdRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 修改交易商密码请求
 * @see ChgPwdRepVO
 */
public class ChgPwdReqVO extends ReqVO {

	private String USERID;//交易商ID
	private String SESSIONID;
	private String OLDPASSWORD;
	private String NEWPASSWORD;

	@Override
	protected void setProtocolName() {
		protocolName = "chgpwd";
	}

	@Override
	public RepVO getRepVO() {
		return new ChgPwdRepVO();
	}

	public void setUserID(String userID) {
		USERID = userID;
	}

	/**
	 * The session ID is a long stored as decimal text; 300 becomes "300".
	 */
	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}

	public void setOldPassword(String oldPassword) {
		OLDPASSWORD = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		NEWPASSWORD = newPassword;
	}
}
