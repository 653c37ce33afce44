/*
 * Keeps one static stack of open activities in the order they were created and uses it to find,
 * close and quit them. finishAll and exitApp can first ask for confirmation on the top activity;
 * exitApp logs out and stops MainService on a new thread, then finishes every activity on the UI
 * thread of the top one.
 */
package gnnt.MEBS.FrameWork.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import gnnt.MEBS.FrameWork.LogoutManager;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 界面管理：记录所有打开的界面，负责关闭界面和退出程序
 */
public class ActivityLocator {
	private static final ActivityLocator instance = new ActivityLocator();
	// 按创建顺序保存的界面
	private static final Stack<Activity> activityStack = new Stack<Activity>();
	// 为true时（未经过启动页）主界面需从启动页重新开始
	private boolean enabled = true;

	private ActivityLocator() {
	}

	public static ActivityLocator getInstance() {
		return instance;
	}

	public static Stack<Activity> getActivityStack() {
		return activityStack;
	}

	/**
	 * 按类名查找界面
	 * @return 界面，没有时为null
	 */
	public static Activity findActivity(String className) {
		// Searches from the oldest activity upward, so when two activities share a class the one
		// opened first is returned.
		synchronized (activityStack) {
			for (Activity activity : activityStack) {
				if (activity.getClass().getName().equals(className)) {
					return activity;
				}
			}
		}
		return null;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 是否需要从启动页重新启动
	 */
	public boolean shouldRestart() {
		return enabled;
	}

	/**
	 * 关闭所有界面
	 * @param confirm 是否先询问
	 */
	public void finishAll(boolean confirm) {
		if (confirm) {
			confirm(new Runnable() {
				public void run() {
					finishActivities();
				}
			});
		} else {
			finishActivities();
		}
	}

	/**
	 * 退出程序：注销、停止通讯服务并关闭所有界面
	 * @param confirm 是否先询问
	 */
	public void exitApp(boolean confirm) {
		Runnable exit = new Runnable() {
			public void run() {
				// The application context is taken while the top activity still exists; with an
				// empty stack it is null, and both the logout and the service stop are skipped.
				final Context context = activityStack.isEmpty() ? null : activityStack.lastElement()
						.getApplicationContext();
				new Thread() {
					@Override
					public void run() {
						if (context != null) {
							new LogoutManager().logout(context);
							context.stopService(new Intent(context, MainService.class));
						}
						if (!activityStack.isEmpty()) {
							activityStack.lastElement().runOnUiThread(new Runnable() {
								public void run() {
									finishActivities();
								}
							});
						}
					}
				}.start();
			}
		};
		if (confirm) {
			confirm(exit);
		} else {
			exit.run();
		}
	}

	/**
	 * 在最上层界面询问是否退出，确定后执行action
	 */
	private void confirm(final Runnable action) {
		// With no activity to show a dialog on, the action runs at once without asking.
		if (activityStack.isEmpty()) {
			action.run();
			return;
		}
		Activity top = activityStack.lastElement();
		// Only the positive button runs the action; the negative button gets no listener, so
		// choosing it runs nothing.
		DialogTool.createConfirmDialog(top, top.getString(R.string.confirmDialogTitle),
				top.getString(R.string.exitMessage), top.getString(R.string.confirmDialogPositiveBtnName),
				top.getString(R.string.confirmDialogNegativeBtnName), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						action.run();
					}
				}, null, -1).show();
	}

	private void finishActivities() {
		ArrayList<Activity> activities;
		// The stack is copied under its lock first, so the stack can change while the copy is
		// walked and each activity is finished.
		synchronized (activityStack) {
			activities = new ArrayList<Activity>(activityStack);
		}
		for (Activity activity : activities) {
			activity.finish();
		}
	}
}
