/*
 * Stub: a small working replacement for the maker's gnntUtil library class
 * gnnt.MEBS.gnntUtil.tools.Path (external storage location).
 */
package gnnt.MEBS.gnntUtil.tools;

import android.os.Environment;

/**
 * 路径工具
 */
public class Path {

	/** 外部存储目录，以 "/" 结尾 */
	public static String getExternalStorageDirectory() {
		String path = Environment.getExternalStorageDirectory().getPath();
		return path.endsWith("/") ? path : path + "/";
	}
}
