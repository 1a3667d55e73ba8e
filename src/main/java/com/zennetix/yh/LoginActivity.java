/*
 * Signs the user in: onClick trims the phone and password fields, rejects empty input, and login
 * posts them on a worker thread with both values URL-encoded. On success the Handler stores the
 * returned uid and the typed password in the "userInfo" preferences, sets result 1 and closes.
 * Failures show the server's text or a network error.
 */
package com.zennetix.yh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

import util.HttpUtils;

/** Logs in with phone and password; on success stores uid and pass in "userInfo" and answers 1. */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_phone;
	private EditText et_password;
	private String phone;
	private String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.login_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.btn_login:
			// Trimmed, so leading or trailing spaces are never sent or stored.
			phone = et_phone.getText().toString().trim();
			pwd = et_password.getText().toString().trim();
			if (phone.equals("") || pwd.equals("")) {
				Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
				return;
			}
			login();
			break;
		}
	}

	private void login() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// Encoding as UTF-8 keeps characters such as "+" or "&" from breaking the
					// query.
					String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=login&datatype=json&phone="
							+ URLEncoder.encode(phone, "UTF-8");
					JSONObject json = new JSONObject(HttpUtils.doPost(url, "&pwd=" + URLEncoder.encode(pwd, "UTF-8"), myApp));
					if (json.getString("error").equals("false")) {
						msg.what = 1;
						// getJSONObject or getString throws if "msg" lacks a uid, which ends in
						// the network error text below.
						msg.obj = json.getJSONObject("msg").getString("uid");
					} else {
						msg.what = 2;
						msg.obj = json.getString("msg");
					}
				} catch (Exception e) {
					msg.what = 2;
					msg.obj = "网络错误，请稍后重试";
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// These keys are what BaseActivity.onCreate reads, so only screens created after
				// this see the new account. commit writes at once, before the screen closes.
				getSharedPreferences("userInfo", MODE_PRIVATE).edit()
						.putString("uid", msg.obj.toString()).putString("pass", pwd).commit();
				// The caller checks result code 1 to know the login succeeded.
				setResult(1);
				finish();
			} else {
				Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
