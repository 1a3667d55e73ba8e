/*
 * Shows one product and lets the user pick a spec and add it to the cart. getData fetches the
 * product on a worker thread, parses "msg" with Gson, keeps the product in goodsBean, writes the
 * plain product and every spec into the local cart table, and posts the comment list to the
 * Handler. The Handler fills image, name, intro and price, adds one clickable TextView per spec,
 * selects the first one, shows the cart count and appends the comments. chooseFormat and onClick
 * both rely on goodsBean having been set by a successful load.
 */
package com.zennetix.yh;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import Plugclass.HttpConn;

import bean.GoodInformationBean;

import com.amap.map2d.demo.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import data.GoodsNewEvaAdapter;

import dbutil.CartChangeDataBase;
import dbutil.DBUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import util.CartChange;
import util.ScrollViewAndListView;

/**
 * 商品详情：图片、介绍、规格（选一个）、加入购物车和商品评价
 */
public class GoodInformationActivity extends BaseActivity implements View.OnClickListener {
	private static final int GOOD_SUCCESS = 1;
	private static final int ERROR = 0;
	private String shopId;
	private String goodId;
	/**
	 * Stays "" when the product has no specs; it is passed as is to CartChange.addFormCart.
	 */
	private String formatId = "";
	private GoodInformationBean.MsgBean.GoodsBean goodsBean;
	private List<GoodInformationBean.MsgBean.CommentBean> comments = new ArrayList<GoodInformationBean.MsgBean.CommentBean>();
	private TextView costTv, countTv;
	private LinearLayout formatLlay;
	private ListView commentLv;
	private GoodsNewEvaAdapter evaAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_information);
		shopId = getIntent().getStringExtra("shopId");
		goodId = getIntent().getStringExtra("goodId");
		costTv = (TextView) findViewById(R.id.tv_cost);
		countTv = (TextView) findViewById(R.id.tv_good_count);
		formatLlay = (LinearLayout) findViewById(R.id.llay_format);
		commentLv = (ListView) findViewById(R.id.lv_comment);
		evaAdapter = new GoodsNewEvaAdapter(this, comments);
		commentLv.setAdapter(evaAdapter);
		findViewById(R.id.imv_back).setOnClickListener(this);
		findViewById(R.id.tv_add_cart).setOnClickListener(this);
		getData();
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Skips every view update once the screen is closing.
			if (!isFinishing()) {
				switch (msg.what) {
					case GOOD_SUCCESS:
						// Uses the static BaseActivity context, the screen last created or
						// resumed.
						Glide.with(context).load(goodsBean.getImg()).placeholder(R.drawable.new_default).into((ImageView) findViewById(R.id.img_good));
						((TextView) findViewById(R.id.tv_good_name)).setText(goodsBean.getName());
						((TextView) findViewById(R.id.tv_good_instro)).setText(goodsBean.getInstro());
						costTv.setText(myApp.getMoneysign() + goodsBean.getCost());
						List<GoodInformationBean.MsgBean.GoodsBean.ProductBean> products = goodsBean.getProduct();
						for (int i = 0; i < products.size(); i++) {
							// Copied into a final variable so each listener keeps its own spec
							// index.
							final int index = i;
							TextView formatTv = new TextView(context);
							formatTv.setText(products.get(i).getAttrname());
							formatTv.setPadding(24, 10, 24, 10);
							formatTv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									chooseFormat(index);
								}
							});
							formatLlay.addView(formatTv);
						}
						// Selecting the first spec replaces the base price shown above with that
						// spec's price.
						if (products.size() > 0) {
							chooseFormat(0);
						}
						showCount();
						// msg.obj is the comment list from the worker; it is appended to the list
						// the adapter already holds.
						comments.addAll((List<GoodInformationBean.MsgBean.CommentBean>) msg.obj);
						evaAdapter.notifyDataSetChanged();
						// The ListView sits in a scrolling page, so its height is set to fit all
						// rows.
						ScrollViewAndListView.setListViewHeightBasedOnChildren(commentLv);
						break;
					case ERROR:
						ToastUtil.showToastByThread(context, msg.obj.toString());
						break;
				}
			}
			return false;
		}
	});

	private void getData() {
		new Thread() {
			@Override
			public void run() {
				String result = HttpConn.getStr(myApp.getWebConfig() + "/index.php?ctrl=app&action=goodsinfo&datatype=json&shopid=" + shopId + "&goodid=" + goodId, myApp);
				Message message = new Message();
				try {
					JSONObject jo = new JSONObject(result);
					if (jo.getString("error").equals("false")) {
						GoodInformationBean.MsgBean bean = new Gson().fromJson(jo.getJSONObject("msg").toString(), GoodInformationBean.MsgBean.class);
						// Assigned on the worker before sendMessage, so the Handler and
						// chooseFormat see it set.
						goodsBean = bean.getGoods();
						// 详情显示的商品和规格记入本地购物车表
						CartChangeDataBase.putGood(myApp, shopId, goodId, "", goodsBean.getName(), goodsBean.getImg(), goodsBean.getCost(),
								Integer.parseInt(goodsBean.getCount()), goodsBean.getIs_cx() + "", goodsBean.getCxnum());
						for (GoodInformationBean.MsgBean.GoodsBean.ProductBean product : goodsBean.getProduct()) {
							// Each spec gets the product name with its spec name in brackets, e.g.
							// "Tea" and "Large" give "Tea(Large)", with its own price and stock.
							CartChangeDataBase.putGood(myApp, shopId, goodId, product.getId(), goodsBean.getName() + "(" + product.getAttrname() + ")",
									goodsBean.getImg(), product.getCost(), Integer.parseInt(product.getStock()), goodsBean.getIs_cx() + "", goodsBean.getCxnum());
						}
						message.what = GOOD_SUCCESS;
						message.obj = bean.getComment();
					} else {
						message.what = ERROR;
						message.obj = jo.getString("msg");
					}
				} catch (Exception e) {
					message.what = ERROR;
					message.obj = getString(R.string.http_exception);
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * index must be below the number of specs. The spec views were added in product order, so
	 * child i is spec i: the chosen one takes the theme colour and the others turn grey.
	 */
	private void chooseFormat(int index) {
		GoodInformationBean.MsgBean.GoodsBean.ProductBean product = goodsBean.getProduct().get(index);
		formatId = product.getId();
		costTv.setText(myApp.getMoneysign() + product.getCost());
		for (int i = 0; i < formatLlay.getChildCount(); i++) {
			((TextView) formatLlay.getChildAt(i)).setTextColor(i == index ? Color.parseColor(color) : Color.GRAY);
		}
	}

	private void showCount() {
		// The quantity comes from the local database by product id and is followed by the
		// product's goodattr text.
		countTv.setText("购物车中" + DBUtil.queryGoodCount(this, goodId) + goodsBean.getGoodattr());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imv_back:
				finish();
				break;
			case R.id.tv_add_cart:
				// goodsBean is null until a load succeeds, so taps before that do nothing.
				if (goodsBean != null) {
					CartChange.addFormCart(this, goodsBean, goodId, formatId);
					showCount();
				}
				break;
		}
	}
}
