/*
 * Robolectric tests of navigation. The main screen's two entries start the purchase screen and the
 * browser with the expected extras, and WebExplorer loads the URL it is given. The purchase screen
 * shows the order, switches the payment choice and closes on back. setup() runs each activity
 * through creation and resume before any click.
 */
package com.solvitor.Main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.Main.wxapi.BuyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void entriesStartPurchaseAndShopPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.text_main_buy).performClick();
		// getNextStartedActivity takes intents off in start order, so the shop click's intent is
		// read by a second call.
		Intent buy = shadowOf(main).getNextStartedActivity();
		assertEquals(BuyDetailActivity.class.getName(), buy.getComponent().getClassName());
		// Joining the three extras checks them in one assertion; the values come from the
		// plan_year, plan_money and plan_name resources.
		assertEquals("1 98 一年版", buy.getStringExtra("all_year") + " " + buy.getStringExtra("all_money")
				+ " " + buy.getStringExtra("count_version_name"));
		main.findViewById(R.id.text_main_shop).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebExplorer.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.shop.example/", web.getStringExtra("URL"));
	}

	@Test
	public void webExplorerLoadsTheGivenUrl() {
		Intent intent = new Intent().putExtra("URL", "http://www.shop.example/");
		// WebExplorer takes its address from the URL extra, the same key MainActivity sets.
		WebView webView = Robolectric.buildActivity(WebExplorer.class, intent).setup().get().findViewById(R.id.webView);
		assertEquals("http://www.shop.example/", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void purchaseScreenShowsOrderTogglesPaymentAndGoesBack() {
		Intent intent = new Intent().putExtra("all_money", "98").putExtra("count_version_name", "一年版");
		BuyDetailActivity buy = Robolectric.buildActivity(BuyDetailActivity.class, intent).setup().get();
		assertEquals("一年版 98", ((TextView) buy.findViewById(R.id.text_buy_soft_detail_ordername)).getText() + " "
				+ ((TextView) buy.findViewById(R.id.text_buy_soft_detail_orderprice)).getText());
		ImageView wxIcon = buy.findViewById(R.id.img_buy_soft_detail_wx_icon);
		ImageView zfbIcon = buy.findViewById(R.id.img_buy_soft_detail_zfb_icon);
		buy.findViewById(R.id.relayout_buy_soft_detail_zfb).performClick();
		// Tags mark the chosen method, 1 for chosen and 0 otherwise. Choosing Alipay gives WeChat
		// 0 and Alipay 1, and choosing WeChat again gives 1 and 0.
		assertEquals("0 1", wxIcon.getTag() + " " + zfbIcon.getTag());
		buy.findViewById(R.id.relayout_buy_soft_detail_wx).performClick();
		assertEquals("1 0", wxIcon.getTag() + " " + zfbIcon.getTag());
		buy.findViewById(R.id.layout_buy_soft_detail_back).performClick();
		// The back view finishes the activity, so isFinishing is already true right after the
		// click.
		assertTrue(buy.isFinishing());
	}
}
