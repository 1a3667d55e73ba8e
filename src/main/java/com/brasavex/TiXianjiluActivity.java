/*
 * Lists records page by page in an XListView and opens TiXianDetailActivity for the tapped row.
 * getData runs on a worker thread and posts uid, pass and the current page to the txloglist
 * action. It parses the "msg" array into YongjinBean items in templists, then signals the
 * main-thread handler through arg1. On page 1 the handler clears lists before appending templists
 * and handing lists to the adapter; on an error reply or an unreadable reply it steps page back.
 * Pull-to-refresh resets page to 1 and load-more increments it, and both wait two seconds before
 * fetching.
 */
package com.brasavex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bean.YongjinBean;

import com.zennetix.yh.R;
import com.lorbetec.Lstview.XListView;

import data.TiXianjiluAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import myapp.MyApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CustomProgressDialog2;
import util.HttpUtils;
import util.SystemStatusManager;

public class TiXianjiluActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {
	private Context context;
	private ImageView close;
	private MyApp app;
	private XListView lvorder;
	private TiXianjiluAdapter adapter;
	private LinearLayout llnoyongrecord;
	/**
	 * 1-based page index sent with each request. onLoadMore increments it before fetching and the
	 * handler decrements it on failure, so a retry asks for the same page: if page 3 fails, page
	 * returns to 2 and the next load-more asks for 3 again.
	 */
	private int page = 1;
	private String searchcontent = "";
	/**
	 * lists is the whole displayed list that the adapter shows; templists holds only the most
	 * recently fetched page, filled on the worker and read by the handler.
	 */
	private List<YongjinBean> lists = new ArrayList<YongjinBean>();
	private List<YongjinBean> templists = new ArrayList<YongjinBean>();
	private CustomProgressDialog2 customProgressDialog;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 3:
				if (customProgressDialog != null
						&& customProgressDialog.isShowing()) {
					customProgressDialog.dismiss();
				}
				Toast.makeText(context, getString(R.string.http_exception),
						Toast.LENGTH_LONG).show();
				// 加载更多失败，下次仍取这一页
				if (page > 1) {
					page--;
				}
				break;
			case 2:
				if (customProgressDialog != null
						&& customProgressDialog.isShowing()) {
					customProgressDialog.dismiss();
				}
				// The empty-state layout appears only when the first page brings nothing; an empty
				// later page keeps the list visible and load-more enabled.
				if ((page == 1) && (templists.size() == 0)) {
					lvorder.setVisibility(View.GONE);
					llnoyongrecord.setVisibility(View.VISIBLE);
					lvorder.setPullLoadEnable(false);
				} else {
					lvorder.setVisibility(View.VISIBLE);
					llnoyongrecord.setVisibility(View.GONE);
					lvorder.setPullLoadEnable(true);
				}

				// A first-page reply replaces the contents and later pages append, e.g. a second
				// page of 10 items added to 10 shown gives 20.
				if (page == 1) {
					lists.clear();
				}

				lists.addAll(templists);
				lvorder.setVisibility(View.VISIBLE);
				adapter.setData(lists);
				break;

