/*
 * A Fragment base that routes server responses to a listener. handleRepVO hands each RepVO to a
 * RepVOPoster created in onCreate, and subclasses register their receiver with setReceiveListener.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.PostUI.PostTarget;
import gnnt.MEBS.FrameWork.PostUI.RepVOPoster;
import gnnt.MEBS.HttpTrade.VO.RepVO;

public class BaseFragment extends Fragment implements PostTarget {
    protected String          logTag = getClass().getName();
    private RepVOPoster       postHandler;

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * 如果返回结果有需要的话，就调用setReceiveListener
     **/

    protected void setReceiveListener(OnReceiveRepVOListener listener) {
        // postHandler is assigned only in onCreate(Bundle). Calling this method or handleRepVO before
        // that throws a NullPointerException.
        postHandler.setListener(listener);
    }

    @Override
    public void handleRepVO(RepVO repVO) {
        // The response goes to the poster, which holds the listener given to setReceiveListener.
        postHandler.post(repVO);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postHandler = new RepVOPoster();
    }

    public boolean canPost() {
        // Always true here; a subclass can override it to report otherwise.
        return true;
    }
}
