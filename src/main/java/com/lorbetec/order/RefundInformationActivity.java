/*
 * Loads the refund details of the order given in the intent as soon as the screen opens, using a
 * worker thread, and writes them as four labeled lines into one TextView. The server's msg value
 * travels to the main thread in the Message; on error, its text or the http_exception text is
 * toasted instead.
 */
package com.lorbetec.order;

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

/** The refund state of an order (orderid): status, amount, reason and time of the request. */
public class RefundInformationActivity extends BaseActivity {
	private TextView tv_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_information);
		tv_info = (TextView) findViewById(R.id.tv_info);
		// uid and orderid go in the address, while the password is sent in the body.
		final String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=refundinfo&datatype=json&uid=" + account
				+ "&orderid=" + getIntent().getStringExtra("orderid");
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					JSONObject json = new JSONObject(HttpUtils.doPost(url, "&pwd=" + password, myApp));
					msg.what = json.getString("error").equals("false") ? 1 : 2;
					// get keeps the value's own type, and handleMessage casts it to JSONObject
					// when what is 1.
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
			// what 2 carries a string, either the server's msg or the error text, so it is only
			// toasted.
			if (msg.what == 2) {
				Toast.makeText(RefundInformationActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject o = (JSONObject) msg.obj;
			// optString gives "" for any missing key, so an absent field shows as an empty value
			// after its label.
			tv_info.setText("退款状态: " + o.optString("status") + "\n"
					+ "退款金额: " + myApp.getMoneysign() + o.optString("cost") + "\n"
					+ "退款原因: " + o.optString("reason") + "\n"
					+ "申请时间: " + o.optString("addtime"));
		}
	};
}
