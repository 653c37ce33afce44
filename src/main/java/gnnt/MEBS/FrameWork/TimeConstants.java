/*
 * Gives timeouts in milliseconds: 180000 for three minutes and 1800000 for thirty minutes.
 */
package gnnt.MEBS.FrameWork;

public class TimeConstants {
	// 超时时间3分钟
	public static final int SHORT_TIMEOUT = 180 * 1000;
	// 超时时间30分钟
	public static final int LONG_TIMEOUT = 30 * 60 * 1000;
}
