/*
 * Serves as the base for queued network work. Each task carries the target that receives its
 * reply, an optional progress dialog, and submit, start and finish timestamps that are kept only
 * through setters. Subclasses supply run, the request text and whether the task should run ahead
 * of others. showProgressDialog builds a Dialog from the target's Activity, so it must be called
 * on that Activity's UI thread before the subclass's run dismisses it.
 */
package gnnt.MEBS.FrameWork.Task;

import android.app.ProgressDialog;

import gnnt.MEBS.FrameWork.PostUI.PostTarget;
import gnnt.MEBS.FrameWork20.R;

import java.util.Date;

/**
 * 通讯请求任务类
 *
 */
public abstract class NetworkTask implements Runnable {
	// 任务编号
	private long taskId;
	// 任务提交时间
	private Date submitTime = null;
	// 任务开始执行时间
	private Date beginExecuteTime = null;
	// 任务执行完成时间
	private Date finishTime = null;
	/**
	 * 请求包回复传送目标
	 */
	protected PostTarget postTarget;
	/**
	 * 进度对话框
	 */
	protected ProgressDialog progressDialog;
	//对话框显示类型(0:可取消对话框 1:不可取消对话框)
	private int dialogType;
	/**
	 * 获取是否需要立即执行
	 * @return 是否需要立即执行
	 */
	public abstract boolean isExecuteImmediate();
	
	/**
	 * 获取通讯请求包
	 * @return 通讯请求包
	 */
	public abstract String getRequestContent();
	
	/**
	 * 构造器
	 * @param postRepVOToUI 请求包回复传送目标
	 */
	public NetworkTask(PostTarget postRepVOToUI){
		// A task without a reply target is rejected at construction, so postTarget is never null
		// afterwards.
		if(postRepVOToUI == null){
			throw new IllegalArgumentException("postRepVOToUI is null");
		}
		postTarget = postRepVOToUI;
	}

	public int getDialogType() {
		return dialogType;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}
	/**
	 * Type 0 shows a cancelable dialog. Type 1 keeps ProgressDialog.show's default of not
	 * cancelable. Any other value shows nothing and leaves progressDialog null.
	 */
	public void showProgressDialog(){
		if (dialogType==0) {
			progressDialog = ProgressDialog.show(postTarget.getActivity(), null,
					postTarget.getActivity().getString(R.string.communicate_info));
			// 对话框可以被取消
			progressDialog.setCancelable(true);		
		}else if (dialogType==1) {
			// 对话框不可被取消
			progressDialog = ProgressDialog.show(postTarget.getActivity(), null,
					postTarget.getActivity().getString(R.string.communicate_info));				
		}
	}

	/**
	 * 获取发送回包的目标UI
	 * @return 发送回包的目标UI
	 */
	public PostTarget getPostTarget() {
		return postTarget;
	}

	public abstract void run();

	public Date getBeginExecuteTime() {
		return beginExecuteTime;
	}

	public void setBeginExecuteTime(Date beginExceuteTime) {
		this.beginExecuteTime = beginExceuteTime;
	}

	public Date getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public Date getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}	
}
