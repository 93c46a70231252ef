/*
 * Shows one web page: on creation it reads the "URL" string from the launching intent's extras and
 * loads it into the layout's WebView.
 */
package com.solvitor.Main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebExplorer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		Bundle bundle = this.getIntent().getExtras();
		String strUrl = bundle.getString("URL");
		WebView webforum = findViewById(R.id.webView);
		webforum.loadUrl(strUrl);
	}

}
