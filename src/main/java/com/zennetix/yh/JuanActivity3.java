/*
 * Lets the user pick a coupon for a shop order: getData sends uid, shopid, paytype and cost from
 * the Intent to the coupon-list request on a worker thread. Each coupon becomes a map with its id
 * and amount plus two display lines, and the Handler puts that list into a two-line SimpleAdapter.
 * A row tap or the "不使用优惠券" button calls back, which returns result code 2 and finishes.
 */
package com.zennetix.yh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.HttpUtils;

/**
 * The user's coupons usable at a shop for an amount ("cost") and pay type; the chosen one goes back
 * with result code 2 as juanid and down2 (its amount), 不使用优惠券 as juanid "".
 */
public class JuanActivity3 extends BaseActivity implements View.OnClickListener {
	private ListView lvjuan;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_list);
		((TextView) findViewById(R.id.tv_title)).setText("选择优惠券");
		findViewById(R.id.tv_back).setOnClickListener(this);
		// The shared pick-list layout keeps this button hidden; only this screen shows it.
		findViewById(R.id.tv_nouse).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_nouse).setOnClickListener(this);
		lvjuan = (ListView) findViewById(R.id.lv_pick);
		lvjuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list was swapped in together with the adapter, so position indexes the same
				// map.
				back(list.get(position).get("id") + "", list.get(position).get("cost") + "");
			}
		});
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_nouse:
			// No coupon means an empty id and a reduction of "0".
			back("", "0");
			break;
		}
	}

	private void back(String juanid, String down2) {
		Intent intent = new Intent();
		intent.putExtra("juanid", juanid);
		intent.putExtra("down2", down2);
		// Result code 2 rather than RESULT_OK, so the caller has to test for 2.
		setResult(2, intent);
		finish();
	}

	private void getData() {
		final Intent intent = getIntent();
		new Thread() {
			public void run() {
				Message msg = new Message();
				String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=juanlist&datatype=json&uid=" + account
						+ "&shopid=" + intent.getStringExtra("shopid") + "&paytype="
						+ intent.getStringExtra("paytype") + "&cost=" + intent.getDoubleExtra("cost", 0);
				try {
					JSONObject json = new JSONObject(HttpUtils.doPost(url, "&pwd=" + password, myApp));
					if (json.getString("error").equals("false")) {
						JSONArray arr = json.getJSONArray("msg");
						List<Map<String, Object>> juans = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject o = arr.getJSONObject(i);
							Map<String, Object> juan = new HashMap<String, Object>();
							juan.put("id", o.getString("id"));
							juan.put("cost", o.getString("cost"));
							// The coupon whose id equals the Intent's "juanid" gets a leading "✓
							// ".
							juan.put("title", (o.getString("id").equals(intent.getStringExtra("juanid")) ? "✓ " : "")
									+ o.getString("name") + "  " + myApp.getMoneysign() + o.getString("cost"));
							// For example limitcost "50" and endtime T give "满50", the money name,
							// "可用，有效期至" and T.
							juan.put("info", "满" + o.getString("limitcost") + myApp.getMoneyname() + "可用，有效期至" + o.getString("endtime"));
							juans.add(juan);
						}
						msg.what = 1;
						msg.obj = juans;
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
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Replacing the field keeps row clicks indexed into the list shown.
				list = (List<Map<String, Object>>) msg.obj;
				if (list.size() == 0) {
					Toast.makeText(JuanActivity3.this, "暂无可用优惠券", Toast.LENGTH_SHORT).show();
				}
				lvjuan.setAdapter(new SimpleAdapter(JuanActivity3.this, list, android.R.layout.simple_list_item_2,
						new String[]{"title", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
			} else {
				Toast.makeText(JuanActivity3.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
