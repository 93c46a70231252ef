/*
 * Checkout screen that starts a payment for the plan passed in the launching intent, using either
 * the wx or the zfb option. A tap on the pay button makes a new order number, disables the button,
 * and runs WxPayOrderTask or AlipayOrderTask on a new thread. Each task reports back only by
 * posting a Message to payHandler, which turns the button back on and acts on the message's what
 * code. The fields orderNo, orderTime, year, money and userName are shared between the UI thread
 * and these worker threads.
 */
package com.solvitor.Main.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.d.a.b.g.c;
import com.solvitor.Main.MainActivity;
import com.solvitor.Main.R;
import com.solvitor.Tool.Codec;
import com.solvitor.Tool.HttpUtil;
import com.solvitor.Tool.SessionManager;
import com.solvitor.zhifubao_pay.PayResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class BuyDetailActivity extends Activity implements OnClickListener {
	private LinearLayout backLayout;
	private RelativeLayout wxLayout;
	private ImageView wxIcon;
	private RelativeLayout zfbLayout;
	private ImageView zfbIcon;
	private TextView payButton;
	/**
	 * Created by c.a in onCreate; onClick checks its a() result against a constant before using
	 * the wx route, and payHandler passes it the built request.
	 */
	private com.d.a.b.g.a msgApi;
	private String orderNo;
	private SharedPreferences prefs;
	private String userName;
	/**
	 * Both are replaced in initViews by intent extras, which are null when the extra is absent;
	 * TextUtils.isEmpty in onClick treats null and empty the same.
	 */
	private String year = "";
	private String money = "";
	private String versionName;
	/**
	 * Written by WxPayOrderTask before its request and read in payHandler for req.g, so the
	 * handler reuses the same seconds value that went into the encoded key.
	 */
	private String orderTime;
	private TextView nameText, priceText;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the main looper and handleMessage runs on the UI thread, where views may be touched.
	 */
	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				try {
					String responMsg = (String) msg.obj;
					// Case 1 carries the raw server text; it is decoded here and split on the pipe
					// character, which is escaped because split takes a regular expression.
					responMsg = Codec.decode(responMsg, "");
					String[] responKey = responMsg.split("\\|");
					// Exactly three fields are required, e.g. "x|y|z" sets req.e to x, req.i to y
					// and req.f to z.
					if (responKey.length == 3) {
						com.d.a.b.f.a req = new com.d.a.b.f.a();

						req.c = "";
						req.d = "";
						req.e = responKey[0];
						req.h = "Sign=WXPay";
						req.f = responKey[2];
						req.g = orderTime;
						req.i = responKey[1];
						msgApi.a(req);
						payButton
								.setBackgroundResource(R.drawable.bg_buy_soft_count_jiesuan_clickable);
						payButton.setClickable(true);
					} else {
						payButton
								.setBackgroundResource(R.drawable.bg_buy_soft_count_jiesuan_clickable);
						payButton.setClickable(true);

						Toast.makeText(BuyDetailActivity.this, "", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					// Any decode or split failure lands here and is logged under PAY_GET and shown
					// in a long toast.
					Log.e("PAY_GET", "" + e.getMessage());
					Toast.makeText(BuyDetailActivity.this, "" + e.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == 11) {
				Log.d("PAY_GET", "");
				payButton
						.setBackgroundResource(R.drawable.bg_buy_soft_count_jiesuan_clickable);
				payButton.setClickable(true);
				Toast.makeText(BuyDetailActivity.this, "", Toast.LENGTH_LONG).show();
			} else if (msg.what == 111) {
				Toast.makeText(BuyDetailActivity.this, "异常：在请求过程中被catch",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 7) {
				Toast.makeText(BuyDetailActivity.this, "", Toast.LENGTH_SHORT)
						.show();
				startActivity(new Intent(BuyDetailActivity.this,MainActivity.class));
				finish();
			}else if(msg.what == 77||msg.what == 777){
				Toast.makeText(BuyDetailActivity.this, "付款成功，请退出程序，联系客服后重新进入程序", Toast.LENGTH_LONG)
				.show();
				finish();
			}else if (msg.what == 2) {

				// Case 2 carries the result string from PayTask.pay; the button is restored before
				// the status is read, so it is usable again whatever the outcome.
				PayResult pResult = new PayResult((String) msg.obj);

				// 恢复按钮
				payButton.setBackgroundResource(R.drawable.bg_buy_soft_count_jiesuan_clickable);
				payButton.setClickable(true);

				pResult.parseResult();
				String resultStatus = pResult.getResultStatus();

				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(BuyDetailActivity.this,
							"支付成功,请重新登录，后台通道开通中", Toast.LENGTH_LONG).show();
					// On status 9000 the session is cleared before MainActivity opens, matching
					// the toast that asks the user to log in again.
					SessionManager.getInstance().clear();
					startActivity(new Intent(BuyDetailActivity.this,MainActivity.class));
					finish();
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(BuyDetailActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值视为支付失败
						Toast.makeText(BuyDetailActivity.this, "", Toast.LENGTH_SHORT)
								.show();

					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_detail);
		// A missing username falls back to the default given here, and that value still goes into
		// the encoded order keys.
		prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
		userName = prefs.getString("username", "");
		msgApi = c.a(BuyDetailActivity.this, "");
		initViews();
		bindListeners();
	}

	/**
	 * The icon tags that onClick compares as strings are not set here, so their starting values
	 * must come from the layout.
	 */
	private void initViews() {
		Intent countIntent = getIntent();
		year = countIntent.getStringExtra("all_year");
		money = countIntent.getStringExtra("all_money");
		versionName = countIntent.getStringExtra("count_version_name");
		nameText = this
				.findViewById(R.id.text_buy_soft_detail_ordername);
		priceText = this
				.findViewById(R.id.text_buy_soft_detail_orderprice);
		nameText.setText(versionName);
		priceText.setText(money);
		backLayout = this
				.findViewById(R.id.layout_buy_soft_detail_back);
		wxLayout = this
				.findViewById(R.id.relayout_buy_soft_detail_wx);
		wxIcon = this.findViewById(R.id.img_buy_soft_detail_wx_icon);
		zfbLayout = this
				.findViewById(R.id.relayout_buy_soft_detail_zfb);
		zfbIcon = this
				.findViewById(R.id.img_buy_soft_detail_zfb_icon);
		payButton = this
				.findViewById(R.id.text_buy_soft_detail_buy);
	}

	private void bindListeners() {
		payButton.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		zfbLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_buy_soft_detail_back:
			finish();
			break;
		case R.id.relayout_buy_soft_detail_wx:
			// Tapping either row flips both tags, e.g. wx "1" and zfb "0" become wx "0" and zfb
			// "1". One tag stays "1" as long as the layout starts with one.
			if (wxIcon.getTag().equals("1")) {
				wxIcon.setImageResource(R.drawable.mpay__ic_circle_check_off);
				wxIcon.setTag("0");
				zfbIcon.setImageResource(R.drawable.mpay__ic_circle_check_on);
				zfbIcon.setTag("1");
			} else {
				wxIcon.setImageResource(R.drawable.mpay__ic_circle_check_on);
				wxIcon.setTag("1");
				zfbIcon.setImageResource(R.drawable.mpay__ic_circle_check_off);
				zfbIcon.setTag("0");
			}
			break;
		case R.id.relayout_buy_soft_detail_zfb:
			if (zfbIcon.getTag().equals("1")) {
				wxIcon.setImageResource(R.drawable.mpay__ic_circle_check_on);
				wxIcon.setTag("1");
				zfbIcon.setImageResource(R.drawable.mpay__ic_circle_check_off);
				zfbIcon.setTag("0");
			} else {
				wxIcon.setImageResource(R.drawable.mpay__ic_circle_check_off);
				wxIcon.setTag("0");
				zfbIcon.setImageResource(R.drawable.mpay__ic_circle_check_on);
				zfbIcon.setTag("1");
			}
			break;
		case R.id.text_buy_soft_detail_buy:
			
			// A new order number is made on every tap, before the year check, so even a rejected
			// tap replaces orderNo.
			generateOrderNo();
			if (TextUtils.isEmpty(year)) {
				Toast.makeText(this, "", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (wxIcon.getTag().equals("1")) {
					// The wx route runs only when msgApi.a() is at or above 0x22000001.
					boolean isPaySupported = msgApi.a() >= 0x22000001;
					if (isPaySupported) {
						WxPayOrderTask wxPayTask = new WxPayOrderTask();
						Thread thread = new Thread(wxPayTask);
						thread.start();

					} else {
						Toast.makeText(this, "该手机暂不支持微信支付，请选择其他方式",
								Toast.LENGTH_LONG).show();
					}
				} else if (zfbIcon.getTag().equals("1")) {
					AlipayOrderTask alipayOrderTask = new AlipayOrderTask();
					Thread thread = new Thread(alipayOrderTask);
					thread.start();
				}
				// The button is disabled in both routes; payHandler cases 1, 11 and 2 turn it back
				// on.
				payButton
						.setBackgroundResource(R.drawable.bg_buy_soft_jiesuan_unclickable);
				payButton.setClickable(false);
			}
			break;
		}

	}

	class WxPayOrderTask implements Runnable {

		@Override
		public void run() {
			String url = "";
			Message message = payHandler.obtainMessage();
			orderTime = String.valueOf(getTimestamp());
			// money must be a whole-number string scaled to hundredths: "30" becomes 3000, while
			// "29.9" throws NumberFormatException on this thread.
			int doMoney = Integer.valueOf(money) * 100;
			String doMoneyText = String.valueOf(doMoney);
			// The key is Codec.encode of year, user name, order number, the scaled amount and
			// orderTime, joined with the separator literals shown.
			url = "http://www.shop.example/InterfaceTT/GetAppPayNew?key="
					+ Codec.encode(year + "" + userName + ""
							+ orderNo + "" + doMoneyText + "" + orderTime, "");
			String responMsg = HttpUtil.request(url);

			// Only a non-empty reply is forwarded, still encoded, as case 1; anything else becomes
			// case 11.
			if (responMsg != null && (!TextUtils.isEmpty(responMsg))) {
				message.what = 1;
				message.obj = responMsg;
				payHandler.sendMessage(message);
			} else {
				message.what = 11;
				payHandler.sendMessage(message);
			}
		}
	}
class AlipayOrderTask implements Runnable {
		
		@Override
		public void run() {
			// 订单
			String orderInfo = buildOrderInfo("", "", money);
			
			String sign = "";
			
			String url = "http://www.shop.example/InterfaceTT/GetAppPayAlipayNew?key="
					+ Codec.encode(year + "" + userName + ""
							+ orderNo + ""+ money, "");
			String responMsg = HttpUtil.request(url); // 获取签名
			sign = Codec.decode(responMsg, "");
			try {
				// The decoded signature is URL-encoded as UTF-8 before it goes into the order
				// string; if that throws, the decoded value is used unchanged.
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				
				e1.printStackTrace();
			}
			orderInfo += "&sign=\"" + sign + "\"&" + getSignType();
			
			// 完整的符合支付宝参数规范的订单信息
			final String payInfo = orderInfo;

			// 构造PayTask 对象
			PayTask alipay = new PayTask(BuyDetailActivity.this);

			// 调用支付接口，获取支付结果
			String result = alipay.pay(payInfo, true);

			// 生成message
			Message msg = payHandler.obtainMessage();
			msg.what = 2;
			msg.obj = result;
			payHandler.sendMessage(msg);
		}
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
	 /**
     * get the out_trade_no for an order. 生成商户订单号
     * 
     */
    private void generateOrderNo() {
		// A 14-digit timestamp is followed by a random int, and substring(0, 15) keeps the
		// timestamp plus the int's first character. That character is "-" when the int is
		// negative, otherwise a digit.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = sdf.format(date)+new Random().nextInt();		

		orderNo = key.substring(0, 15);
    }

	private long getTimestamp() {
		return System.currentTimeMillis() / 1000L;

	}
	/**
	 * Returns key="value" pairs joined with &, with values quoted and inserted as given;
	 * AlipayOrderTask appends the sign and sign_type fields after this string.
	 */
	private String buildOrderInfo(String subject, String body, String price) {

        StringBuilder sb = new StringBuilder();
        sb.append("partner=" + "\"" + "YOUR_PARTNER_ID" + "\"");
        sb.append("");

        sb.append("&out_trade_no=" + "\"" + orderNo + "\"");

        sb.append("&subject=" + "\"" + subject + "\"");

        sb.append("&body=" + "\"" + body + "\"");

        sb.append("&total_fee=" + "\"" + price + "\"");
        sb.append("&notify_url=" + "\"" + "http://www.shop.example/Alipiay/return_urlAPP" + "\"");

        // 接口名称
        sb.append("&service=\"mobile.securitypay.pay\"");

        // 支付类型， 固定值
        sb.append("&payment_type=\"1\"");

        // 参数编码， 固定值
        sb.append("&_input_charset=\"utf-8\"");

        // 设置未付款交易的超时时间
        sb.append("&it_b_pay=\"30m\"");

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        sb.append("&return_url=\"m.alipay.com\"");
        return sb.toString();
    }
}
