/*
 * Lists shops near the app's stored position and opens ShopGoodListActivity for the tapped one.
 * getHttpSource builds the shoplist request from the coordinates and getKind, then parses the
 * reply on a background thread into temshopls. The handler copies that buffer into shopls, which
 * ShopData3 and the click listener share. Subclasses change only the filter and the title by
 * overriding getKind and getTitleName, and onCreate calls both before anything loads.
 */
package com.zennetix.yh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bean.ShopBean;
import bean.ShopdetActivityBean;

import data.ShopData3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import Plugclass.HttpConn;

/**
 * The shops of the category sendid. The same list serves MarketActivity, InShopBuyShopsActivity and
 * WaimaiTopAdvActivity3, which give their own title and kind of shops.
 */
public class WaimaiActivity extends BaseActivity {
	private ListView lv_shop;
	private ShopData3 spbd;
	/**
	 * shopls is the shown list and is touched only on the UI thread. temshopls is the background
	 * buffer, copied in whole only on success, so a failed load leaves the old rows on screen.
	 */
	private List<ShopBean> shopls = new ArrayList<ShopBean>();
	private List<ShopBean> temshopls = new ArrayList<ShopBean>();

	/** The request's parameters that pick the shops. */
	protected String getKind() {
		// If the sendid extra is missing, string concatenation puts the text null into the
		// request.
		return "&sendid=" + getIntent().getStringExtra("sendid");
	}

	protected String getTitleName() {
		return "外卖";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		((TextView) findViewById(R.id.tv_title)).setText(getTitleName());
		lv_shop = (ListView) findViewById(R.id.lv);
		spbd = new ShopData3(this, shopls, getApplicationContext(), lv_shop, 0, lv_shop);
		lv_shop.setAdapter(spbd);
		lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
				Intent intent = new Intent();
				intent.putExtra("shopId", shopls.get(arg2).getShopId());
				intent.putExtra("openType", shopls.get(arg2).getOpenType());
				intent.putExtra("shopType", shopls.get(arg2).getShoptype());
				intent.putExtra("shopLogo", shopls.get(arg2).getShopImg());
				// A goodlistmodule of "0" opens the goods list in single mode, and any other value
				// opens it in even mode.
				intent.putExtra("type", shopls.get(arg2).getGoodlistmodule().equals("0") ? "single" : "even");
				intent.setClass(WaimaiActivity.this, ShopGoodListActivity.class);
				startActivity(intent);
			}
		});
		getHttpSource();
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				shopls.clear();
				shopls.addAll(temshopls);
				// setData receives the same list the adapter was built with, so this call mainly
				// redraws.
				spbd.setData(shopls);
				break;
			case 2:
				Toast.makeText(WaimaiActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
			return false;
		}
	});

	private void getHttpSource() {
		final String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=shoplist&datatype=json&lat=" + myApp.getLat()
				+ "&lng=" + myApp.getLng() + getKind();
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				// The buffer is cleared before the request. A parse that fails partway leaves a
				// partial buffer, but only a full parse sets what 1, so case 1 never copies it.
				temshopls.clear();
				try {
					JSONObject json = new JSONObject(HttpConn.getStr(url, myApp));
					if (json.getString("error").equals("false")) {
						// Shops are nested under msg.shoplist. Each shop must carry every field
						// read below, or getString throws and the whole load ends as a network
						// error toast.
						JSONArray jarrayshop = json.getJSONObject("msg").getJSONArray("shoplist");
						for (int i = 0; i < jarrayshop.length(); i++) {
							JSONObject o = jarrayshop.getJSONObject(i);
							ShopBean bb = new ShopBean();
							bb.setGoodlistmodule(o.getString("goodlistmodule"));
							bb.setShopId(o.getString("id"));
							bb.setShopName(o.getString("shopname"));
							bb.setJuLi(o.getString("juli"));
							bb.setLimitCost(o.getString("limitcost"));
							bb.setPoint(o.getString("point"));
							bb.setShopImg(o.getString("shoplogo"));
							bb.setOpenType(o.getString("opentype"));
							bb.setsendtype(o.getString("sendtype"));
							bb.setpscost(o.getString("pscost"));
							bb.setstarttime(o.getString("newstartime"));
							bb.setarrivetime(o.getString("arrivetime"));
							bb.setaddress(o.getString("address"));
							bb.setSellcount(o.getString("sellcount"));
							bb.setPsimg(o.getString("psimg"));
							bb.setShoptype(o.getString("shoptype"));
							bb.setOutrange(o.getString("outrange"));
							bb.setIs_show_ztimg(o.getString("is_show_ztimg"));
							bb.setZtimg(o.getString("ztimg"));
							// Each shop's promotions keep only their name and image url, which is
							// all that ShopData3 draws.
							JSONArray arraycx = o.getJSONArray("cxlist");
							List<ShopdetActivityBean> activityBeans = new ArrayList<ShopdetActivityBean>();
							for (int j = 0; j < arraycx.length(); j++) {
								ShopdetActivityBean shopdetActivityBean = new ShopdetActivityBean();
								shopdetActivityBean.setName(arraycx.getJSONObject(j).getString("name"));
								shopdetActivityBean.setMigurl(arraycx.getJSONObject(j).getString("imgurl"));
								activityBeans.add(shopdetActivityBean);
							}
							bb.setActivityBeans(activityBeans);
							temshopls.add(bb);
						}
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
