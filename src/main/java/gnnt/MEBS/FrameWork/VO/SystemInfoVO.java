/*
 * Carries the running program's version as an int code, which can be read back, and a display
 * name, which is only set.
 */
package gnnt.MEBS.FrameWork.VO;

/** 
 * description: 系统信息（当前程序的版本）
 */
public class SystemInfoVO {

	private int versionCode;
	private String versionName;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
