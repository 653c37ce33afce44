/*
 * Holds the fixed settings the framework reads: the server base address and servlet name, the
 * extension package prefix, the list page size, and the class names of the main screens and
 * background service.
 */
package gnnt.MEBS.FrameWork;

public class AppConstants {
	/**
	 * 服务器地址设置
	 */
	public static final String SERVER_URL = "http://m.exchange.example:30200/nuclear/";

	/**
	 * SessionManager appends this to SERVER_URL, with a slash between them, to build the address
	 * of its shared HTTPCommunicate.
	 */
	public static final String COMMUNICATE_SERVLET = "communicateServlet";

	/**
	 * 企业拓展包名称
	 */
	public static final String COMPANY_PACKAGE = "cn.com.gnnt";

	public static final int PAGE_SIZE = 100; // 列表一页的记录数

	/**
	 * 主背景框架
	 */
	public static final String MAIN_ACTIVITY = "gnnt.MEBS.FrameWork.activitys.MainActivity";
	/**
	 * 单市场主背景框架
	 */
	public static final String ONE_MAIN_ACTIVITY = "gnnt.MEBS.FrameWork.activitys.OneMainActivity";
	/**
	 * 后台服务名称
	 */
	public static final String MAIN_SERVICE = "gnnt.MEBS.FrameWork.services.MainService";
}
