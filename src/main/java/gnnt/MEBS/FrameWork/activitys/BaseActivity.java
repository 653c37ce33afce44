/*
 * Common base for the app's screens. Each instance registers itself with ActivityLocator on
 * creation and removes itself on destroy, and it reports resume and pause to MobclickAgent
 * analytics. As a PostTarget, it hands every received RepVO to its own RepVOPoster, and subclasses
 * choose the receiver with setResponseListener. That call must come after super.onCreate, because
 * the poster is created there.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.PostUI.PostTarget;
import gnnt.MEBS.FrameWork.PostUI.RepVOPoster;
import gnnt.MEBS.FrameWork.utils.ActivityLocator;
import gnnt.MEBS.HttpTrade.VO.RepVO;

public class BaseActivity extends FragmentActivity implements PostTarget
{
	/**
	 * Holds the runtime class name, so subclasses such as ActivateActivity log under their own
	 * name.
	 */
	protected String className = getClass().getName();
	private RepVOPoster postUIHelper;

	protected void setResponseListener(OnReceiveRepVOListener l)
	{
		this.postUIHelper.setListener(l);
	}
	
	@Override
	public void handleRepVO(RepVO repVO)
	{
		this.postUIHelper.post(repVO);
	}
	
	@Override
	public Activity getActivity()
	{
		return this;
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityLocator.getInstance().addActivity(this);
		this.postUIHelper = new RepVOPoster();
	}
	
	protected void onStart()
	{
		super.onStart();
	}
	
	protected void onRestart()
	{
		super.onRestart();
	}

	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	protected void onStop()
	{
		super.onStop();
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		ActivityLocator.getInstance().removeActivity(this);
	}
	
	public void onBackPressed()
	{
		// When the locator's stack holds a single activity, Back calls exitApp(true) instead of
		// the default finish. With two or more, the normal Back behaviour runs.
		if (ActivityLocator.getActivityStack().size() == 1) ActivityLocator.getInstance().exitApp(true);
		else super.onBackPressed();
	}
}
