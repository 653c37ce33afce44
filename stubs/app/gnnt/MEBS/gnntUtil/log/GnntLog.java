/*
 * Stub: a small working replacement for the maker's gnntUtil library class
 * gnnt.MEBS.gnntUtil.log.GnntLog (level-filtered logging over android.util.Log).
 */
package gnnt.MEBS.gnntUtil.log;

import android.util.Log;

/**
 * 日志：只输出不低于所设级别的信息
 */
public class GnntLog {

	private static ELogLevel logLevel = ELogLevel.DEBUG;

	/** 设置输出的最低级别 */
	public static void setLogLevel(ELogLevel level) {
		logLevel = level;
	}

	public static void d(String tag, String msg) {
		if (ELogLevel.DEBUG.compareTo(logLevel) >= 0) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (ELogLevel.WARN.compareTo(logLevel) >= 0) {
			Log.w(tag, String.valueOf(msg));
		}
	}
}
