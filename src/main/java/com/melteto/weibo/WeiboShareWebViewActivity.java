/*
 * Builds the page on create. It sets a layout that must include the shared title bar, wires the
 * back button, then shows entry 0 of the AboutBusiness extra as the title and loads entry 2 in the
 * WebView. The extra must be present and hold at least three entries.
 */
package com.melteto.weibo;

import android.os.Bundle;
import android.webkit.WebView;

import com.dormero.weifeng.R;
import com.melteto.base.activity.VsBaseActivity;

/**
 * Shows a web page. The extra "AboutBusiness" holds, by position, the title, the kind of page and
 * the url.
 */
public class WeiboShareWebViewActivity extends VsBaseActivity {
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_weibo_webview);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.vs_title_back_selecter);
		String[] aboutBusiness = getIntent().getStringArrayExtra("AboutBusiness");
		mTitleTextView.setText(aboutBusiness[0]);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.loadUrl(aboutBusiness[2]);
	}
}
