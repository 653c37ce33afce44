/*
 * Lets the user choose a quotation server. On create, it asks the server for the list, using the
 * session's pins code and session ID. When the reply succeeds, the names are loaded into the
 * spinner's list and the entry matching the saved quotation name is preselected. Saving writes the
 * selected name back through SharedPreferenceUtils.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.VO.request.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.response.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork20.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;

import java.util.ArrayList;

/**
 * Lets the user pick a quotation server; the list comes from the server and the choice is stored
 * through SharedPreferenceUtils.
 */
public class SettingActivity extends BaseActivity {
	private TextView titleText;
	private Button backButton;
	private Button saveButton;
	/**
	 * Backing list owned by serverAdapter; items are added here and then shown through
	 * notifyDataSetChanged.
	 */
	private ArrayList<String> serverNames = new ArrayList<String>();
	private ArrayAdapter<String> serverAdapter;
	private SharedPreferenceUtils preferenceUtils;
	private Spinner serverSpinner;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.setting);

		titleText = (TextView) this.findViewById(R.id.title);
		titleText.setText(R.string.setting);

		backButton = (Button) this.findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);
		saveButton = (Button) this.findViewById(R.id.btnComplite);
		saveButton.setOnClickListener(clickListener);
		this.setResponseListener(responseListener);

		serverSpinner = (Spinner) findViewById(R.id.spinnerHq);
		serverAdapter = new ArrayAdapter<String>(SettingActivity.this, R.layout.spinner_item, serverNames);
		serverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		serverSpinner.setAdapter(serverAdapter);
		preferenceUtils = new SharedPreferenceUtils(this);
		// The spinner starts empty until the reply arrives, so saving before then does nothing.
		requestServerInfo();
	}

	private void requestServerInfo() {
		QuotationServerInfoRequestVO quotationServerInfoRequestVO = new QuotationServerInfoRequestVO();
		quotationServerInfoRequestVO.setPinsCode(SessionManager.getInstance().getUserInfo().getPinsCode());
		quotationServerInfoRequestVO.setSessionID(SessionManager.getInstance().getUserInfo().getSessionID());
		RequestTask requestTask = new RequestTask(this, quotationServerInfoRequestVO);
		requestTask.setDialogType(1);
		MainService.addTask(requestTask);
	}

	private OnReceiveRepVOListener responseListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO result) {
			if (result instanceof QuotationServerInfoResponseVO) {
				QuotationServerInfoResponseVO infoResponseVO = (QuotationServerInfoResponseVO) result;
				// On failure, the message is shown as a toast and the spinner stays empty.
				if (infoResponseVO.getResult().getRetCode() == 0) {
					populateServers(infoResponseVO.getResultList().getQuotationServerInfoList());

				} else {
					Toast.makeText(SettingActivity.this, infoResponseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	/**
	 * Appends each server name, and selects the index of the last name equal to the stored
	 * quotation name, or 0 when none match. Example: stored "B" with ["A","B","C"] gives index 1;
	 * stored "Z" gives index 0.
	 */
	private void populateServers(ArrayList<QuotationServerInfoResponseVO.QuotationServerInfo> quotationServerInfoList) {
		int serverTb = 0;
		String quotationName = preferenceUtils.getQuotationName();
		for (int i = 0; i < quotationServerInfoList.size(); i++) {
			if (quotationServerInfoList.get(i).getName().equals(quotationName)) {
				serverTb = i;
			}
			serverNames.add(quotationServerInfoList.get(i).getName());
		}
		// Selection is set only when at least one name was loaded.
		if (serverNames.size() > 0) {
			serverSpinner.setSelection(serverTb);
		}
		// Needed so that the spinner displays the names just added to the backing list.
		serverAdapter.notifyDataSetChanged();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnBack:
				SettingActivity.this.finish();
				break;
			case R.id.btnComplite:
				saveSelection();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * getSelectedItem() is null while the list is empty: saving before the list loads, or with an
	 * empty list, saves nothing.
	 */
	protected void saveSelection() {
		if (serverSpinner.getSelectedItem() == null) {
			return;
		}
		preferenceUtils.saveQuotationName(serverSpinner.getSelectedItem().toString());
		Toast.makeText(this, R.string.saveSuccess, Toast.LENGTH_SHORT).show();
	}
}
