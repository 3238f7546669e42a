/*
 * Shows a web page in the app: viewPrepareComplete sets the header from the adv_name extra and
 * loads the adv_link extra into the WebView, so the caller must supply both extras.
 */
package com.bravara.redpacket.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;

/**
 * 内置网页：标题为 adv_name，加载 adv_link
 */
public class BrowserActivity extends AbstractActivity {

	private ImageButton mBack;
	private TextView mTitle;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
	}

	@Override
	protected void initView() {
		mBack = (ImageButton) findViewById(R.id.browser_back);
		mTitle = (TextView) findViewById(R.id.browser_title);
		mWebView = (WebView) findViewById(R.id.browser_web);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void addEventListener() {
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the page at once, without stepping back through the WebView's history.
				finish();
			}
		});
	}

	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		mTitle.setText(getIntent().getStringExtra("adv_name"));
		mWebView.loadUrl(getIntent().getStringExtra("adv_link"));
	}
}
