/*
 * Stub: a small working replacement for the maker's gnntUtil library class
 * gnnt.MEBS.gnntUtil.tools.DialogTool (builds message, confirm and custom dialogs).
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import gnnt.MEBS.FrameWork20.R;

/**
 * 对话框工具：返回的对话框尚未显示
 */
public class DialogTool {

	/**
	 * 单按钮的提示对话框
	 * 
	 * @param button
	 *            按钮位置，DialogInterface.BUTTON_POSITIVE(-1) 或 BUTTON_NEGATIVE(-2) 等
	 */
	public static AlertDialog createMessageDialog(Context context, String title, String message,
			String buttonText, DialogInterface.OnClickListener listener, int button) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
		addButton(dialog, button, buttonText, listener);
		return dialog;
	}

	/**
	 * 两按钮的确认对话框：text1 为确定(positive)按钮，text2 为取消(negative)按钮；文字为空则不加该按钮
	 * 
	 * @param button
	 *            默认按钮（显示时获得焦点），DialogInterface.BUTTON_POSITIVE(-1) 或 BUTTON_NEGATIVE(-2)
	 */
	public static AlertDialog createConfirmDialog(Context context, String title, String message,
			String text1, String text2, DialogInterface.OnClickListener listener1,
			DialogInterface.OnClickListener listener2, final int button) {
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
		addButton(dialog, DialogInterface.BUTTON_POSITIVE, text1, listener1);
		addButton(dialog, DialogInterface.BUTTON_NEGATIVE, text2, listener2);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface d) {
				if (dialog.getButton(button) != null) {
					dialog.getButton(button).requestFocus();
				}
			}
		});
		return dialog;
	}

	/** 用自定义布局生成对话框 */
	public static Dialog createRandomDialog(Context context, View view) {
		Dialog dialog = new Dialog(context, R.style.Dialog);
		dialog.setContentView(view);
		return dialog;
	}

	/** 加按钮；点击后对话框关闭，监听为 null 时只关闭 */
	private static void addButton(AlertDialog dialog, int which, String text,
			DialogInterface.OnClickListener listener) {
		if (text == null || text.length() == 0) {
			return;
		}
		dialog.setButton(which, text, listener);
	}
}
