/*
 * Reads and writes the app's private preferences file: the first-run flag, the activation code,
 * the last notice ID, the quotation name, the saved trader ID, random keys per market and trader,
 * and traffic counters. Each setter commits at once, and each getter falls back to true, an empty
 * string or 0.
 */
package gnnt.MEBS.FrameWork.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置存取
 */
public class SharedPreferenceUtils {
	private static final String PREFS_NAME = "gnnt_framework";
	private SharedPreferences preferences;

	public SharedPreferenceUtils(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 是否第一次进入（需显示引导页）
	 */
	public boolean isFirstIn() {
		// Defaults to true so a fresh install shows the guide; setShowGuide writes this same key.
		return preferences.getBoolean("isFirstIn", true);
	}

	public void setShowGuide(boolean showGuide) {
		preferences.edit().putBoolean("isFirstIn", showGuide).commit();
	}

	/**
	 * 保存激活码（PIN码）
	 */
	public void savePinCode(String pinCode) {
		preferences.edit().putString("pinCode", pinCode).commit();
	}

	/**
	 * Reads the key that savePinCode writes, and is empty until a code has been saved.
	 */
	public String getActiveCode() {
		return preferences.getString("pinCode", "");
	}

	public long getNoticeID() {
		return preferences.getLong("noticeID", 0);
	}

	public void setNoticeID(long noticeID) {
		preferences.edit().putLong("noticeID", noticeID).commit();
	}

	public String getQuotationName() {
		return preferences.getString("quotationName", "");
	}

	public void saveQuotationName(String quotationName) {
		preferences.edit().putString("quotationName", quotationName).commit();
	}

	public String getSavedTraderID() {
		return preferences.getString("traderID", "");
	}

	public void saveTraderID(String traderID) {
		preferences.edit().putString("traderID", traderID).commit();
	}

	/**
	 * 取市场、交易商对应的安全单元
	 */
	public String getRandomKey(int marketID, String traderID) {
		// The key joins the market and the trader, so market 2 with trader T1 uses randomKey_2_T1,
		// and each pair keeps its own value.
		return preferences.getString("randomKey_" + marketID + "_" + traderID, "");
	}

	public void saveRandomKey(int marketID, String traderID, String randomKey) {
		preferences.edit().putString("randomKey_" + marketID + "_" + traderID, randomKey).commit();
	}

	public long getAccumulatedTraffic() {
		return preferences.getLong("accumulatedTraffic", 0);
	}

	public long getResetTraffic() {
		return preferences.getLong("resetTraffic", 0);
	}

	public void saveResetTraffic(long resetTraffic) {
		preferences.edit().putLong("resetTraffic", resetTraffic).commit();
	}
}
