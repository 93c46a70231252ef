/*
 * Handles payment responses: onCreate and onNewIntent pass the current intent and this activity to
 * msgApi.a. The response overload of a acts only when resp.a() equals 5; it then shows an outcome
 * toast, clears the session and returns to MainActivity.
 */
package com.solvitor.Main.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.d.a.b.g.a;
import com.d.a.b.g.b;
import com.d.a.b.g.c;
import com.solvitor.Main.MainActivity;
import com.solvitor.Main.R;
import com.solvitor.Tool.SessionManager;

public class WXPayEntryActivity extends Activity implements b{
    
	private a msgApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pay_result);
    	
    	msgApi = c.a(this, "");
		msgApi.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the newest delivery.
		setIntent(intent);
        msgApi.a(intent, this);
	}

	@Override
	public void a(com.d.a.b.d.a req) {
	}

	@Override
	public void a(com.d.a.b.d.b resp) {
		Toast.makeText(WXPayEntryActivity.this, resp.toString(), Toast.LENGTH_LONG).show();
		
		if (resp.a() == 5) {
			// When the field resp.a equals 0, the branch whose toast reports success runs.
			if (resp.a == 0) {
				Toast.makeText(WXPayEntryActivity.this, "支付成功,请重新登录，后台通道开通中",
						Toast.LENGTH_LONG).show();
				
			} else {
				Toast.makeText(WXPayEntryActivity.this, "", Toast.LENGTH_SHORT)
						.show();
			}
			SessionManager.getInstance().clear();
			startActivity(new Intent(WXPayEntryActivity.this,MainActivity.class));
			finish();
		}
	}
}
