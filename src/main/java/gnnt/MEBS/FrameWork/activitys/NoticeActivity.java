/*
 * Lists the notice strings passed under NOTICE_EXTRA_KEY, one row per string in the notice_item
 * layout, and also prints each one to standard output; the back button finishes the screen.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import gnnt.MEBS.FrameWork20.R;

import java.util.ArrayList;

/**
 * 交易公告Activity
 */
public class NoticeActivity extends BaseActivity
{
	/** 交易公告入参key */
	public static final String NOTICE_EXTRA_KEY = "NOTICE";

	/** 交易公告文本ListView */
	private ListView noticeListView;
	/** 返回按钮 */
	private Button backButton;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		// The list must come from the launching intent; the adapter shows the strings in the order
		// given.
		ArrayList<String> noticeList = getIntent().getStringArrayListExtra(NOTICE_EXTRA_KEY);
		noticeListView = (ListView) findViewById(R.id.lvNotice);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.notice_item, noticeList);
		noticeListView.setAdapter(adapter);
		for (int i = 0; i < noticeList.size(); i++)
		{
			System.out.println(noticeList.get(i));
		}

		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				NoticeActivity.this.finish();
			}
		});
	}
}
