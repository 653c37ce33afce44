/*
 * Stub: a small working replacement for the maker's gnntUtil library class
 * gnnt.MEBS.gnntUtil.tools.StrConvertTool (text to number and path conversions).
 */
package gnnt.MEBS.gnntUtil.tools;

/**
 * 字符串转换工具
 */
public class StrConvertTool {

	/** 转为 long，null 或非数字为 0 */
	public static long strToLong(String str) {
		if (str == null) {
			return 0;
		}
		try {
			return Long.parseLong(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 转为 int，null 或非数字为 0 */
	public static int strToInt(String str) {
		if (str == null) {
			return 0;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 转为以 "/" 开头、以 "/" 分隔的路径；null 或空为 "" */
	public static String strToPath(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		String path = str.replace('\\', '/');
		return path.startsWith("/") ? path : "/" + path;
	}
}
