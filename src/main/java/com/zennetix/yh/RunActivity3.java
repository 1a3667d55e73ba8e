/*
 * Places an errand order and then opens the errand order list. onClick reads the form fields and
 * the stored uid and pass on a new background thread, then posts them to the server's
 * makepaotuiorder action. The outcome reaches handler as a Message. On what 1 the handler shows a
 * toast, opens PaoTuiOrderActivity and finishes. A msg of "nologin" opens LoginActivity, and any
 * other text is shown as a toast.
 */
package com.zennetix.yh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.location.BottomMenu;
import com.lorbetec.orderinformation.PaoTuiOrderActivity;

import org.json.JSONObject;

import java.net.URLEncoder;

import util.HttpUtils;

/** The errand section's first screen: places an errand (帮我买 / 帮我送), then shows the errand orders. */
public class RunActivity3 extends BaseActivity implements View.OnClickListener {
	private RadioButton rb_send;
	private EditText et_content, et_quhuo, et_shouhuo, et_name, et_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_run3);
		((BottomMenu) findViewById(R.id.run_menu)).SetOn("run");
		rb_send = (RadioButton) findViewById(R.id.rb_send);
		et_content = (EditText) findViewById(R.id.et_content);
		et_quhuo = (EditText) findViewById(R.id.et_quhuo);
		et_shouhuo = (EditText) findViewById(R.id.et_shouhuo);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tap builds the request afresh and starts its own thread, so the form is read at the
		// moment of the tap.
		final String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=makepaotuiorder&datatype=json";
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// The uid is sent as stored while pass is URL-encoded. paotuitype is 1 when
					// rb_send is checked and 0 otherwise. Every text field is URL-encoded in
					// UTF-8, so spaces, & and non-ASCII text survive the form body.
					String params = "&uid=" + preferences.getString("uid", "") + "&pwd=" + URLEncoder.encode(preferences.getString("pass", ""), "UTF-8")
							+ "&paotuitype=" + (rb_send.isChecked() ? "1" : "0")
							+ "&content=" + URLEncoder.encode(et_content.getText().toString(), "UTF-8")
							+ "&shopaddress=" + URLEncoder.encode(et_quhuo.getText().toString(), "UTF-8")
							+ "&buyeraddress=" + URLEncoder.encode(et_shouhuo.getText().toString(), "UTF-8")
							+ "&buyername=" + URLEncoder.encode(et_name.getText().toString(), "UTF-8")
							+ "&buyerphone=" + URLEncoder.encode(et_phone.getText().toString(), "UTF-8");
					JSONObject json = new JSONObject(HttpUtils.doPost(url, params, RunActivity3.this));
					// The server reports success as the string "false" in error, and msg carries
					// either the confirmation or the reason.
					msg.what = json.getString("error").equals("false") ? 1 : 2;
					msg.obj = json.getString("msg");
				} catch (Exception e) {
					// Any failure lands here and ends as what 2 with the generic http_exception
					// text: no network, a reply that isn't JSON, or a reply without error or msg.
					msg.what = 2;
					msg.obj = getString(R.string.http_exception);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(RunActivity3.this, "下单成功", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(RunActivity3.this, PaoTuiOrderActivity.class));
				finish();
			} else if (msg.obj.equals("nologin")) {
				startActivity(new Intent(RunActivity3.this, LoginActivity.class));
			} else {
				Toast.makeText(RunActivity3.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
