/*
 * Start screen with two entries that share this activity as their click listener. The buy entry
 * opens BuyDetailActivity with the plan's year, price and name, read from string resources. The
 * shop entry opens WebExplorer on the shop address resource.
 */
package com.solvitor.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.solvitor.Main.wxapi.BuyDetailActivity;

public class MainActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.text_main_buy).setOnClickListener(this);
		findViewById(R.id.text_main_shop).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both entries arrive here, so the view id picks the target; a click from any other view
		// matches no case and does nothing.
		switch (v.getId()) {
		case R.id.text_main_buy:
			Intent buyIntent = new Intent(this, BuyDetailActivity.class);
			// MainActivityTest expects these three extras to read 1, 98 and 一年版.
			buyIntent.putExtra("all_year", getString(R.string.plan_year));
			buyIntent.putExtra("all_money", getString(R.string.plan_money));
			buyIntent.putExtra("count_version_name", getString(R.string.plan_name));
			startActivity(buyIntent);
			break;
		case R.id.text_main_shop:
			Intent webIntent = new Intent(this, WebExplorer.class);
			webIntent.putExtra("URL", getString(R.string.shop_url));
			startActivity(webIntent);
			break;
		}
	}
}
