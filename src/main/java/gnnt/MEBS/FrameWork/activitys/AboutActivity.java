/*
 * Shows a title bar with a back button that closes the screen, and under it the app's version name
 * read from the package manager.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gnnt.MEBS.FrameWork20.R;

/**
 * 关于界面：显示程序版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.title_about));

		Button backButton = (Button) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView versionView = (TextView) findViewById(R.id.txtVesion);
		// The lookup of the app's own package declares NameNotFoundException; when that is thrown
		// the version text is set empty instead of letting the screen fail to open.
		try {
			versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			versionView.setText("");
		}
	}
}
