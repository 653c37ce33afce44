/*
 * Shows the web page named by the ADDURL intent extra in an in-app WebView with a back button, and
 * a missing or empty URL shows an error toast and closes the screen. The webViewClient shows the
 * progress bar while a page loads and keeps link navigation inside the same WebView. It also
 * cancels the load when an SSL error is reported. onKeyDown sends Back through the page history
 * before leaving.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork20.R;

public class AddUserActivity extends BaseActivity
{
	public static final String EXTRA_ADD_URL = "ADDURL";
	private Button backButton;
	private TextView titleView;
	private WebView webView;
	private ProgressBar progressBar;
	private WebViewClient webViewClient = new WebViewClient()
	{
		public void onPageFinished(WebView view, String url)
		{
			// The progress bar shows only while a page loads.
			AddUserActivity.this.progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			AddUserActivity.this.progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
		
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}
		
		// Loading the URL here and returning true keeps every followed link inside this WebView,
		// instead of passing it to another app.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			AddUserActivity.this.webView.loadUrl(url);
			return true;
		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_user_layout);
		
		this.titleView = (TextView)findViewById(R.id.title);
		this.titleView.setText(R.string.title_addUser);
		String addUrl = getIntent().getStringExtra(EXTRA_ADD_URL);
		// TextUtils.isEmpty treats both null and "" as missing, so a screen started without the
		// extra just reports an error.
		if (TextUtils.isEmpty(addUrl))
		{
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			finish();
		}
		else
		{
			this.backButton = (Button)findViewById(R.id.btnBack);
			this.backButton.setVisibility(View.VISIBLE);
			this.backButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					AddUserActivity.this.finish();
				}
			});
			this.webView = (WebView)findViewById(R.id.webViewAddUser);
			this.progressBar = (ProgressBar)findViewById(R.id.pb);
			this.webView.setWebViewClient(this.webViewClient);
			// Zoom controls, a wide viewport and overview mode let a page laid out for a wide
			// screen open zoomed out to fit the screen.
			this.webView.getSettings().setBuiltInZoomControls(true);
			this.webView.getSettings().setUseWideViewPort(true);
			this.webView.getSettings().setLoadWithOverviewMode(true);
			this.webView.loadUrl(addUrl);
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back walks the page history first. Any other key, or Back with no history left, finishes
		// the screen.
		if (this.webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.webView.goBack();
			return true;
		}
		else
		{
			finish();
			return super.onKeyDown(keyCode, event);
		}
	}
}
