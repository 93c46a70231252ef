/*
 * Robolectric tests of the whole payment path against a local ShopServer, for WeChat and for
 * Alipay. The tests check the toast, the next screen and the session cookie. http.proxyHost sends
 * every plain-HTTP request, whatever its host, to the local server's port. Each test starts
 * unpaid, and the static fields PayTask.resultStatus and com.d.a.b.g.a.payErrorCode are changed to
 * play other answers.
 */
package com.solvitor.Main.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.solvitor.Main.MainActivity;
import com.solvitor.Main.R;
import com.solvitor.Tool.SessionManager;
import com.solvitor.zhifubao_pay.PayResult;

import java.net.ServerSocket;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * The toast expected after a confirmed payment by either method.
	 */
	private static final String PAID = "支付成功,请重新登录，后台通道开通中";
	private static ShopServer shop;

	@BeforeClass
	public static void startShop() throws Exception {
		// Port 0 lets the system choose a free port, which port() then reads back.
		shop = new ShopServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
	}

	@AfterClass
	public static void stopShop() {
		shop.stop();
		System.clearProperty("http.proxyHost");
	}

	@Before
	public void unpaid() {
		com.d.a.b.g.a.payErrorCode = -2;
		PayTask.resultStatus = "6001";
		// Reset before every test, because emptyYearOrNoShopAnswerStartsNoPayment points the proxy
		// at a closed port.
		System.setProperty("http.proxyPort", "" + shop.port());
	}

	/** Clicks Pay (by Alipay or WeChat) and waits until the button is clickable again. */
	private static BuyDetailActivity pay(String year, boolean alipay) throws InterruptedException {
		Intent intent = new Intent().putExtra("all_year", year).putExtra("all_money", "98");
		BuyDetailActivity buy = Robolectric.buildActivity(BuyDetailActivity.class, intent).setup().get();
		if (alipay) {
			buy.findViewById(R.id.relayout_buy_soft_detail_zfb).performClick();
		}
		View button = buy.findViewById(R.id.text_buy_soft_detail_buy);
		button.performClick();
		// Sleeps and drains the main looper until the button is clickable again, at most 200
		// rounds of 25 ms, about 5 s. This gives the order request time to finish and its result
		// time to reach the screen; the assertion below fails a run that never finished.
		for (int i = 0; i < 200 && !button.isClickable(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(button.isClickable());
		return buy;
	}

	private static void assertBackAtStart(Activity activity) {
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Both the paid and the unpaid answer end with the session cookie cleared.
		assertNull(SessionManager.getInstance().getCookie());
	}

	@Test
	public void wechatUnpaidAnswerReachesResultScreen() throws Exception {
		// With errCode -2, the WeChat API starts WXPayEntryActivity. That screen shows an empty
		// toast and still returns to the start screen.
		Intent answer = shadowOf(pay("1", false)).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertBackAtStart(result);
	}

	@Test
	public void wechatPaidAnswerOnNewIntent() throws Exception {
		com.d.a.b.g.a.payErrorCode = 0;
		// The cookie is still set after ordering; it is cleared only once the answer reaches
		// WXPayEntryActivity.
		Intent answer = shadowOf(pay("1", false)).getNextStartedActivity();
		assertNotNull(SessionManager.getInstance().getCookie());
		// Built without an answer, the activity stays open. newIntent then delivers the answer to
		// the running activity, as a second launch would.
		ActivityController<WXPayEntryActivity> result = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
		assertFalse(result.get().isFinishing());
		result.newIntent(answer);
		assertEquals(PAID, ShadowToast.getTextOfLatestToast());
		assertBackAtStart(result.get());
	}

	@Test
	public void emptyYearOrNoShopAnswerStartsNoPayment() throws Exception {
		for (String year : new String[] {"", "1"}) {
			// Opening and closing a socket leaves a port that nothing listens on, so the shop
			// request is refused. Both an empty year and a refused request must toast and start
			// nothing.
			try (ServerSocket closed = new ServerSocket(0)) {
				System.setProperty("http.proxyPort", "" + closed.getLocalPort());
			}
			BuyDetailActivity buy = pay(year, false);
			assertNotNull(ShadowToast.getLatestToast());
			assertNull(shadowOf(buy).getNextStartedActivity());
		}
	}

	@Test
	public void alipayStatuses() throws Exception {
		// Status 6001 gives an empty toast. 8000 keeps the purchase screen open with the waiting
		// message. 9000 shows the paid toast and returns to the start screen.
		pay("1", true);
		assertEquals("", ShadowToast.getTextOfLatestToast());
		PayTask.resultStatus = "8000";
		assertFalse(pay("1", true).isFinishing());
		assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
		PayTask.resultStatus = "9000";
		BuyDetailActivity buy = pay("1", true);
		assertEquals(PAID, ShadowToast.getTextOfLatestToast());
		assertBackAtStart(buy);
	}

	@Test
	public void payResultReadsStatusAmongOtherFields() {
		// memo comes before resultStatus here, so the parser must find the field by name, not by
		// position.
		PayResult result = new PayResult("memo={};resultStatus={8000};result={success=\"true\"}");
		result.parseResult();
		assertEquals("8000", result.getResultStatus());
	}
}
