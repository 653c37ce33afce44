/*
 * Holds the notice reply. RESULT gives the status, and RESULTLIST wraps NoticeInfo records that
 * each pair a long notice ID with its text content.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/** 
 * description: 公告返回
 * @see gnnt.MEBS.FrameWork.VO.request.SendNoticeRequestVO
 */
public class SendNoticeResponseVO extends RepVO {

	private SendNoticeResult RESULT;
	private SendNoticeResultList RESULTLIST;

	public SendNoticeResult getResult() {
		return RESULT;
	}

	public SendNoticeResultList getResultList() {
		return RESULTLIST;
	}

	public class SendNoticeResult {
		private String MESSAGE;
		private String RETCODE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class SendNoticeResultList {
		private ArrayList<NoticeInfo> REC;

		public ArrayList<NoticeInfo> getNoticeInfos() {
			return REC;
		}
	}

	/**
	 * Each notice carries its own ID so the client can remember the newest one it has seen.
	 */
	public class NoticeInfo {
		private String NOTICEID;
		private String CONTENT;

		/**
		 * Parses the ID text into a long on each read; for example, "120" gives 120, which can
		 * then be passed to SendNoticeRequestVO.setNoticeID.
		 */
		public long getNoticeID() {
			return StrConvertTool.strToLong(NOTICEID);
		}

		public String getContent() {
			return CONTENT;
		}
	}
}
