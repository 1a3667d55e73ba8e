/*
 * Shows one shop order: onCreate reads the order id and shop name from the Intent, wires the back
 * button and starts getData. getData posts the order-detail request on a worker thread and hands
 * the Handler either the order object (what 1) or a text to toast (what 2). The Handler then fills
 * the status, one line per ordered item, the total and a block with order number, time and either
 * the pickup time or the delivery address.
 */
package com.lorbetec.orderinformation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetix.yh.BaseActivity;
import com.zennetix.yh.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.HttpUtils;

/** One shop order ("orderid"): its status, goods and total, from the backend. */
public class OrderInformationActivity extends BaseActivity {
	private TextView tvstatus, tvallcost, tvorderinfo;
	private LinearLayout llgoods;
	private String orderid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_information);
		// The id goes into the request URL together with the logged-in uid that BaseActivity
		// loaded before this line ran.
		orderid = getIntent().getStringExtra("orderid");
		((TextView) findViewById(R.id.tv_shopname)).setText(getIntent().getStringExtra("shopname"));
		tvstatus = (TextView) findViewById(R.id.tv_status);
		tvallcost = (TextView) findViewById(R.id.tv_allcost);
		tvorderinfo = (TextView) findViewById(R.id.tv_orderinfo);
		llgoods = (LinearLayout) findViewById(R.id.ll_goods);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getData();
	}

	private void getData() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=orderdet&datatype=json&orderid=" + orderid
						+ "&uid=" + account;
				try {
					JSONObject json = new JSONObject(HttpUtils.doPost(url, "&pwd=" + password, myApp));
					// Only the exact string "false" counts as success; any other value shows "msg"
					// as an error text.
					msg.what = json.getString("error").equals("false") ? 1 : 2;
					// On success "msg" must be an object and on failure a string, because the
					// Handler casts or toStrings it by what.
					msg.obj = msg.what == 1 ? json.getJSONObject("msg") : json.getString("msg");
				} catch (JSONException e) {
					msg.what = 2;
					msg.obj = "网络错误，请稍后重试";
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Runs on the main thread, so the views can be touched here and not in the worker.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				Toast.makeText(OrderInformationActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject order = (JSONObject) msg.obj;
				tvstatus.setText(order.getString("statustext"));
				JSONArray goods = order.getJSONArray("goods");
				for (int i = 0; i < goods.length(); i++) {
					JSONObject good = goods.getJSONObject(i);
					TextView tv = new TextView(OrderInformationActivity.this);
					tv.setPadding(0, 10, 0, 10);
					// The size label is added only when ggname is not empty. For example name
					// "Rice", ggname "Large", count "2", cost "12" gives "Rice(Large)  ×2    "
					// plus the money sign and "12".
					tv.setText(good.getString("name") + ("".equals(good.getString("ggname")) ? "" : "(" + good.getString("ggname") + ")")
							+ "  ×" + good.getString("count") + "    " + myApp.getMoneysign() + good.getString("cost"));
					// Rows are appended, so each load adds to what is already in the layout.
					llgoods.addView(tv);
				}
				tvallcost.setText("合计 " + myApp.getMoneysign() + order.getString("allcost"));
				// When is_ziti is "1" the last line is the pickup time, otherwise the address,
				// contact name and phone.
				tvorderinfo.setText("订单号：" + order.getString("id") + "\n下单时间：" + order.getString("addtime") + "\n"
						+ ("1".equals(order.getString("is_ziti")) ? "自取时间：" + order.getString("zttime")
						: "收货地址：" + order.getString("address") + "  " + order.getString("contactname") + "  " + order.getString("phone")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
