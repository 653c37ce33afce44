/*
 * Version-information request sent as "versioninfo", carrying a code, trade module ID, version
 * number and session ID. Each typed setter converts its number to a decimal string, and every
 * getter returns that string unchanged.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.VersionInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 获取版本信息请求
 * @see VersionInfoResponseVO
 */
public class VersionInfoRequestVO extends ReqVO {

	public VersionInfoRequestVO() {
		super();
	}

	@Override
	protected void setProtocolName() {
		protocolName = "versioninfo";
	}

	@Override
	public RepVO getRepVO() {
		return new VersionInfoResponseVO();
	}

	private String PINSCODE;
	private String TRADEMODELID;
	private String VERSIONNO;
	private String SESSIONID;

	public String getPINSCODE() {
		return PINSCODE;
	}

	public void setPinsCode(String pinscode) {
		this.PINSCODE = pinscode;
	}

	public String getSessionID() {
		return SESSIONID;
	}

	/**
	 * Stores the long as text, e.g. 42L becomes "42"; unlike the activation requests, the getter
	 * hands back the String, not a Long.
	 */
	public void setSessionID(long sessionid) {
		this.SESSIONID = String.valueOf(sessionid);
	}

	public String getTradeModelID() {
		return TRADEMODELID;
	}

	public void setTradeModelID(int trademodelid) {
		this.TRADEMODELID = String.valueOf(trademodelid);
	}

	public String getVersionNo() {
		return VERSIONNO;
	}

	/**
	 * An int version such as 5 is kept as "5".
	 */
	public void setVersionNo(int versionNo) {
		VERSIONNO = String.valueOf(versionNo);
	}

}
