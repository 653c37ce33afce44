/*
 * Runs network tasks one at a time on a single worker thread that takes them from a static queue
 * filled by addTask. The thread starts in onCreate, and onDestroy interrupts it, which ends its
 * wait on the queue.
 */
package gnnt.MEBS.FrameWork.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import gnnt.MEBS.FrameWork.Task.NetworkTask;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.Date;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 通讯服务：按提交顺序逐个执行通讯任务
 */
public class MainService extends Service {
	private static final String TAG = MainService.class.getName();
	// 任务队列（静态，服务创建前即可提交）
	private static final LinkedBlockingDeque<NetworkTask> taskQueue = new LinkedBlockingDeque<NetworkTask>();
	// 任务编号计数器
	private static long taskCounter = 0;
	// 执行任务的线程
	private Thread workThread;

	/**
	 * 提交任务
	 * @param task 通讯任务
	 */
	public static void addTask(NetworkTask task) {
		// The counter is raised under the queue's lock so two callers never get the same ID; the
		// first task gets 1.
		synchronized (taskQueue) {
			task.setTaskId(++taskCounter);
		}
		task.setSubmitTime(new Date());
		task.showProgressDialog();
		// An immediate task goes to the head of the queue and runs next, after whatever task is
		// already running.
		if (task.isExecuteImmediate()) {
			taskQueue.addFirst(task);
		} else {
			taskQueue.addLast(task);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		workThread = new Thread("MainService") {
			@Override
			public void run() {
				while (!isInterrupted()) {
					NetworkTask task;
					try {
						// take blocks while the queue is empty; an interrupt from onDestroy ends
						// the wait and the loop.
						task = taskQueue.take();
					} catch (InterruptedException e) {
						break;
					}
					task.setBeginExecuteTime(new Date());
					GnntLog.d(TAG, "task " + task.getTaskId() + " " + task.getRequestContent());
					// A failing task is logged and skipped, so the worker keeps serving later
					// tasks.
					try {
						task.run();
					} catch (Exception e) {
						GnntLog.w(TAG, "task " + task.getTaskId() + " failed: " + e);
					}
					task.setFinishTime(new Date());
				}
			}
		};
		workThread.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (workThread != null) {
			workThread.interrupt();
			workThread = null;
		}
	}
}
