/*
 * Builds the "sendnotice" request, which fetches announcements newer than the last one the client
 * has received.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.SendNoticeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/** 
 * description: 公告请求
 * @see SendNoticeResponseVO
 */
public class SendNoticeRequestVO extends ReqVO {

	private String PINSCODE;
	private String SESSIONID;
	private String NOTICEID;//上次收到的最新公告ID

	@Override
	protected void setProtocolName() {
		protocolName = "sendnotice";
	}

	@Override
	public RepVO getRepVO() {
		return new SendNoticeResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		SESSIONID = String.valueOf(sessionID);
	}

	/**
	 * The ID is a long, so notice 120 is sent as "120". NoticeInfo.getNoticeID returns the same
	 * type, so the newest ID received can be passed straight back here on the next request.
	 */
	public void setNoticeID(long noticeID) {
		NOTICEID = String.valueOf(noticeID);
	}
}