			case 1:
				if (customProgressDialog != null
						&& customProgressDialog.isShowing()) {
					customProgressDialog.dismiss();
				}
				String obj = (String) msg.obj;
				Toast.makeText(context, obj, Toast.LENGTH_LONG).show();
				// Same rollback as for arg1 3, applied when the server itself reports an error.
				if (page > 1) {
					page--;
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian_jilu_xi);
		context = TiXianjiluActivity.this;
		app = (MyApp) context.getApplicationContext();
		app.getInstance();
		setTranslucentStatus();
		initView();
		initLin();
		getData();
	}

	private void initView() {
		close = (ImageView) findViewById(R.id.closebtn);
		lvorder = (XListView) findViewById(R.id.lv_order);
		llnoyongrecord = (LinearLayout) findViewById(R.id.ll_noyongrecord);

		// Shown at once for the first load; handler cases 1, 2 and 3 each dismiss it if it is
		// still showing.
		customProgressDialog = new CustomProgressDialog2(TiXianjiluActivity.this,
				"", R.style.CommProgressDialog);
		customProgressDialog.show();
		WindowManager.LayoutParams params = customProgressDialog.getWindow()
				.getAttributes();
		// An alpha of 0.7 makes the dialog partly transparent, and a dimAmount of 0 leaves the
		// activity behind it undimmed.
		params.alpha = 0.7f;
		params.dimAmount = 0.0f;
		customProgressDialog.getWindow().setAttributes(
				params);

		RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		SharedPreferences colorpreferences = context.getSharedPreferences(
				"colors", MODE_PRIVATE);
		String color = colorpreferences.getString("color", "#ff6e6e");

		String colorname = colorpreferences.getString("colorName", "");
		rl_top.setBackgroundColor(Color.parseColor(color));

		adapter = new TiXianjiluAdapter(context, lists, handler);
		lvorder.setAdapter(adapter);
		lvorder.setPullLoadEnable(true);
		lvorder.setXListViewListener(this);
		// Tapping a row passes that row's txid as the "id" extra, which TiXianDetailActivity reads
		// to fetch the details.
		lvorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is offset by one for the list header
				String orderid = lists.get(position - 1).getTxid();
				Intent intent = new Intent(context,
						TiXianDetailActivity.class);
				intent.putExtra("id", orderid);
				startActivity(intent);
			}
		});
	}

	private void initLin() {
		close.setOnClickListener(TiXianjiluActivity.this);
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
						+ "/index.php?ctrl=app&action=txloglist&uid=" + account
						+ "&datatype=json";
				String param = "&pwd=" + pwd + "&page=" + page;
				Log.e("提现记录-------------", url);
				String str = HttpUtils.doPost(url, param, context);
				Log.e("提现记录---str------", str);
				try {
					// Cleared on the worker before parsing, so case 2 only appends items from this
					// reply and never repeats the previous page.
					templists.clear();
					JSONObject json = new JSONObject(str);
					if (json.getString("error").equals("true")) {
						String strmsg = json.getString("msg");
						msg.obj = strmsg;
						msg.arg1 = 1;
						handler.sendMessage(msg);
					} else {
						// Every element must carry "id", "cost", "status" and "addtime"; one
						// missing key makes the whole page fail as arg1 3.
						JSONArray obj = json.getJSONArray("msg");
						for (int i = 0; i < obj.length(); i++) {
							YongjinBean bean = new YongjinBean();
							bean.setTxid(obj.getJSONObject(i).getString("id"));
							bean.setTxcost(obj.getJSONObject(i).getString(
									"cost"));
							bean.setTxstatus(obj.getJSONObject(i).getString(
									"status"));
							bean.setTxaddtime(obj.getJSONObject(i).getString(
									"addtime"));
							templists.add(bean);
						}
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

	@Override
	public void onRefresh() {
		// The runnable runs on the main thread after 2 * 1000 ms, that is two seconds, and getData
		// then starts its own worker. onLoad follows immediately, so the refresh header stops
		// before the reply arrives.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				searchcontent = "";
				// page is reset before getData so the request asks for page 1 and the handler
				// clears lists when the reply comes back.
				page = 1;
				getData();
				onLoad();
			}
		}, 2 * 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before the fetch, so the request asks for the next page; the handler
				// undoes this if the request fails.
				page++;
				getData();
				onLoad();
			}
		}, 2 * 1000);
	}

	private void onLoad() {
		lvorder.stopRefresh();
		lvorder.stopLoadMore();
		// GetTime formats the current moment with the pattern below, which puts four spaces
		// between the date and the time.
		lvorder.setRefreshTime(GetTime());
	}

	@SuppressLint("SimpleDateFormat")
	public String GetTime() {
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// calls.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd    HH:mm:ss");
		String date = sDateFormat.format(new Date());
		return date;
	}
}
