/*
 * Passes server replies to a listener on the thread whose looper the Handler is bound to. That
 * thread is the one that constructed this poster.
 */
package gnnt.MEBS.FrameWork.PostUI;

import android.os.Handler;

import gnnt.MEBS.HttpTrade.VO.RepVO;

public class RepVOPoster {
	/**
	 * 监听器
	 */
	private OnReceiveRepVOListener listener;
	
	/**
	 * Created without a Looper argument, so it posts to the constructing thread's looper.
	 */
	Handler handler = new Handler();
	
	public void setListener(OnReceiveRepVOListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 发送回包
	 * @param repVO 服务器回包
	 */
	public void post(RepVO repVO){
		handler.post(new PostRepVORunnable(repVO));
	}
	
	/**
	 * 在主线程中传送回包
	 */
	private class PostRepVORunnable implements Runnable{
		private RepVO repVO;
		
		public PostRepVORunnable(RepVO repVO){
			this.repVO = repVO;
		}
		
		public void run() {
			// The listener is read when the runnable executes, so a reply posted before the
			// listener is set, or after it is cleared, is dropped.
			if(listener != null){
				listener.onReceiveRepVO(repVO);
			}
		}		
	}
	
}
