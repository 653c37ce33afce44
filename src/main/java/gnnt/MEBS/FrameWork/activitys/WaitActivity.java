/*
 * Simple screen whose title is the trade name passed in the "tradeName" extra, with a back button
 * that closes it.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gnnt.MEBS.FrameWork20.R;

public class WaitActivity extends BaseActivity {

	private TextView titleView;
	private Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_layout);
		
		initView();
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.title);
		Intent intent = getIntent();
		// When the extra is missing, getStringExtra returns null and the title is left empty.
		String tradeName = intent.getStringExtra("tradeName");
		titleView.setText(tradeName);
		backButton = (Button) findViewById(R.id.btnBack);

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
