/*
 * Sends one ReqVO through the shared SessionManager connection. The reply goes to the post target
 * while its Activity is still running. Once that Activity is finishing, the reply's message is
 * optionally shown in a dialog on the top Activity in the locator's stack. The shorter
 * constructors default to no queue jumping and no message.
 */
package gnnt.MEBS.FrameWork.Task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import gnnt.MEBS.FrameWork.PostUI.PostTarget;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.utils.ActivityLocator;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Method;

/**
 * 通讯请求任务类
 * 
 */
public class RequestTask extends NetworkTask {
	private String TAG = this.getClass().getName();
	/**
	 * Reported through isExecuteImmediate, so the queue can run this task ahead of others.
	 */
	private boolean needExecuteImmediate = false;
	/**
	 * Only applies when the target Activity is finishing, and decides whether the reply's message
	 * is still shown.
	 */
	private boolean isDisplayMessage = false;
	private ReqVO reqVO;

	public RequestTask(PostTarget postRepVOToUI, ReqVO reqVO,
			boolean needExecuteImmediate, boolean isDisplayMessage) {
		super(postRepVOToUI);
		// A missing request is rejected at once, because run would otherwise fail when it sends.
		if (reqVO == null) {
			throw new IllegalArgumentException("reqVO is null");
		}
		this.isDisplayMessage = isDisplayMessage;
		this.reqVO = reqVO;
		this.needExecuteImmediate = needExecuteImmediate;
	}

	/**
	 * 通讯请求任务类构造器
	 * 
	 * @param postRepVOToUI
	 *            回包发送目标
	 * @param reqVO
	 *            请求包
	 */
	public RequestTask(PostTarget postRepVOToUI, ReqVO reqVO) {
		this(postRepVOToUI, reqVO, false);
	}

	/**
	 * 通讯请求任务类构造器
	 * 
	 * @param postRepVOToUI
	 *            回包发送目标
	 * @param reqVO
	 *            请求包
	 * @param needExecuteImmediate
	 *            是否插队优先执行
	 */
	public RequestTask(PostTarget postRepVOToUI, ReqVO reqVO,
			boolean needExecuteImmediate) {
		this(postRepVOToUI, reqVO, needExecuteImmediate, false);
	}

	@Override
	public boolean isExecuteImmediate() {
		return needExecuteImmediate;
	}

	@Override
	public String getRequestContent() {
		// Wraps the request's XML in brackets for display.
		return "通讯请求包内容［" + reqVO.toXmlString() + "]";
	}

	@Override
	public void run() {
		HTTPCommunicate httpCommunicate = SessionManager.getInstance()
				.getHttpCommunicate();
		// The call returns the reply object itself, so the reply is used on the thread that runs
		// this task.
		RepVO repVO = httpCommunicate.getResponseVO(reqVO);
		GnntLog.d(TAG, repVO.toString());
		// activity未关闭时
		Activity activity = getPostTarget().getActivity();
		// The dialog is dismissed and the reply handed over only while the target Activity is
		// still running. handleRepVO is called on this task's thread, not posted to the UI thread.
		if (!activity.isFinishing()) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			postTarget.handleRepVO(repVO);
		} else {
			// activity已关闭时
			if (isDisplayMessage&&ActivityLocator.getActivityStack().size()>0) {
				// 如果需要显示对话框,则获取当前界面
				BaseActivity baseActivity = (BaseActivity) ActivityLocator.getActivityStack().lastElement();
				baseActivity.runOnUiThread(new ShowMessageRunnable(
						baseActivity, repVO));
			}
		}
	}

	/**
	 * 在主线程中显示对话框
	 */
	private class ShowMessageRunnable implements Runnable {
		private BaseActivity activity;
		private RepVO repVO;

		public ShowMessageRunnable(BaseActivity baseActivity, RepVO repVO) {
			this.activity = baseActivity;
			this.repVO = repVO;
		}

		public void run() {
			Dialog dialog;
			try {
				// getDeclaredMethod finds only methods declared on the exact runtime class, not
				// inherited ones. A reply class without its own getResult or getRetMessage throws
				// here, and nothing is shown.
				Method getResult = repVO.getClass().getDeclaredMethod(
						"getResult");
				Object object = getResult.invoke(repVO);
				Class<?> clazz = object.getClass();
				Method getRetMessage = clazz.getDeclaredMethod("getRetMessage");
				String msg = (String) getRetMessage.invoke(object);
				dialog = DialogTool.createMessageDialog(activity,
						activity.getString(R.string.confirmDialogTitle),
						msg,
						activity.getString(R.string.confirmDialogPositiveBtnName),
						new DialogInterface.OnClickListener() {
							// The button only closes the dialog.
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}, -1);
				dialog.show();
			} catch (Exception e) {
				GnntLog.w(TAG, "UIDisplayMessageRunnable error ，error info ："
						+ e.getMessage());
			}

		}
	}
}
