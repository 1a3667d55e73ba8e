/*
 * Lets the user withdraw a distribution balance: on creation it fetches the withdrawable amount,
 * fee rate and minimum from the server, then the user picks balance, Alipay or bank card, fills
 * the matching fields and submits. Both network calls run on plain background threads. Each thread
 * stores its results in the activity's string fields and posts a Message whose arg1 tells the
 * main-thread handler what to do. The handler shows server messages or a network-error toast,
 * rebuilds the explanatory text from the fetched numbers, and closes the screen after a successful
 * submit. The chosen method lives in tixiantype, and the click handler blanks the typed fields
 * that do not belong to it before submitting.
 */
package com.brasavex;

import android.annotation.TargetApi;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetix.yh.R;

import myapp.MyApp;
import myapp.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import util.HttpUtils;
import util.SystemStatusManager;

public class FxTiXianActivity extends Activity implements View.OnClickListener {
	private ImageView close;
	private LinearLayout llblance, llalipay, llbank;
	private ImageView imgbankcheck, imgalipaycheck, imgblancecheck;
	private LinearLayout llbankcontent, llalipaycontent;
	private EditText ettxmon, etbankpersonname, etbanknum, etbankname,
			etalipayaccount, etalipayname;
	private TextView tvalltx, tvtxshuoming, tvtixian;
	/**
	 * cantixiancost holds the server's "cost" string and stays empty until getData succeeds.
	 * colorname holds the theme suffix read in initView.
	 */
	private String cantixiancost = "", colorname = "";

	/**
	 * "0" means nothing chosen yet, and submitting in that state only shows a toast; the chosen
	 * value is sent unchanged as txtype.
	 */
	private String tixiantype = "0";// 提现方式 1余额 2支付宝 3银行卡

	/**
	 * Snapshots of the text inputs, taken on the main thread at submit time and then read by the
	 * commiteData worker thread.
	 */
	private String strtxmon = "", strtxbankpersonnane = "",
			strtxbanknane = "", strtxbanknum = "", strtxalipayaccount = "",
			strtxalipayname = "";
	/**
	 * Server strings parsed with Double.parseDouble whenever the hint text is built; while they
	 * are still "0", no fee or minimum is mentioned.
	 */
	private String txfeilv = "0", txmincost = "0";// 手续费 提现最低

