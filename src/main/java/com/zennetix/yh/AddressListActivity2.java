/*
 * Lists the user's delivery addresses for a shop and returns the tapped one. getData fetches them
 * on a worker thread and turns each JSON entry into a map that holds the raw fields plus the two
 * display strings "title" and "info". The Handler swaps that list into the field and builds a
 * two-line SimpleAdapter on it, so a row's position indexes the same map the click listener reads.
 * Failures arrive as what 2 with a text and are toasted.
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
 * The user's delivery addresses for a shop (flag "1": to choose one, "id" the one chosen now); the
 * chosen one goes back with RESULT_OK as name, tel, addr, id, lat, lng and canps.
 */
public class AddressListActivity2 extends BaseActivity {
	private ListView lvaddr;
	private String shopid, addressid;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_list);
		((TextView) findViewById(R.id.tv_title)).setText("选择收货地址");
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shopid = getIntent().getStringExtra("shopid");
		// The id of the address already chosen; the matching row is marked with a check sign.
		addressid = getIntent().getStringExtra("id");
		lvaddr = (ListView) findViewById(R.id.lv_pick);
		lvaddr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Before the first load list is empty and the ListView has no adapter, so this
				// only runs after the Handler has set both.
				Map<String, Object> addr = list.get(position);
				Intent intent = new Intent();
				// Appending "" turns the stored strings into the String extras the caller reads.
				intent.putExtra("name", addr.get("contactname") + "");
				intent.putExtra("tel", addr.get("phone") + "");
				intent.putExtra("addr", addr.get("address") + "");
				intent.putExtra("id", addr.get("id") + "");
				intent.putExtra("lat", addr.get("lat") + "");
				intent.putExtra("lng", addr.get("lng") + "");
				intent.putExtra("canps", addr.get("canps") + "");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		getData();
	}

	private void getData() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=addresslist&datatype=json&uid=" + account
						+ "&shopid=" + shopid;
				try {
					JSONObject json = new JSONObject(HttpUtils.doPost(url, "&pwd=" + password, myApp));
					if (json.getString("error").equals("false")) {
						JSONArray arr = json.getJSONArray("msg");
						List<Map<String, Object>> addrs = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject o = arr.getJSONObject(i);
							Map<String, Object> addr = new HashMap<String, Object>();
							// getString throws if any of these keys is missing, and the catch
							// below then turns the whole load into the network error text.
							for (String key : new String[]{"id", "contactname", "phone", "address", "lat", "lng", "canps"}) {
								addr.put(key, o.getString(key));
							}
							// For the address whose id equals the passed id the title starts with
							// "✓ ", then contact name, two spaces and phone.
							addr.put("title", (o.getString("id").equals(addressid) ? "✓ " : "") + o.getString("contactname") + "  " + o.getString("phone"));
							// canps "0" appends the note that the address is outside the delivery
							// range; any other value shows the address alone.
							addr.put("info", o.getString("address") + ("0".equals(o.getString("canps")) ? "（不在配送范围内）" : ""));
							addrs.add(addr);
						}
						msg.what = 1;
						msg.obj = addrs;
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
				// Replacing the field here keeps click positions in step with the adapter built on
				// the same list.
				list = (List<Map<String, Object>>) msg.obj;
				if (list.size() == 0) {
					Toast.makeText(AddressListActivity2.this, "暂无收货地址", Toast.LENGTH_SHORT).show();
				}
				lvaddr.setAdapter(new SimpleAdapter(AddressListActivity2.this, list, android.R.layout.simple_list_item_2,
						new String[]{"title", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
			} else {
				Toast.makeText(AddressListActivity2.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
