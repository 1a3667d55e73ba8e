/*
 * Shows an errand order as one text block: onCreate builds the detail URL from the uid and the
 * Intent's order id and fetches it on a worker thread. The Handler gets the "msg" value unchanged,
 * toasts it when what is 2, and otherwise reads it as an object and writes every field into one
 * TextView.
 */
package com.lorbetec.orderinformation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetix.yh.BaseActivity;
import com.zennetix.yh.R;

import org.json.JSONException;
import org.json.JSONObject;

import util.HttpUtils;

/** An errand order's detail (orderid): status, errand, addresses and contacts, amount and time. */
public class OrderInformationActivity2 extends BaseActivity {
	private TextView tv_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_information2);
		tv_info = (TextView) findViewById(R.id.tv_info);
		final String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=paotuiorderdet&datatype=json&uid=" + account
				+ "&orderid=" + getIntent().getStringExtra("orderid");
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					JSONObject json = new JSONObject(HttpUtils.doPost(url, "&pwd=" + password, myApp));
					msg.what = json.getString("error").equals("false") ? 1 : 2;
					// Stored as returned, an object on success and a string on failure; the
					// Handler relies on what to tell them apart.
					msg.obj = json.get("msg");
				} catch (JSONException e) {
					msg.what = 2;
					msg.obj = getString(R.string.http_exception);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				Toast.makeText(OrderInformationActivity2.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject o = (JSONObject) msg.obj;
			// paotuitype "1" means a delivery ("帮我送") that also shows the pickup shop's name and
			// phone; any other value is a purchase ("帮我买") with the pickup address alone.
			boolean send = o.optString("paotuitype").equals("1");
			// optString gives "" for a missing key, so absent fields leave blanks instead of
			// aborting the display.
			tv_info.setText("订单状态: " + o.optString("orderwuliustatus") + "\n"
					+ (send ? "帮我送: " : "帮我买: ") + o.optString("content") + "\n"
					+ "取货地址: " + o.optString("shopaddress") + (send ? " " + o.optString("shopname") + " " + o.optString("shopphone") : "") + "\n"
					+ "收货地址: " + o.optString("buyeraddress") + " " + o.optString("buyername") + " " + o.optString("buyerphone") + "\n"
					+ "订单金额: " + myApp.getMoneysign() + o.optString("allcost") + (o.optString("paystatus").equals("1") ? " 已支付" : " 未支付") + "\n"
					+ "下单时间: " + o.optString("addtime"));
		}
	};
}