	private MyApp app;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fx_ti_xian);
		context = this;
		app = (MyApp) context.getApplicationContext();
		app.getInstance();
	

		// initView must run before initLin and getData, because both use the view fields and the
		// fetch result writes into tvtxshuoming.
		setTranslucentStatus();
		initView();
		initLin();
		getData();// 获取提现信息
	}

	private void initView() {
		close = (ImageView) findViewById(R.id.closebtn);
		ettxmon = (EditText) findViewById(R.id.et_input_txmon);
		tvalltx = (TextView) findViewById(R.id.tv_all_tx);
		tvtxshuoming = (TextView) findViewById(R.id.tv_tx_shuoming);

		llblance = (LinearLayout) findViewById(R.id.ll_blance);
		llalipay = (LinearLayout) findViewById(R.id.ll_alipay);
		llbank = (LinearLayout) findViewById(R.id.ll_bank);
		imgbankcheck = (ImageView) findViewById(R.id.img_bank_check);
		imgalipaycheck = (ImageView) findViewById(R.id.img_alipay_check);
		imgblancecheck = (ImageView) findViewById(R.id.img_blance_check);

		tvtixian = (TextView) findViewById(R.id.tv_tixian);

		llbankcontent = (LinearLayout) findViewById(R.id.ll_bank_content);
		etbankpersonname = (EditText) findViewById(R.id.et_bankperson_name);
		etbanknum = (EditText) findViewById(R.id.et_bank_num);
		etbankname = (EditText) findViewById(R.id.et_bank_name);

		llalipaycontent = (LinearLayout) findViewById(R.id.ll_alipay_content);
		etalipayaccount = (EditText) findViewById(R.id.et_alipay_account);
		etalipayname = (EditText) findViewById(R.id.et_alipay_name);

		RelativeLayout top = (RelativeLayout) findViewById(R.id.rl_top);
		// Theme colour comes from the "colors" preferences, falling back to "#ff6e6e" when absent;
		// colorName falls back to "", which selects the default drawables in onClick.
		SharedPreferences preference = context.getSharedPreferences("colors",
				Context.MODE_PRIVATE);
		String color = preference.getString("color", "#ff6e6e");
		colorname = preference.getString("colorName", "");
		top.setBackgroundColor(Color.parseColor(color));
		tvalltx.setTextColor(Color.parseColor(color));
	}

	private void initLin() {
		close.setOnClickListener(this);
		tvalltx.setOnClickListener(this);
		llblance.setOnClickListener(this);
		llalipay.setOnClickListener(this);
		llbank.setOnClickListener(this);
		tvtixian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closebtn:
			finish();
			break;
		case R.id.tv_tixian:
			// The body runs only when Util.isFastDoubleClick returns false, so a quick repeat tap
			// does not start a second submit thread.
			if (!Util.isFastDoubleClick()) {				
			strtxmon = ettxmon.getText().toString().trim();
			strtxbankpersonnane = etbankpersonname.getText().toString().trim();
			strtxbanknane = etbankname.getText().toString().trim();
			strtxbanknum = etbanknum.getText().toString().trim();
			strtxalipayaccount = etalipayaccount.getText().toString().trim();
			strtxalipayname = etalipayname.getText().toString().trim();

			if (tixiantype.equals("0")) {
				Toast.makeText(context, "请先选择提现方式", Toast.LENGTH_LONG).show();
				return;
			} else if (tixiantype.equals("1")) {// 余额
				// Balance withdrawal sends no account details, so all five are blanked. For
				// example, bank fields typed before switching to Alipay are dropped by the branch
				// below.
				strtxbankpersonnane = "";
				strtxbanknane = "";
				strtxbanknum = "";
				strtxalipayaccount = "";
				strtxalipayname = "";
			} else if (tixiantype.equals("2")) {// 支付宝
				strtxbankpersonnane = "";
				strtxbanknane = "";
				strtxbanknum = "";
			} else if (tixiantype.equals("3")) {// 银行卡
				strtxalipayaccount = "";
				strtxalipayname = "";
			}
			
			// Starts the request thread, which reads tixiantype and the str fields as they stand
			// after the blanking above.
			commiteData();
			}
			break;
		case R.id.tv_all_tx:
			// 提现金额全部
			ettxmon.setText(cantixiancost);
			break;
		case R.id.ll_blance:
			// 选择的余额
			tixiantype = "1";
			// "_green" selects green drawables, "_yellow" selects a yellow check mark with an
			// orange button, and any other value or null selects the defaults. The Alipay and bank
			// branches repeat the same choice for their own icon.
			if (colorname != null) {
				if (colorname.equals("_green")) {
					imgblancecheck
							.setBackgroundResource(R.drawable.new_default_choice_green);
					tvtixian.setBackgroundResource(R.drawable.line5_green);
				} else if (colorname.equals("_yellow")) {
					imgblancecheck
							.setBackgroundResource(R.drawable.new_default_choice_yellow);
					tvtixian.setBackgroundResource(R.drawable.line5_orange);
				} else {
					imgblancecheck
							.setBackgroundResource(R.drawable.new_default_choice);
					tvtixian.setBackgroundResource(R.drawable.line5);
				}
			} else {
				imgblancecheck
						.setBackgroundResource(R.drawable.new_default_choice);
				tvtixian.setBackgroundResource(R.drawable.line5);
			}

			// Clears the other two check marks and hides both detail panels, since a balance
			// withdrawal needs no account input.
			imgalipaycheck.setBackgroundResource(R.drawable.new_default);
			imgbankcheck.setBackgroundResource(R.drawable.new_default);
			llalipaycontent.setVisibility(View.GONE);
			llbankcontent.setVisibility(View.GONE);

			double feilv = Double.parseDouble(txfeilv);
			double mintxcost = Double.parseDouble(txmincost);
			// The balance hint shows the limit and, when it is positive, the minimum; the fee rate
			// is not part of this text.
			if (mintxcost > 0) {

				String message = "最多可提现" + cantixiancost
						+ app.getMoneyname() + "，最低提现" + mintxcost
						+ app.getMoneyname();
				tvtxshuoming.setText(message);
			} else {
				String message = "最多可提现" + cantixiancost + app.getMoneyname();
				tvtxshuoming.setText(message);
			}
			break;
		case R.id.ll_alipay:
			// 选择的支付宝
			tixiantype = "2";
			if (colorname != null) {
				if (colorname.equals("_green")) {
					imgalipaycheck
							.setBackgroundResource(R.drawable.new_default_choice_green);
					tvtixian.setBackgroundResource(R.drawable.line5_green);
				} else if (colorname.equals("_yellow")) {
					imgalipaycheck
							.setBackgroundResource(R.drawable.new_default_choice_yellow);
					tvtixian.setBackgroundResource(R.drawable.line5_orange);
				} else {
					imgalipaycheck
							.setBackgroundResource(R.drawable.new_default_choice);
					tvtixian.setBackgroundResource(R.drawable.line5);
				}
			} else {
				imgalipaycheck
						.setBackgroundResource(R.drawable.new_default_choice);
				tvtixian.setBackgroundResource(R.drawable.line5);
			}

			imgblancecheck.setBackgroundResource(R.drawable.new_default);
			imgbankcheck.setBackgroundResource(R.drawable.new_default);
			// Only the Alipay panel is shown, so only its two fields are kept at submit time.
			llalipaycontent.setVisibility(View.VISIBLE);
			llbankcontent.setVisibility(View.GONE);
			double feilv2 = Double.parseDouble(txfeilv);
			double mintxcost2 = Double.parseDouble(txmincost);
			// Same four-way choice as handler case 2: both fee and minimum, fee only, minimum
			// only, or just the limit.
			if (feilv2 > 0 && mintxcost2 > 0) {
				String message = "最多可提现" + cantixiancost + app.getMoneyname()
						+ "，最低提现" + mintxcost2 + app.getMoneyname() + "，需收手续费"
						+ feilv2 + "%";
				tvtxshuoming.setText(message);
			} else {
				if (feilv2 > 0) {
					String message = "最多可提现" + cantixiancost
							+ app.getMoneyname() + "，需收手续费" + feilv2 + "%";
					tvtxshuoming.setText(message);
				} else {
					if (mintxcost2 > 0) {
						String message = "最多可提现" + cantixiancost
								+ app.getMoneyname() + "，最低提现" + mintxcost2
								+ app.getMoneyname();
						tvtxshuoming.setText(message);
					} else {
						String message = "最多可提现" + cantixiancost
								+ app.getMoneyname();
						tvtxshuoming.setText(message);
					}

				}
			}

			break;
		case R.id.ll_bank:
			// 选择的银行卡
			tixiantype = "3";
			if (colorname != null) {
				if (colorname.equals("_green")) {
					imgbankcheck
							.setBackgroundResource(R.drawable.new_default_choice_green);
					tvtixian.setBackgroundResource(R.drawable.line5_green);
				} else if (colorname.equals("_yellow")) {
					imgbankcheck
							.setBackgroundResource(R.drawable.new_default_choice_yellow);
					tvtixian.setBackgroundResource(R.drawable.line5_orange);
				} else {
					imgbankcheck
							.setBackgroundResource(R.drawable.new_default_choice);
					tvtixian.setBackgroundResource(R.drawable.line5);
				}
			} else {
				imgbankcheck
						.setBackgroundResource(R.drawable.new_default_choice);
				tvtixian.setBackgroundResource(R.drawable.line5);
			}
			imgblancecheck.setBackgroundResource(R.drawable.new_default);
			imgalipaycheck.setBackgroundResource(R.drawable.new_default);
			llalipaycontent.setVisibility(View.GONE);
			// Only the bank panel is shown, so only the holder name, number and bank name are kept
			// at submit time.
			llbankcontent.setVisibility(View.VISIBLE);
			double feilv3 = Double.parseDouble(txfeilv);
			double mintxcost3 = Double.parseDouble(txmincost);
			if (feilv3 > 0 && mintxcost3 > 0) {
				String message = "最多可提现" + cantixiancost + app.getMoneyname()
						+ "，最低提现" + mintxcost3 + app.getMoneyname() + "，需收手续费"
						+ feilv3 + "%";
				tvtxshuoming.setText(message);
			} else {
				if (feilv3 > 0) {
					String message = "最多可提现" + cantixiancost
							+ app.getMoneyname() + "，需收手续费" + feilv3 + "%";
					tvtxshuoming.setText(message);
				} else {
					if (mintxcost3 > 0) {
						String message = "最多可提现" + cantixiancost
								+ app.getMoneyname() + "，最低提现" + mintxcost3
								+ app.getMoneyname();
						tvtxshuoming.setText(message);
					} else {
						String message = "最多可提现" + cantixiancost
								+ app.getMoneyname();
						tvtxshuoming.setText(message);
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Loads the withdrawal limits on a new thread using the uid and password saved in "userInfo"
	 * (empty strings when absent), then reports through the handler with arg1 1, 2 or 3.
	 */
	private void getData() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				SharedPreferences preferences = getSharedPreferences(
						"userInfo", Context.MODE_PRIVATE);
				String account = preferences.getString("uid", "");
				String pwd = preferences.getString("pass", "");

				Message msg = new Message();
				// The uid travels in the query string and the password in the POST body; both pass
				// through encodeParam.
				String url = app.getWebConfig()
						+ "/index.php?ctrl=app&action=distribution_yjtx&uid="
				        + encodeParam(account)
						+ "&datatype=json";
				final String param = "&pwd=" + encodeParam(pwd);
				Log.e("getfenxiao-------------", url);
				String str=HttpUtils.doPost(url,
						param, context);
				Log.e("getfenxiao---str------",str);
				try {
					// Expected shape: "error" equal to "true" with a string "msg", or else "msg"
					// as an object holding cost, feelv and minfxtxcost.
					JSONObject json = new JSONObject(str);
					String isError = json.getString("error");
					if (isError.equals("true")) {

						String strmsg = json.getString("msg");
						msg.obj = strmsg;
						msg.arg1 = 1;
						handler.sendMessage(msg);
					} else {

						json = json.getJSONObject("msg");
						// These fields are written on the worker thread before sendMessage, and
						// the handler reads them only after receiving arg1 2.
						cantixiancost = json.getString("cost");
						txfeilv = json.getString("feelv");
						txmincost = json.getString("minfxtxcost");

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

	// 提交分销提现申请
	private void commiteData() {
		// Each request carries the method, the amount and all five account fields; those not
		// matching the chosen method are sent as empty values.
		new Thread() {
			@Override
			public void run() {
				super.run();
				SharedPreferences preferences = getSharedPreferences(
						"userInfo", Context.MODE_PRIVATE);
				String account = preferences.getString("uid", "");
				String pwd = preferences.getString("pass", "");

				Message msg = new Message();
				String url = app.getWebConfig()
						+ "/index.php?ctrl=app&action=dofxtx&uid=" + encodeParam(account);
				final String param = "&pwd=" + encodeParam(pwd) + "&txtype=" + encodeParam(tixiantype)
						+ "&txcost=" + encodeParam(strtxmon) + "&zfbaccount="
						+ encodeParam(strtxalipayaccount) + "&zfbusername="
						+ encodeParam(strtxalipayname) + "&cardusername="
						+ encodeParam(strtxbankpersonnane) + "&cardnumber=" + encodeParam(strtxbanknum)
						+ "&bankname=" + encodeParam(strtxbanknane) + "&datatype=json";
				Log.e("分销申请提现-------------", url);
				String str=HttpUtils.doPost(url,
						param, context);
				Log.e("分销申请提现---str------",str);
				try {
					JSONObject json = new JSONObject(str);
					String isError = json.getString("error");
					if (isError.equals("true")) {
						String strmsg = json.getString("msg");
						msg.obj = strmsg;
						msg.arg1 = 1;
						handler.sendMessage(msg);
					} else {
						// On success the server's "msg" text is shown, and arg1 4 then closes the
						// screen.
						String rebackcontent = json.getString("msg");
						msg.obj = rebackcontent;
						msg.arg1 = 4;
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

	/**
	 * Form-encodes a value as UTF-8, for example a space becomes "+" and "&" becomes "%26", so it
	 * cannot break the parameter string. UTF-8 is required on every Java platform, so the checked
	 * exception is only rethrown unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs on the thread that created the activity and dispatches on arg1: 1 shows the server's
	 * error text, 2 rebuilds the hint, 3 shows a network error, and 4 shows the success text and
	 * finishes.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1:
				String strmg1 = (String) msg.obj;
				Toast.makeText(context, strmg1, Toast.LENGTH_LONG).show();
				break;
			case 2:
				// Example: cost "100", feelv "2" and minfxtxcost "10" give a hint stating a limit
				// of 100, a minimum of 10.0 and a fee of 2.0%. The minimum and fee print with ".0"
				// because they are doubles, while the limit stays the raw string.
				double feilv = Double.parseDouble(txfeilv);
				double mintxcost = Double.parseDouble(txmincost);
				if (feilv > 0 && mintxcost > 0) {
					String message = "最多可提现" + cantixiancost + app.getMoneyname()
							+ "，最低提现" + mintxcost + app.getMoneyname() + "，需收手续费"
							+ feilv + "%";
					tvtxshuoming.setText(message);
				} else {
					if (feilv > 0) {
						String message = "最多可提现" + cantixiancost
								+ app.getMoneyname() + "，需收手续费" + feilv + "%";
						tvtxshuoming.setText(message);
					} else {
						if (mintxcost > 0) {
							String message = "最多可提现" + cantixiancost
									+ app.getMoneyname() + "，最低提现" + mintxcost
									+ app.getMoneyname();
							tvtxshuoming.setText(message);
						} else {
							String message = "最多可提现" + cantixiancost
									+ app.getMoneyname();
							tvtxshuoming.setText(message);
						}

					}
				}

				break;
			case 3:
				Toast.makeText(context, getString(R.string.http_exception),
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				String strmg4 = (String) msg.obj;
				Toast.makeText(context, strmg4, Toast.LENGTH_LONG).show();
				// The activity closes right after the toast is queued; the toast itself stays
				// visible after the screen is gone.
				finish();
				break;
			default:
				break;
			}
		};
	};
	@TargetApi(19)
	public void setTranslucentStatus() {
		// On API 19 and later the translucent-status flag is ORed into the existing window flags,
		// so other flags already set are kept.
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		
			// The tint manager is set up on every API level, not only inside the version check,
			// and is given resource 0.
			SystemStatusManager tintManager = new SystemStatusManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(0);
		
		

	}
}
