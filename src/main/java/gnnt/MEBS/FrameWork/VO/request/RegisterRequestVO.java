/*
 * Registration request sent as "register", holding user ID, name, password, phone, mail and
 * validation code as strings. Only the phone is typed differently on the way out: it is set as a
 * string but read as a long.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.RegisterResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** 
 * description: 注册请求
 * @see RegisterResponseVO
 */
public class RegisterRequestVO extends ReqVO {

	private String USERID;
	private String NAME;
	private String PASSWORD;
	private String PHONE;
	private String MAIL;
	private String VALIDATECODE;

	@Override
	protected void setProtocolName() {
		protocolName = "register";
	}

	@Override
	public RepVO getRepVO() {
		return new RegisterResponseVO();
	}

	public String getUserID() {
		return USERID;
	}

	public void setUserID(String userID) {
		USERID = userID;
	}

	public String getName() {
		return NAME;
	}

	public void setName(String name) {
		NAME = name;
	}

	public String getPassword() {
		return PASSWORD;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}

	/**
	 * Parses the stored string through StrConvertTool, so "13800000000" reads back as
	 * 13800000000L; because the result is a long, a leading zero or any non-digit formatting in
	 * the phone cannot survive the read.
	 */
	public long getPhone() {
		return StrConvertTool.strToLong(PHONE);
	}

	public void setPhone(String phone) {
		PHONE = phone;
	}

	public String getMail() {
		return MAIL;
	}

	public void setMail(String mail) {
		MAIL = mail;
	}

	public String getValidateCode() {
		return VALIDATECODE;
	}

	public void setValidateCode(String validatecode) {
		VALIDATECODE = validatecode;
	}

}
