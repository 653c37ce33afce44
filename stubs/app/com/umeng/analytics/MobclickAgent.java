/*
 * Stub: a plain stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent;
 * it sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * 统计（不做任何事）
 */
public class MobclickAgent {

	/**
	 * Empty here, unlike the Umeng SDK, where onResume and onPause track sessions.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
