/*
 * Searches one shop's goods by a typed word, lists the hits and opens GoodInformationActivity with
 * the shop and good id for a tapped hit. onCreate takes shopId and the shop info from the intent,
 * the info as JSON in the extra shopstr. The search button starts a thread that fetches
 * searchshopgoods, builds GoodsBean rows and posts them to handler. The handler refills the shared
 * list good on the UI thread. The shop info supplies each bean's shop name, open type and limit
 * cost, because the search reply carries only the good's own fields.
 */
package com.zennetix.yh;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import Plugclass.HttpConn;

import bean.GoodsBean;
import bean.ShopInfoBean;

import com.amap.map2d.demo.util.ToastUtil;
import com.google.gson.Gson;

import data.SecrahgoodsAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店内搜索：在这家店的商品里搜，点一个商品打开商品详情
 */
public class ShopSearchGoodsActivity extends BaseActivity implements View.OnClickListener {
	private String shopId;
	private ShopInfoBean.MsgBean.ShopinfoBean shopInfo;
	private EditText searchEt;
	private View emptyTv;
	/**
	 * The one list that both the adapter and the click listener read. It is changed only in the
	 * handler, so a tapped position always matches the row that is shown.
	 */
	private List<GoodsBean> good = new ArrayList<GoodsBean>();
	private SecrahgoodsAdapter ga;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_search_goods);
		shopId = getIntent().getStringExtra("shopId");
		shopInfo = new Gson().fromJson(getIntent().getStringExtra("shopstr"), ShopInfoBean.MsgBean.ShopinfoBean.class);
		searchEt = (EditText) findViewById(R.id.search_et);
		emptyTv = findViewById(R.id.tv_empty);
		ListView goodsLv = (ListView) findViewById(R.id.lv_goods);
		// The price colour is the inherited color string, parsed once here and then used for every
		// row.
		ga = new SecrahgoodsAdapter(this, good, Color.parseColor(color));
		goodsLv.setAdapter(ga);
		goodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(context, GoodInformationActivity.class);
				intent.putExtra("shopId", shopId);
				intent.putExtra("goodId", good.get(position).getId());
				startActivity(intent);
			}
		});
		findViewById(R.id.imv_back).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// A reply that arrives after the screen began to finish is dropped, so neither the
			// list nor a toast touches a closing activity.
			if (!isFinishing()) {
				if (msg.what == 1) {
					good.clear();
					// Clearing and refilling the same list, rather than replacing it, keeps
					// good.get(position) in the click listener in step with the adapter.
					good.addAll((List<GoodsBean>) msg.obj);
					ga.setData(good);
					// After a search with no hits the empty text shows, and after one with hits it
					// hides.
					emptyTv.setVisibility(good.size() == 0 ? View.VISIBLE : View.GONE);
				} else {
					ToastUtil.showToastByThread(context, msg.obj.toString());
				}
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imv_back:
				finish();
				break;
			case R.id.tv_search:
				// The word is trimmed before encoding, and an empty word is still sent.
				final String word = searchEt.getText().toString().trim();
				new Thread() {
					@Override
					public void run() {
						Message message = new Message();
						try {
							String result = HttpConn.getStr(myApp.getWebConfig() + "/index.php?ctrl=app&action=searchshopgoods&datatype=json&shopid="
									+ shopId + "&searchvalue=" + URLEncoder.encode(word, "UTF-8"), myApp);
							JSONObject jo = new JSONObject(result);
							if (jo.getString("error").equals("false")) {
								List<GoodsBean> list = new ArrayList<GoodsBean>();
								JSONArray array = jo.getJSONArray("msg");
								for (int i = 0; i < array.length(); i++) {
									JSONObject g = array.getJSONObject(i);
									GoodsBean gb = new GoodsBean();
									gb.setId(g.getString("id"));
									gb.setname(g.getString("name"));
									// cost arrives as a string. A value that isn't a number
									// throws, and the whole search then ends in the http_exception
									// toast.
									gb.setcost(Float.valueOf(g.getString("cost")));
									gb.setimg(g.getString("img"));
									gb.setsellcount(g.getString("sellcount"));
									gb.setInstro(g.getString("instro"));
									gb.setCxnum(g.getString("cxnum"));
									gb.setShopid(shopId);
									gb.setShopname(shopInfo.getShopname());
									gb.setOpentype(shopInfo.getOpentype());
									gb.setLimitcost(shopInfo.getLimitcost());
									list.add(gb);
								}
								message.what = 1;
								message.obj = list;
							} else {
								message.obj = jo.getString("msg");
							}
						} catch (Exception e) {
							message.obj = getString(R.string.http_exception);
						}
						handler.sendMessage(message);
					}
				}.start();
				break;
		}
	}
}
