/*
 * Shows the amount to be refunded, taken from the intent, and on submit posts the typed reason
 * with the account, password and order id from a worker thread. The answer comes back through a
 * Handler on the main thread: its msg is toasted, and the screen closes only when error is
 * "false".
 */
package com.lorbetec.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetix.yh.BaseActivity;
import com.zennetix.yh.R;

import org.json.JSONObject;

import java.net.URLEncoder;

import util.HttpUtils;

/** Cancels a paid order (orderid, allcost) with a refund request: the reason is sent to the backend. */
public class RefundActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		((TextView) findViewById(R.id.tv_cost)).setText("退款金额: " + myApp.getMoneysign() + getIntent().getStringExtra("allcost"));
		et_reason = (EditText) findViewById(R.id.et_reason);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=paotuirefund&datatype=json";
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					String params = "&uid=" + account + "&pwd=" + password + "&orderid=" + getIntent().getStringExtra("orderid")
							+ "&reason=" + URLEncoder.encode(et_reason.getText().toString(), "UTF-8");
					JSONObject json = new JSONObject(HttpUtils.doPost(url, params, RefundActivity.this));
					// Success only when error is exactly "false"; any other value, "true"
					// included, keeps the screen open.
					msg.what = json.getString("error").equals("false") ? 1 : 2;
					msg.obj = json.getString("msg");
				} catch (Exception e) {
					msg.what = 2;
					msg.obj = getString(R.string.http_exception);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Bound to the looper of the thread that builds the activity, so the toast and finish run on
	 * the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(RefundActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			// Success closes the screen, while failure leaves the reason in place for another try.
			if (msg.what == 1) {
				finish();
			}
		}
	};
}
