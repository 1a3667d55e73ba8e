/*
 * Pays an order from the account balance: onCreate loads the order amount and balance with
 * request("payorderinfo", 1), and a tap on pay sends request("balancepay", 2). request runs on a
 * worker thread and tags a success with the given what and any failure with 3, so the Handler can
 * tell info, payment and error apart. After paying, the shop's local cart rows are cleared, the
 * server text is toasted and the screen closes.
 */
package com.zennetix.yh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import util.HttpUtils;
import dbutil.DBUtil;

/** Pays an order (orderid) from the user's balance: shows its amount and the balance, pays, then finishes. */
public class PayBalanceAcivity extends BaseActivity implements View.OnClickListener {
	private String orderid;
	private TextView tv_cost;
	private TextView tv_balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_balance);
		orderid = getIntent().getStringExtra("orderid");
		((TextView) findViewById(R.id.tv_shopname)).setText(getIntent().getStringExtra("shopname"));
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		findViewById(R.id.tv_pay).setOnClickListener(this);
		request("payorderinfo", 1);
	}

	@Override
	public void onClick(View v) {
		// Only the pay button has this listener, so every click here is a payment request.
		request("balancepay", 2);
	}

	private void request(String action, final int what) {
		final String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=" + action + "&datatype=json&uid=" + account
				+ "&orderid=" + orderid;
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					JSONObject json = new JSONObject(HttpUtils.doPost(url, "&pwd=" + password, myApp));
					// Success keeps the caller's code, e.g. balancepay gives 2; any error reply
					// becomes 3.
					msg.what = json.getString("error").equals("false") ? what : 3;
					// An object for order info and a string for payment or error replies; each
					// case in the Handler reads it that way.
					msg.obj = json.get("msg");
				} catch (JSONException e) {
					msg.what = 3;
					msg.obj = getString(R.string.http_exception);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				JSONObject info = (JSONObject) msg.obj;
				tv_cost.setText("订单金额: " + myApp.getMoneysign() + info.optString("allcost"));
				tv_balance.setText("账户余额: " + myApp.getMoneysign() + info.optString("cost"));
				break;
			case 2:
				// The cart is cleared only when the opener passed a shopid.
				String shopid = getIntent().getStringExtra("shopid");
				if (shopid != null) {
					DBUtil.deleteDataFormShopId(PayBalanceAcivity.this, shopid);
				}
				// Shows the server's reply text for the payment before closing.
				Toast.makeText(PayBalanceAcivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 3:
				Toast.makeText(PayBalanceAcivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
