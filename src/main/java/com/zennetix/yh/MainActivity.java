/*
 * Builds the home screen as one RecyclerView whose adapter carries six header views ahead of the
 * shop rows: an empty banner, a 4-column category grid, a 2-column staggered special grid, an
 * empty advert, the "附近商家" label and an empty bottom view. getHttpData fetches the index data for
 * the stored position on a worker thread and replaces the shop, category and special lists and the
 * special type. The Handler then pushes all four into their adapters. A tapped shop opens
 * ShopGoodListActivity with its id, type, logo and list layout.
 */
package com.zennetix.yh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import bean.AdvBean;
import bean.ModleBean2;
import bean.ShopListBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import data.MainClassificationAdapter;
import data.MainRecyclerViewAdapter;
import data.MainSpecialAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import Plugclass.HttpConn;

/** The home screen: a search entry, the categories, the special tiles and the shops nearby. */
public class MainActivity extends BaseActivity {
	private MainRecyclerViewAdapter adapter;
	private MainClassificationAdapter classificationAdapter;
	private MainSpecialAdapter specialAdapter;
	private List<ShopListBean.MsgBean.ShoplistBean> shoplist = new ArrayList<ShopListBean.MsgBean.ShoplistBean>();
	private List<AdvBean> advlist = new ArrayList<AdvBean>();
	private List<ModleBean2> speciallist = new ArrayList<ModleBean2>();
	private String specialtype = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SearchActivity.class));
			}
		});
		RecyclerView classificationView = new RecyclerView(this);
		// Four categories per row.
		classificationView.setLayoutManager(new GridLayoutManager(this, 4));
		classificationAdapter = new MainClassificationAdapter(this, advlist, myApp);
		classificationView.setAdapter(classificationAdapter);
		RecyclerView specialView = new RecyclerView(this);
		// Two columns of tiles whose heights may differ.
		specialView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		specialAdapter = new MainSpecialAdapter(this, speciallist, myApp);
		specialView.setAdapter(specialAdapter);
		TextView preferredView = new TextView(this);
		preferredView.setText("附近商家");
		preferredView.setPadding(20, 20, 20, 20);

		// Built on the empty initial list; the loaded one arrives through setDatas.
		adapter = new MainRecyclerViewAdapter(shoplist, this, myApp);
		// Banner, advert and bottom get plain empty Views.
		adapter.setBannerView(header(new View(this)));
		adapter.setClassificationView(header(classificationView));
		adapter.setSpecialView(header(specialView));
		adapter.setAdvertView(header(new View(this)));
		adapter.setPreferredView(header(preferredView));
		adapter.setBottomView(header(new View(this)));
		adapter.setOnItemClickListener(new MainRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent();
				// Reads the field the worker replaced, so positions match the list last passed to
				// setDatas.
				intent.putExtra("shopId", shoplist.get(position).getId());
				intent.putExtra("shopType", shoplist.get(position).getShoptype());
				intent.putExtra("shopLogo", shoplist.get(position).getShopimg());
				// goodlistmodule "0" opens the goods list as "single", every other value as
				// "even".
				intent.putExtra("type", shoplist.get(position).getGoodlistmodule().equals("0") ? "single" : "even");
				intent.setClass(MainActivity.this, ShopGoodListActivity.class);
				startActivity(intent);
			}
		});
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		getHttpData();
	}

	/**
	 * A RecyclerView child needs RecyclerView.LayoutParams; the view fills the width and wraps its
	 * height.
	 */
	private View header(View v) {
		v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return v;
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.setDatas(shoplist);
				// The category adapter is given "" as its second argument.
				classificationAdapter.setData(advlist, "");
				specialAdapter.setData(speciallist, specialtype);
				break;
			case 2:
				Toast.makeText(MainActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
			return false;
		}
	});

	private void getHttpData() {
		// Position is read once from MyApp when the screen is created.
		final String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=index&datatype=json&lat=" + myApp.getLat() + "&lng=" + myApp.getLng();
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				try {
					JSONObject json = new JSONObject(HttpConn.getStr(url, myApp));
					if (json.getString("error").equals("false")) {
						JSONObject msg = json.getJSONObject("msg");
						Gson gson = new Gson();
						// The whole "msg" object is parsed as MsgBean and only its shop list kept.
						shoplist = gson.fromJson(msg.toString(), ShopListBean.MsgBean.class).getShoplist();
						advlist = gson.fromJson(msg.getJSONArray("categories").toString(), new TypeToken<List<AdvBean>>() {
						}.getType());
						speciallist = gson.fromJson(msg.getJSONArray("special").toString(), new TypeToken<List<ModleBean2>>() {
						}.getType());
						// getString throws when "specialtype" is missing and the whole load then
						// reports the network error.
						specialtype = msg.getString("specialtype");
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
