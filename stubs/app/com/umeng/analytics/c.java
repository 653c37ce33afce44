/*
 * Stub: a plain stand-in for the Umeng analytics SDK's obfuscated class com.umeng.analytics.c
 * (SplashActivity calls c.d(this)); it does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * 统计（不做任何事）
 */
public class c {

	public static void d(Context context) {
	}
}
