/*
 * Receives a server reply and supplies the Activity it belongs to.
 */
package gnnt.MEBS.FrameWork.PostUI;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 通讯请求回包传送目标 包括两个方法，
 * getActivity() 返回当前的activity
 * handleRepVO（RepVO repVO）处理服务器回包
 */
public interface PostTarget {
	/**
	 * 在该方法中处理服务器回包repVO
	 */
	void handleRepVO(RepVO repVO);
	
	Activity getActivity();	
}
