/*
 * Shows the details of one record whose id arrives as the "id" intent extra. onCreate makes the
 * status bar translucent, binds the views, tints the top bar from the "colors" preferences and
 * then calls getData. getData posts the stored uid and pass with that id to the fxtxdet action on
 * a worker thread. The worker stores the parsed "logdet" object in the logdet field and signals
 * the main-thread handler through msg.arg1: 1 shows the server's error text, 2 fills the five text
 * views from logdet, and 3 reports an unreadable reply. logdet is assigned before the arg1 2
 * message is sent, so the handler reads the fresh object.
 */
package com.brasavex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetix.yh.R;

import myapp.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

import util.HttpUtils;
import util.SystemStatusManager;

public class TiXianDetailActivity extends Activity implements
		View.OnClickListener {
	private Context context;
	private ImageView close;
	private MyApp app;
	private TextView tvtxcost, tvtxstatus, tvtxapplitime, tvshoukuantype,
			tvtxremark;
	private String orderid;
	private JSONObject logdet;

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and may touch views; it dispatches on the arg1 codes that getData sends.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 3:
				Toast.makeText(context, getString(R.string.http_exception),
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				try {
					// Each getString throws JSONException when its key is absent, so the first
					// missing key stops the views after it from being filled while the earlier
					// ones keep their new text.
					tvtxcost.setText("¥" + logdet.getString("cost"));
					tvtxapplitime.setText(logdet.getString("addtime"));
					tvshoukuantype.setText(logdet.getString("type"));
					tvtxremark.setText(logdet.getString("content"));
					tvtxstatus.setText(logdet.getString("status"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case 1:
				String obj = (String) msg.obj;
				Toast.makeText(context, obj, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian_detail);
		context = TiXianDetailActivity.this;
		app = (MyApp) context.getApplicationContext();
		orderid = getIntent().getStringExtra("id");
		app.getInstance();
		setTranslucentStatus();
		initView();
		initLin();
		getData();
	}

	private void initView() {
		close = (ImageView) findViewById(R.id.closebtn);
		tvtxcost = (TextView) findViewById(R.id.tv_txcost);
		tvtxstatus = (TextView) findViewById(R.id.tv_tx_status);
		tvtxapplitime = (TextView) findViewById(R.id.tv_tx_appli_time);
		tvshoukuantype = (TextView) findViewById(R.id.tv_shoukuan_type);
		tvtxremark = (TextView) findViewById(R.id.tv_tx_remark);

		RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		SharedPreferences colorpreferences = context.getSharedPreferences(
				"colors", MODE_PRIVATE);
		// Falls back to "#ff6e6e" when no color is stored; Color.parseColor throws
		// IllegalArgumentException for a stored string it cannot parse.
		String color = colorpreferences.getString("color", "#ff6e6e");

		String colorname = colorpreferences.getString("colorName", "");
		rl_top.setBackgroundColor(Color.parseColor(color));
	}

	private void initLin() {
		close.setOnClickListener(TiXianDetailActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closebtn:
			// 关闭
			finish();
			break;
		default:
			break;
		}
	}

	private void getData() {
		new Thread() {
			public void run() {
				super.run();

				SharedPreferences preferences = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				String account = preferences.getString("uid", "");
				String pwd = preferences.getString("pass", "");

				Message msg = new Message();
				String url = app.getWebConfig()
						+ "/index.php?ctrl=app&action=fxtxdet&uid=" + account
						+ "&datatype=json";
				// The body starts with "&" and carries only pwd and id, while uid travels in the
				// URL query string.
				String param = "&pwd=" + pwd + "&id=" + orderid;
				Log.e("提现记录-------------", url);
				String str = HttpUtils.doPost(url, param, context);
				Log.e("提现记录---str------", str);
				try {
					JSONObject json = new JSONObject(str);
					// "error" is compared as the string "true"; in that case "msg" holds text to
					// show, otherwise "msg" is an object that wraps "logdet". A non-JSON reply or
					// a missing key ends in the catch and reports arg1 3.
					if (json.getString("error").equals("true")) {
						String strmsg = json.getString("msg");
						msg.obj = strmsg;
						msg.arg1 = 1;
						handler.sendMessage(msg);
					} else {
						JSONObject obj = json.getJSONObject("msg");
						logdet = obj.getJSONObject("logdet");
						msg.arg1 = 2;
						handler.sendMessage(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					msg.arg1 = 3;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	// 设置透明状态栏
	public void setTranslucentStatus() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip the flag but
		// still run the tint manager calls below.
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);

		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);

	}
}
