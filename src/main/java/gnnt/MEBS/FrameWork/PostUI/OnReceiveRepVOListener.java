package gnnt.MEBS.FrameWork.PostUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 监听回包的接口
 *
 */
public interface OnReceiveRepVOListener {
	/**
	 * 在该方法中处理服务器回包repVO
	 */
	public void onReceiveRepVO(RepVO repVO);
}
