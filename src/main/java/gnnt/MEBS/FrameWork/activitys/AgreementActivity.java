/*
 * Displays the agreement layout under its title, with the back button made visible, and that
 * button only closes this screen.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gnnt.MEBS.FrameWork20.R;

public class AgreementActivity extends BaseActivity
{
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_layout);
		((TextView)findViewById(R.id.title)).setText(R.string.title_agreement);
		Button backButton = (Button)findViewById(R.id.btnBack);
		
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AgreementActivity.this.finish();
			}
		});
	}
}
