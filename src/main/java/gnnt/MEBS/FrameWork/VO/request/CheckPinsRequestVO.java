/*
 * Builds the "checkpins" request from an activation PIN and a device identifier. Its reply,
 * CheckPinsResponseVO, returns the user's ID, name, phone and mail along with the return code.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.CheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 激活码认证请求
 * @see CheckPinsResponseVO
 */
public class CheckPinsRequestVO extends ReqVO {

	private String PINSCODE;//激活码
	private String DEVICEID;//设备串号

	@Override
	protected void setProtocolName() {
		protocolName = "checkpins";
	}

	@Override
	public RepVO getRepVO() {
		return new CheckPinsResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setDeviceID(String deviceID) {
		DEVICEID = deviceID;
	}
}
