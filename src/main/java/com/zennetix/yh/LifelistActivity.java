/*
 * Shows the life-service notices: getHttpData fetches "noticelist" on a worker thread and parses
 * the "msg" array into NoticBean objects with Gson. The worker replaces the list field directly
 * and sends an empty what 1, and the Handler then passes that field to LifeAdapter.setData. Errors
 * arrive as what 2 with a text and are toasted.
 */
package com.zennetix.yh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bean.NoticBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import data.LifeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import Plugclass.HttpConn;

/** The life-service notices. */
public class LifelistActivity extends BaseActivity {
	private LifeAdapter adapter;
	private List<NoticBean> list = new ArrayList<NoticBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		((TextView) findViewById(R.id.tv_title)).setText("生活服务");
		// The adapter starts on the empty list; the loaded list reaches it later through setData.
		adapter = new LifeAdapter(this, list, getApplicationContext());
		((ListView) findViewById(R.id.lv)).setAdapter(adapter);
		getHttpData();
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Reads the field the worker replaced before sending this message; the message
				// itself carries nothing.
				adapter.setData(list);
				break;
			case 2:
				Toast.makeText(LifelistActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
			return false;
		}
	});

	private void getHttpData() {
		final String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=noticelist&datatype=json";
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				try {
					JSONObject json = new JSONObject(HttpConn.getStr(url, myApp));
					if (json.getString("error").equals("false")) {
						// Assigned on the worker thread and published only by the message that
						// follows.
						list = new Gson().fromJson(json.getJSONArray("msg").toString(), new TypeToken<List<NoticBean>>() {
						}.getType());
						message.what = 1;
					} else {
						message.what = 2;
						message.obj = json.getString("msg");
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what = 2;
					message.obj = "网络错误，请稍后重试";
				}
				handler.sendMessage(message);
			}
		}.start();
	}
}
