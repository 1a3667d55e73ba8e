/*
 * Collects a star rating and a text; a tap on submit posts them with the user's account, password
 * and order id on a worker thread. The JSON answer goes back through a Handler to the main thread,
 * which toasts its message and closes the screen on success. Any failure, bad JSON or a missing
 * key included, is reported with the http_exception text.
 */
package com.lorbetec.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zennetix.yh.BaseActivity;
import com.zennetix.yh.R;

import org.json.JSONObject;

import java.net.URLEncoder;

import util.HttpUtils;

/** Rates an order (orderid): stars and a text, sent to the backend. */
public class PingActivity extends BaseActivity implements View.OnClickListener {
	private RatingBar rb_point;
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ping);
		rb_point = (RatingBar) findViewById(R.id.rb_point);
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=paotuicomment&datatype=json";
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// The content is URL-encoded as UTF-8, and the rating is cut to an int, so 3.5
					// stars is sent as 3.
					String params = "&uid=" + account + "&pwd=" + password + "&orderid=" + getIntent().getStringExtra("orderid")
							+ "&point=" + (int) rb_point.getRating() + "&content=" + URLEncoder.encode(et_content.getText().toString(), "UTF-8");
					JSONObject json = new JSONObject(HttpUtils.doPost(url, params, PingActivity.this));
					// Only the exact text "false" in error counts as success; what 1 closes the
					// screen, while 2 keeps it open.
					msg.what = json.getString("error").equals("false") ? 1 : 2;
					msg.obj = json.getString("msg");
				} catch (Exception e) {
					msg.what = 2;
					msg.obj = getString(R.string.http_exception);
				}
				// The toast and finish must run on the main thread, so the result travels through
				// the Handler.
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(PingActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			// Only success closes the screen; on failure the user can edit the text and send
			// again.
			if (msg.what == 1) {
				finish();
			}
		}
	};
}
