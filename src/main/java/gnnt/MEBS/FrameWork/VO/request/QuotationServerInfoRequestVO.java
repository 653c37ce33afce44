/*
 * Builds the "quotationserverinfo" request, identified only by PIN and session. The reply lists
 * quotation servers with their IP address and socket and HTTP ports.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.QuotationServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 行情服务器信息请求
 * @see QuotationServerInfoResponseVO
 */
public class QuotationServerInfoRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "quotationserverinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new QuotationServerInfoResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	/**
	 * A long session ID such as 42 is stored as "42".
	 */
	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}
}
