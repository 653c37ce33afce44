/*
 * Shows a market's introduction page in a WebView, with a loading dialog until the page finishes,
 * and lets the user go home, go back, or continue to SignRiskActivity. The MarketInfo object and
 * the trade-mode id arrive as intent extras and are passed on as they are when the user continues.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.MarketInfoResponseVO;
import gnnt.MEBS.FrameWork20.R;

/**
 * 显示市场简介Activity
 */
public class MarketInfoActivity extends BaseActivity
{
	/** 标题View */
	private TextView titleView;
	/** 首页按钮 */
	private Button homeButton;
	/** 下一步按钮 */
	private Button nextButton;
	/** 返回按钮 */
	private Button backButton;
	/** 市场简介文本 */
	private WebView webView;
	/** 市场信息 */
	private MarketInfoResponseVO.MarketInfo marketInfo;
	/** 交易市场ID */
	private int tradeModelId;
	ProgressDialog loadingDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_info_layout);
		marketInfo = (MarketInfoResponseVO.MarketInfo) getIntent().getSerializableExtra("marketInfo");
		// A missing tradeModelID becomes -1000, and that value is forwarded as it is.
		tradeModelId = getIntent().getIntExtra("tradeModelID", -1000);
		initViews();
		loadMarketUrl();
	}
	/**
	 * 初始化界面布局控件
	 */
	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.title_market_info));
		homeButton = (Button) this.findViewById(R.id.btnHome);
		nextButton = (Button) this.findViewById(R.id.btnNext);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		homeButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		webView = (WebView) findViewById(R.id.webView);
	}
	/**
	 * 加载市场简介页面
	 */
	private void loadMarketUrl()
	{
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loading the link in this same WebView and returning true keeps navigation inside
				// this screen instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				// Closes the dialog opened in loadMarketUrl once a page finishes loading.
				loadingDialog.dismiss();
			}
		});
		webView.loadUrl(marketInfo.getMarketURL());
		loadingDialog = ProgressDialog.show(this, null, getString(R.string.loadurl_info));
	}
	/**
	 * 点击Listener 1、首页 2、下一步 3、返回
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			switch (v.getId())
			{
				case R.id.btnHome:
					intent.setClass(MarketInfoActivity.this, MainActivity.class);
					// CLEAR_TOP returns to an existing MainActivity by closing the activities
					// above it, instead of stacking a new one on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					break;
				case R.id.btnNext:
					intent.setClass(MarketInfoActivity.this, SignRiskActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("marketInfo", marketInfo);
					bundle.putInt("tradeModelID", tradeModelId);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing here means back from the risk screen skips this page.
					finish();
					break;
				case R.id.btnBack:
					finish();
					break;
			}
		}

	};

}
