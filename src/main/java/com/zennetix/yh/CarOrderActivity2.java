/*
 * Shows an order confirmation screen for one shop's cart and submits the order. Background threads
 * read the shop's cart rows from the local database, post them to the server's getcx action, and
 * store prices, delivery and pickup options, coupons, promotions and score rules in shared fields.
 * Each thread then posts a Message whose arg1 tells the handler h which views to rebuild on the
 * main thread. The order matters: h must exist before getcxSource and getaddressSource start.
 * getcxSource does the full first load (arg1 14); getcxSource2 refreshes pricing only (arg1 25)
 * and reuses the goods list, pickup times and score data from the first load. getCostPay
 * recomputes the payable total and savings whenever a fee, coupon, score or time choice changes,
 * and submitSource sends newmakeorder with the chosen options.
 */
package com.zennetix.yh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import bean.CartGoodBean;
import bean.GoodBean;
import bean.ShopdetActivityBean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorbetec.orderinformation.OrderInformationActivity;

import dbclass.DBOpenHelper;

import dbutil.DBUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import myapp.MyApp;
import myapp.Mylog;
import myapp.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.DensityUtil;
import util.HttpUtils;
import util.SoftHideKeyBoardUtil;
import util.SystemStatusManager;

/**
 * Implements OnClickListener so that one onClick, switching on the view id, serves all the fixed
 * controls registered in initListener.
 */
public class CarOrderActivity2 extends Activity implements OnClickListener {

	private Context context;
	private Handler h;
	private MyApp m;
	/**
	 * Writable database opened in onCreate from helper; onDestroy calls helper.close() to release
	 * it.
	 */
	private SQLiteDatabase db;
	private DBOpenHelper helper;
	private Cursor cursor;

	/**
	 * Address list from the addresslist response. The background thread writes it before sending
	 * arg1 5, and the handler reads it only after that.
	 */
	private JSONArray jarray;
	/**
	 * The "msg" object of the most recent getcx response, replaced on every successful load or
	 * refresh.
	 */
	private JSONObject msgobj;
	private ImageLoader imageLoader;

	private ScrollView scrollview;
	private ImageView imgshoplogo, imgjianbianbg,imgpayjiantou;
	private RelativeLayout rltop;
	private ImageView closebtn;

	private LinearLayout llziselectbtn;
	private TextView tvwmpsbtn, tvziqvbtn;

	private LinearLayout lldizhi, lladdrinfo;
	private TextView tvaddr, tvshouname, tvshouphone, tvcanps;
	private LinearLayout llpstime;
	private TextView tvpsname, tvpstime;

	private LinearLayout llziqvaddrinfo;
	private TextView tvziqvaddr, tvziqvjuli;
	private LinearLayout llziqvtime;
	private TextView tvziqvtime;

	private EditText etziqvphone;

	private TextView tvshopname;
	private ImageView imgpstype;

	private LinearLayout llshoplist;
	private LinearLayout lladdcost, llbagcost,llyouhuicost;
	private LinearLayout ll_pscost;
	private TextView tv_pscost;
	private TextView tv_bagcost;

	private LinearLayout lljiancost;

	private LinearLayout llyouhui;
	private TextView tvyouhui;

	private LinearLayout lljifendikou;
	private ImageView imgjifenrule;
	private TextView tvjifendikou;

	private TextView tvordertotal;

	private LinearLayout llpaytype;
	private TextView tvpaytype;
	private EditText etremark;

	private TextView tvpaycost, tvyouhuicost;
	private TextView tvsubmit;

	/**
	 * shopid and shopname come from the launching Intent (shopname is later overwritten by the
	 * server). The address fields start empty and are filled either from the default address (arg1
	 * 5) or from the address picker result.
	 */
	private String shopid, shopname, address = "", phone = "", contactname = "", addressid = "";
	/**
	 * Server "surecost" string. Case 14 parses it to show a provisional total, and pickup mode
	 * shows it without a delivery fee.
	 */
	private String surecost;
	private String shopaddress, ziqvjuli;
	private String memberscore;
	private double bagcost = 0.00;// 打包费
	/**
	 * lat and lng keep their empty initial values in this class, so the first getcx request sends
	 * empty coordinates. addrlat and addrlng hold the chosen address's coordinates, which
	 * getcxSource2 and submitSource send.
	 */
	private String lat = "", lng = "", addrlat = "", addrlng = "";
	private String color;
	private String colorname;
	/**
	 * Delivery fee as a string: either a number or the literal "超出配送范围". It is parsed into pscost
	 * except for that literal, and choosing a time slot replaces it with that slot's cost.
	 */
	private String julicost;
	/**
	 * Goods total string used by getCostPay and passed to the coupon screen. It starts as "0" so
	 * that Float.valueOf works before the first response arrives.
	 */
	private String allcost = "0";
	/**
	 * huo and online hold the server's hdpay and zxpay flags ("1" or "0"), which decide which
	 * payment options are built for delivery.
	 */
	private String huo = "";
	private String online = "";
	/**
	 * "1" shows the delivery/pickup switch; any other value hides it and forces the delivery
	 * layout.
	 */
	private String isallowziti;
	private String sendtype;
	private String psimg;
	private double pscost = 0.00;
	/**
	 * Coupon state. "第一次" means no choice has been made yet, "" means the user chose none, and
	 * "特殊" is set when the selected id is not usable in the latest list. Any other value is a
	 * coupon id, which is sent as yhjid on submit.
	 */
	private String yhjid = "第一次";
	private String shoplogo, ztphone;
	private boolean isScore = false;
	/**
	 * needps is always !nops and decides whether getCostPay adds pscost to the payable amount.
	 */
	private boolean nops;
	private boolean needps;

	private String canuse;
	/**
	 * "0" means the selected address is outside the delivery area: it shows tvcanps and blocks
	 * submit in delivery mode.
	 */
	private String canps;
	/**
	 * Score deduction amount as a string. "0" means none; it is parsed by getCostPay and sent on
	 * submit.
	 */
	private String dikou = "0";
	/**
	 * down is the server's downcost, down2 the chosen coupon amount and goodsdowncost the goods
	 * discount. getCostPay subtracts down and down2 from the total and adds all three into the
	 * savings figure.
	 */
	private float down = (float) 0.0;
	private float down2 = (float) 0.0;
	private float goodsdowncost=(float) 0.0;
	/**
	 * "1" for the "在线支付" option, "0" for any other option, "" when the server offers none. It is
	 * sent as paytype to getcx and as payline on submit, and after submit it decides whether the
	 * payment screen opens.
	 */
	private String paytypeparam = "1", pstime = "", zttime = "";
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");


	/**
	 * Request code for the coupon screen. Code 12 is the address picker and 10008 the payment
	 * screen.
	 */
	private static final int REQUESTCODE_01 = 0x00000001;

	private ListView listviewfortime;
	private MyTimeAdapter adaptertime;
	/**
	 * "" makes the next response reset the payment option to the first entry; "paytypeitemclick"
	 * keeps the option the user just picked.
	 */
	private String getdataflag = "";
	/**
	 * isZiTi selects pickup mode. ismore is true while the goods list is collapsed to its first
	 * three rows.
	 */
	private boolean isZiTi = false, ismore;
	/**
	 * Must be true to submit in delivery mode. It is set by a default address or by a picked
	 * address.
	 */
	private boolean isselectedaddr = false;
	private boolean havejuan = false;
	/**
	 * Set when a promotion's cost is "exempt". getCostPay then counts pscost in the savings, and
	 * each load or refresh resets it first.
	 */
	private boolean isJianPs = false;

	/**
	 * Option lists for the popup. Each map carries "state" "0" or "1" so the adapter can draw the
	 * checked row, and every rebuild starts all rows at "0".
	 */
	List<Map<String, Object>> time = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> paytype = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> ziqvtime = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> cxlist = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> giftlist = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> scoreList = new ArrayList<Map<String, Object>>();
	private List<GoodBean> goodbeans = new ArrayList<GoodBean>();
	List<ShopdetActivityBean> activityBeans = new ArrayList<ShopdetActivityBean>();

	private String shopstr;
	/**
	 * Rule strings from scoresetinfo, shown by getRulePup. Only getcxSource sets it.
	 */
	private JSONArray rules;

	private TextView tvmore;
	/**
	 * clicktype picks which list MyTimeAdapter shows. clicktext is the server label shown in the
	 * score row.
	 */
	private String clicktype = "";
	private String clicktext = "";
	/**
	 * Kept from the order-created message so that, when the payment screen returns, the order
	 * details screen can be opened for the same order.
	 */
	private String orderid = "";
	/**
	 * Score threshold: the score popup opens only when memberscore is at least bili.
	 */
	private String bili = "";

	/**
	 * The setup order matters: views are bound before they are coloured and given listeners, and h
	 * is built before any request thread can post to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_order_new);
		context = this;
		m = (MyApp) getApplicationContext();
		// 调节布局以便编辑框弹出时布局的调整
		SoftHideKeyBoardUtil.assistActivity(this);

		Log.e("Activity:", getClass().getName());
		// Theme colour from the "colors" preferences, falling back to "#ff6e6e", and a colour name
		// that initData uses to pick the header gradient.
		SharedPreferences cc = getSharedPreferences("colors", 0);
		color = cc.getString("color", "#ff6e6e");
		colorname = cc.getString("colorName", "");

		// On KitKat and later the status bar is made translucent so the tinted header can show
		// behind it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			WindowManager.LayoutParams winParams = window.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);

		imageLoader = m.getInstance();
		// Registers this screen in the application's activity list.
		ArrayList<Activity> activityList = m.getActivity();
		activityList.add(this);
		Intent intent = getIntent();

		helper = new DBOpenHelper(this);
		db = helper.getWritableDatabase();

		shopid = intent.getStringExtra("shopid");
		shopname = intent.getStringExtra("shopname");

		// initView must run first because initData and initListener use the views it binds.
		initView();
		initData();
		initListener();

		// Created on the main thread, so handleMessage runs there and can touch views. The
		// background threads fill fields before they post. Codes: 1 server error text, 2 network
		// or parse failure, 5 address list, 14 full load, 25 refresh, 7 and 8 alerts, 18 order
		// created.
		h = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.arg1) {

					case 1:
						// submitSource disables the submit button, so every failure path turns it
						// back on.
						tvsubmit.setClickable(true);
						// A server message of "nologin" opens the login screen instead of showing
						// a toast.
						if (msg.obj.toString().equals("nologin")) {
							waitlogin();
						} else {
							Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
						}
						break;
					case 2:
						tvsubmit.setClickable(true);
						Toast.makeText(CarOrderActivity2.this, "网络错误,请稍后重试", Toast.LENGTH_LONG).show();
						break;
					case 5:
						try {
							// Picks the entry whose "default" is "1". If several match, the last
							// one wins. If none match, isselectedaddr stays false and submit in
							// delivery mode is refused.
							for (int i = 0; i < jarray.length(); i++) {
								if (jarray.getJSONObject(i).getString("default").equals("1")) {
									isselectedaddr = true;
									address = jarray.getJSONObject(i).getString("address");
									phone = jarray.getJSONObject(i).getString("phone");
									contactname = jarray.getJSONObject(i).getString("contactname");
									addressid = jarray.getJSONObject(i).getString("id");
									addrlat = jarray.getJSONObject(i).getString("lat");
									addrlng = jarray.getJSONObject(i).getString("lng");
									canps=jarray.getJSONObject(i).getString("canps");

									if ("0".equals(canps)) {
										tvcanps.setVisibility(View.VISIBLE);
									} else {
										tvcanps.setVisibility(View.GONE);
									}
									tvaddr.setText(address);
									tvshouphone.setText(phone);
									tvshouname.setText(contactname);
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 14:

						// Pickup layout only when pickup is allowed and chosen. When pickup is not
						// allowed, the switch is hidden and the delivery address block is always
						// shown.
						if ("1".equals(isallowziti)) {
							if (isZiTi) {
								ll_pscost.setVisibility(View.GONE);// 配送费
								llziqvaddrinfo.setVisibility(View.VISIBLE);
								lldizhi.setVisibility(View.GONE);
							} else {
								llziselectbtn.setVisibility(View.VISIBLE);// 外卖配送、自取
								llziqvaddrinfo.setVisibility(View.GONE);// 自取
								// layout
								lldizhi.setVisibility(View.VISIBLE);// 外卖配送 layout
							}
						} else {
							llziselectbtn.setVisibility(View.GONE);// 外卖配送、自取
							llziqvaddrinfo.setVisibility(View.GONE);// 自取
							lldizhi.setVisibility(View.VISIBLE);// 外卖配送 layout
						}

						scrollview.scrollTo(0, 0);
						// shoplogo is set only by getcxSource, which is the only source of code
						// 14, so it is never null here.
						if (!"".equals(shoplogo)) {
							imageLoader.displayImage(shoplogo, imgshoplogo, m.getDefaultOptions());
						}
						// The first time slot is preselected: its value becomes pstime, and its
						// name is shown as is for "立即配送" or with "送达" appended otherwise. With no
						// slots, the label says delivery is unavailable.
						if (time.size() > 0) {
							Map<String, Object> time0 = time.get(0);

							if ("立即配送".equals(time0.get("name"))) {
								tvpsname.setText(time0.get("name") + "");
							} else {
								tvpsname.setText(time0.get("name") + "送达");
							}
							pstime = time0.get("value") + "";
						} else {
							tvpsname.setText("该商家当前时间不支持配送");
						}

						tvshopname.setText(shopname);
						imageLoader.displayImage(psimg, imgpstype, m.getDefaultOptions());

						// The goods rows are rebuilt from scratch so that a repeated load does not
						// duplicate them.
						llshoplist.removeAllViews();

						for (int i = 0; i < goodbeans.size(); i++) {
							View view = View.inflate(context, R.layout.item_cart_goodlist, null);
							ImageView imggood = (ImageView) view.findViewById(R.id.img_good);
							TextView tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);
							TextView tv_good_guige = (TextView) view.findViewById(R.id.tv_good_guige);
							TextView tv_good_count = (TextView) view.findViewById(R.id.tv_good_count);
							TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
							TextView tv_oldcost = (TextView) view.findViewById(R.id.tv_oldcost);
							imggood.setScaleType(ImageView.ScaleType.FIT_XY);

							imageLoader.displayImage(goodbeans.get(i).getImg(), imggood, m.getDefaultOptions());
							tv_good_name.setText(goodbeans.get(i).getName());
							tv_good_guige.setText(goodbeans.get(i).getGgname());
							tv_good_count.setText("×" + goodbeans.get(i).getCount());
							tv_cost.setText(m.getMoneysign() + goodbeans.get(i).getCost());
							tv_oldcost.setText(m.getMoneysign() + goodbeans.get(i).getOldcost());

							if ("".equals(goodbeans.get(i).getGgname())) {
								tv_good_guige.setVisibility(View.GONE);
							} else {
								tv_good_guige.setVisibility(View.VISIBLE);
							}

							if (goodbeans.get(i).getCost().equals(goodbeans.get(i).getOldcost())) {
								tv_oldcost.setVisibility(View.GONE);
							} else {
								tv_oldcost.setVisibility(View.VISIBLE);
								tv_oldcost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							}
							llshoplist.addView(view);
						}

						// 商品超过3个时，显示下拉按钮
						if (goodbeans.size() > 3) {
							// The toggle button is added as the last child, so every loop over the
							// rows stops at getChildCount() - 1 to skip it. For example, 5 goods
							// give 6 children: rows 0 to 4 are hidden, then rows 0, 1 and 2 are
							// shown again.
							View view = View.inflate(context, R.layout.item_btn, null);
							tvmore = (TextView) view.findViewById(R.id.tv_btn);
							llshoplist.addView(view);
							ismore = true;
							for (int k = 0; k < llshoplist.getChildCount() - 1; k++) {
								llshoplist.getChildAt(k).setVisibility(View.GONE);
							}
							llshoplist.getChildAt(0).setVisibility(View.VISIBLE);
							llshoplist.getChildAt(1).setVisibility(View.VISIBLE);
							llshoplist.getChildAt(2).setVisibility(View.VISIBLE);

							// Switches between showing every goods row and only the first three;
							// ismore records which state the list is in.
							tvmore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (ismore) {
										ismore = false;
										tvmore.setText("点击收起↑");
										for (int k = 0; k < llshoplist.getChildCount() - 1; k++) {
											llshoplist.getChildAt(k).setVisibility(View.VISIBLE);
										}
									} else {
										ismore = true;
										tvmore.setText("查看更多↓");
										for (int k = 0; k < llshoplist.getChildCount() - 1; k++) {
											llshoplist.getChildAt(k).setVisibility(View.GONE);
										}
										llshoplist.getChildAt(0).setVisibility(View.VISIBLE);
										llshoplist.getChildAt(1).setVisibility(View.VISIBLE);
										llshoplist.getChildAt(2).setVisibility(View.VISIBLE);
									}
								}
							});

						} else {
							for (int k = 0; k < llshoplist.getChildCount(); k++) {
								llshoplist.getChildAt(k).setVisibility(View.VISIBLE);
							}
						}

						// The bag-fee row appears only for a positive fee and also reveals the
						// extra-costs container.
						if (bagcost > 0) {
							lladdcost.setVisibility(View.VISIBLE);
							llbagcost.setVisibility(View.VISIBLE);
							tv_bagcost.setText(m.getMoneysign() + " " + bagcost);
						} else {
							llbagcost.setVisibility(View.GONE);
						}

						// Out of range: pscost becomes 0 and the fee row shows the literal text
						// instead of an amount.
						if ("超出配送范围".equals(julicost)) {
							pscost = 0;
							ll_pscost.setVisibility(View.VISIBLE);
							tv_pscost.setText("超出配送范围");
						} else {
							pscost = Double.parseDouble(julicost);
							if (pscost > 0) {
								// A positive fee is hidden in pickup mode but still kept in
								// pscost.
								if (isZiTi) {
									ll_pscost.setVisibility(View.GONE);
								} else {
									lladdcost.setVisibility(View.VISIBLE);
									ll_pscost.setVisibility(View.VISIBLE);
								}
								tv_pscost.setText(m.getMoneysign() + " " + pscost);
							} else {
								ll_pscost.setVisibility(View.GONE);
							}
						}

						etziqvphone.setText(ztphone);
						tvziqvaddr.setText(shopaddress);
						tvziqvjuli.setText(ziqvjuli + "km");

						// The first pickup time is preselected. With none, the label is set to
						// "不在自取时间内", which onClick checks before submit.
						if (ziqvtime.size() > 0) {
							tvziqvtime.setText(ziqvtime.get(0).get("value") + "");
							zttime = ziqvtime.get(0).get("value") + "";
						} else {
							tvziqvtime.setText("不在自取时间内");
						}
						// When getdataflag is "", the payment option resets to the first entry. A
						// single option hides the arrow because there is nothing to choose.
						if ("".equals(getdataflag)) {

							if (paytype.size() > 0) {
								if (paytype.size()==1) {
									imgpayjiantou.setVisibility(View.INVISIBLE);
								} else {
									imgpayjiantou.setVisibility(View.VISIBLE);
								}
								tvpaytype.setText(paytype.get(0).get("value") + "");
								if ("在线支付".equals(paytype.get(0).get("value"))) {
									paytypeparam = "1";
								} else {
									paytypeparam = "0";
								}
							} else {
								paytypeparam = "";
							}
						}




						// Promotion rows are rebuilt each time; the container is hidden when the
						// list is empty.
						lljiancost.removeAllViews();

						if(activityBeans.size()>0){
							lljiancost.setVisibility(View.VISIBLE);
						}else{
							lljiancost.setVisibility(View.GONE);
						}
						for(int i=0;i<activityBeans.size();i++){
							View view = View.inflate(context, R.layout.item_cart_cxm, null);
							ImageView img=(ImageView) view.findViewById(R.id.imageView1);
							TextView name=(TextView) view.findViewById(R.id.textView1);
							TextView cost=(TextView) view.findViewById(R.id.textView2);

							imageLoader.displayImage(activityBeans.get(i).getMigurl(), img, m.getDefaultOptions());
							name.setText(activityBeans.get(i).getName());

							// An "exempt" promotion shows the current delivery fee as a negative
							// amount and sets isJianPs so that getCostPay adds pscost into the
							// savings.
							if (activityBeans.get(i).getCost().equals("exempt")) {
								Log.e("配送费000    404",pscost+"");
								cost.setText("-" + m.getMoneysign() + pscost);
								isJianPs = true;
							} else {
								cost.setText(activityBeans.get(i).getCost());
							}

							lljiancost.addView(view);

						}

						// 优惠券处理
						double lastcost;
						// Provisional total: surecost plus the delivery fee unless out of range.
						// For example, "30.5" and "5" give 35.5. The getCostPay call at the end of
						// this case overwrites both labels.
						if ("超出配送范围".equals(julicost)) {
							lastcost = Double.parseDouble(surecost);
						} else {
							lastcost = Double.parseDouble(surecost) + Double.parseDouble(julicost);
						}

						if (isZiTi) {
							tvpaycost.setText(m.getMoneysign() + " " + surecost);
							tvordertotal.setText(m.getMoneysign() + " " + surecost);

						} else {
							tvpaycost.setText(m.getMoneysign() + " " + lastcost);
							tvordertotal.setText(m.getMoneysign() + " " + lastcost);
						}

						// Coupon label: before any choice it counts the coupons whose canuse is
						// "1". For example, two usable coupons show "2张可用" in red, and none show
						// "暂无可用" in grey.
						if (yhjid.equals("第一次")) {
							int g = 0;
							for (int i = 0; i < cxlist.size(); i++) {
								String canuse = (String) cxlist.get(i).get("canuse");
								if ("1".equals(canuse)) {
									g++;
								}
							}
							if (g == 0) {
								tvyouhui.setText("暂无可用");
								tvyouhui.setTextColor(getResources().getColor(R.color.a999));
							} else {
								tvyouhui.setText(g + "张可用");
								tvyouhui.setTextColor(getResources().getColor(R.color.red));
							}
						} else if ("".equals(yhjid)) {
							tvyouhui.setText("不使用优惠券");
							tvyouhui.setTextColor(getResources().getColor(R.color.a999));

							// The user chose no coupon, so down2 is cleared and the savings row
							// shows only the server and goods discounts.
							down2 = 0;
							float youhuicost = down + down2 +goodsdowncost;
							tvyouhuicost.setText(m.getMoneysign() + " " + youhuicost);

							if (youhuicost > 0) {
								llyouhuicost.setVisibility(View.VISIBLE);
							} else {
								llyouhuicost.setVisibility(View.GONE);
							}

						} else {
							String ycost = "";
							// Looks up the chosen coupon in the fresh list. It applies only if it
							// is still present and marked usable; otherwise yhjid becomes "特殊" and
							// the label falls back to the usable count.
							for (int i = 0; i < cxlist.size(); i++) {
								String id = (String) cxlist.get(i).get("id");
								if (yhjid.equals(id)) {
									String canuse = (String) cxlist.get(i).get("canuse");
									if ("1".equals(canuse)) {
										havejuan = true;
										ycost = (String) cxlist.get(i).get("cost");
									}
								}
							}
							if (havejuan) {
								havejuan = false;
								// down2 takes the coupon's cost, so getCostPay subtracts it from
								// the total.
								down2 = Float.parseFloat(ycost);
								tvyouhui.setText("-" + m.getMoneysign()+down2);
								tvyouhui.setTextColor(getResources().getColor(R.color.red));
								float youhuicost = down + down2 + goodsdowncost;
								tvyouhuicost.setText(m.getMoneysign() + " "+youhuicost);

								if (youhuicost > 0) {
									llyouhuicost.setVisibility(View.VISIBLE);
								} else {
									llyouhuicost.setVisibility(View.GONE);
								}

								getCostPay();
							} else {
								yhjid = "特殊";
								int g = 0;
								for (int i = 0; i < cxlist.size(); i++) {
									String canuse = (String) cxlist.get(i).get("canuse");
									if ("1".equals(canuse)) {
										g++;
									}
								}
								if (g == 0) {
									tvyouhui.setText("暂无可用");
									tvyouhui.setTextColor(getResources().getColor(R.color.a999));
								} else {
									tvyouhui.setText(g + "张可用");
									tvyouhui.setTextColor(getResources().getColor(R.color.red));

								}
							}
						}

						// Resets the score row to the server's clicktext in grey.
						tvjifendikou.setText(clicktext);
						tvjifendikou.setTextColor(getResources().getColor(R.color.a999));

						// The final recalculation; it decides the totals shown after this load.
						getCostPay();

						break;
					// Refresh after getcxSource2. It redoes the layout, fee, payment, promotion
					// and coupon handling, but not the goods list, shop logo, bag-fee row, pickup
					// details or time label, which getcxSource2 does not reload.
					case 25:

						if ("1".equals(isallowziti)) {
							if (isZiTi) {
								ll_pscost.setVisibility(View.GONE);// 配送费
								llziqvaddrinfo.setVisibility(View.VISIBLE);
								lldizhi.setVisibility(View.GONE);
							} else {
								// Unlike the first load, the delivery layout shows the fee row
								// first; the fee check below hides it again when the fee is 0.
								ll_pscost.setVisibility(View.VISIBLE);// 配送费
								llziselectbtn.setVisibility(View.VISIBLE);// 外卖配送、自取
								llziqvaddrinfo.setVisibility(View.GONE);// 自取
								lldizhi.setVisibility(View.VISIBLE);// 外卖配送 layout
							}
						} else {
							llziselectbtn.setVisibility(View.GONE);

							llziqvaddrinfo.setVisibility(View.GONE);
							lldizhi.setVisibility(View.VISIBLE);
						}

						scrollview.scrollTo(0, 0);
						if ("超出配送范围".equals(julicost)) {
							pscost = 0;
							ll_pscost.setVisibility(View.VISIBLE);
							tv_pscost.setText("超出配送范围");
						} else {
							pscost = Double.parseDouble(julicost);
							if (pscost > 0) {
								if (isZiTi) {
									ll_pscost.setVisibility(View.GONE);
								} else {
									lladdcost.setVisibility(View.VISIBLE);
									ll_pscost.setVisibility(View.VISIBLE);
								}
								tv_pscost.setText(m.getMoneysign() + " " + pscost);
							} else {
								ll_pscost.setVisibility(View.GONE);
							}
						}
						if ("".equals(getdataflag)) {

							if (paytype.size() > 0) {
								if (paytype.size()==1) {
									imgpayjiantou.setVisibility(View.INVISIBLE);
								} else {
									imgpayjiantou.setVisibility(View.VISIBLE);
								}
								tvpaytype.setText(paytype.get(0).get("value") + "");
								if ("在线支付".equals(paytype.get(0).get("value"))) {
									paytypeparam = "1";
								} else {
									paytypeparam = "0";
								}
							} else {
								paytypeparam = "";
							}
						}

						lljiancost.removeAllViews();

						if(activityBeans.size()>0){
							lljiancost.setVisibility(View.VISIBLE);
						}else{
							lljiancost.setVisibility(View.GONE);
						}
						for (int i = 0; i < activityBeans.size(); i++) {
							View view = View.inflate(context, R.layout.item_cart_cxm, null);
							ImageView img = (ImageView) view.findViewById(R.id.imageView1);
							TextView name = (TextView) view.findViewById(R.id.textView1);
							TextView cost = (TextView) view.findViewById(R.id.textView2);

							imageLoader.displayImage(activityBeans.get(i).getMigurl(), img, m.getDefaultOptions());
							name.setText(activityBeans.get(i).getName());

							if (activityBeans.get(i).getCost().equals("exempt")) {
								Log.e("配送费000    404",pscost+"");
								cost.setText("-" + m.getMoneysign() + pscost);
								isJianPs = true;
							} else {
								cost.setText(activityBeans.get(i).getCost());
							}
							lljiancost.addView(view);
						}

						// 优惠券处理

						if (yhjid.equals("第一次")) {
							int g = 0;
							for (int i = 0; i < cxlist.size(); i++) {
								String canuse = (String) cxlist.get(i).get("canuse");
								if ("1".equals(canuse)) {
									g++;
								}
							}
							if (g == 0) {
								tvyouhui.setText("暂无可用");
								tvyouhui.setTextColor(getResources().getColor(R.color.a999));
							} else {
								tvyouhui.setText(g + "张可用");
								tvyouhui.setTextColor(getResources().getColor(R.color.red));
							}
						} else if ("".equals(yhjid)) {
							tvyouhui.setText("不使用优惠券");
							tvyouhui.setTextColor(getResources().getColor(R.color.a999));
							// With no coupon chosen, down2 is cleared before getCostPay runs.
							down2 = 0;

						} else {
							String ycost = "";
							for (int i = 0; i < cxlist.size(); i++) {
								String id = (String) cxlist.get(i).get("id");
								if (yhjid.equals(id)) {
									String canuse = (String) cxlist.get(i).get("canuse");
									if ("1".equals(canuse)) {
										havejuan = true;
										ycost = (String) cxlist.get(i).get("cost");
									}
								}
							}
							if (havejuan) {
								havejuan = false;
								down2 = Float.parseFloat(ycost);
								tvyouhui.setText("-" + m.getMoneysign() + down2);
								tvyouhui.setTextColor(getResources().getColor(R.color.red));
							} else {
								yhjid = "特殊";
								int g = 0;
								for (int i = 0; i < cxlist.size(); i++) {
									String canuse = (String) cxlist.get(i).get("canuse");
									if ("1".equals(canuse)) {
										g++;
									}
								}
								if (g == 0) {
									tvyouhui.setText("暂无可用");
									tvyouhui.setTextColor(getResources().getColor(R.color.a999));
								} else {
									tvyouhui.setText(g + "张可用");
									tvyouhui.setTextColor(getResources().getColor(R.color.red));

								}
								// The chosen coupon is no longer usable, so its amount is dropped.
								down2 = 0;
							}
						}

						getCostPay();
						break;
					case 7:
						Util.alertdialog(CarOrderActivity2.this, "信息提示", "购物车数据错误");
						break;
					case 8:
						Util.alertdialog(CarOrderActivity2.this, "信息提示", "购物车数据为空");
						break;
					case 18:
						// Order created; msg.obj is the new order id. A local broadcast tells the
						// cart for this shop that the order was made.
						Intent intent2 = new Intent("android.intent.action.CART_BROADCAST");
						intent2.putExtra("shopid", shopid + "");
						intent2.putExtra("from", "makeorder");
						intent2.putExtra("dostyle", "1");
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
						tvsubmit.setClickable(true);

						// Removes this shop's cart rows from the local database and the related
						// buyInfo preference keys, so the cart starts empty.
						DBUtil.deleteDataFormShopId(context, shopid);

						SharedPreferences sp = getSharedPreferences("buyInfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.remove("goodsid");
						editor.remove("total");
						editor.remove("sumcartcost");
						editor.remove("bag");
						editor.commit();

						orderid = msg.obj.toString();
						// Payment option "0" goes straight to the order details screen and closes
						// this one. Otherwise the payment screen opens with request code 10008,
						// and onActivityResult continues from there.
						if (paytypeparam.equals("0")) {
							Intent intent5 = new Intent();
							intent5.putExtra("orderid", msg.obj.toString());
							intent5.putExtra("shopname", shopname);
							intent5.setClass(CarOrderActivity2.this, OrderInformationActivity.class);
							startActivity(intent5);
							finish();

						} else {
							Intent intent5 = new Intent();
							intent5.putExtra("orderid", msg.obj.toString());
							intent5.putExtra("paytype", "order");
							intent5.putExtra("shopname", shopname);
							intent5.putExtra("waitpay_cost", "");
							intent5.setClass(CarOrderActivity2.this, PayBalanceAcivity.class);
							startActivityForResult(intent5, 10008);
						}

						break;
				}
			}
		};
		// 请求在 h 建好之后发出，回复才有处收
		getdataflag = "";
		getcxSource();
		getaddressSource();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.close();
	}

	/**
	 * Binds every view used by the handler, onClick and getCostPay.
	 */
	private void initView() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		imgshoplogo = (ImageView) findViewById(R.id.img_shoplogo);
		imgjianbianbg = (ImageView) findViewById(R.id.img_jianbian_bg);
		rltop = (RelativeLayout) findViewById(R.id.rl_top);
		closebtn = (ImageView) findViewById(R.id.closebtn);
		llziselectbtn = (LinearLayout) findViewById(R.id.llzi_select_btn);
		tvwmpsbtn = (TextView) findViewById(R.id.tv_wmps_btn);
		tvziqvbtn = (TextView) findViewById(R.id.tv_ziqv_btn);
		lldizhi = (LinearLayout) findViewById(R.id.ll_dizhi);
		lladdrinfo = (LinearLayout) findViewById(R.id.ll_addr_info);
		tvaddr = (TextView) findViewById(R.id.tv_addr);
		tvshouname = (TextView) findViewById(R.id.tv_shouname);
		tvshouphone = (TextView) findViewById(R.id.tv_shou_phone);
		llpstime = (LinearLayout) findViewById(R.id.ll_ps_time);
		tvpsname = (TextView) findViewById(R.id.tv_ps_name);
		tvpstime = (TextView) findViewById(R.id.tv_ps_time);

		llziqvaddrinfo = (LinearLayout) findViewById(R.id.llziqv_addr_info);
		tvziqvaddr = (TextView) findViewById(R.id.tvziqv_addr);
		tvziqvjuli = (TextView) findViewById(R.id.tvziqv_juli);
		llziqvtime = (LinearLayout) findViewById(R.id.llziqv_time);
		tvziqvtime = (TextView) findViewById(R.id.tvziqv_time);

		etziqvphone = (EditText) findViewById(R.id.etziqv_phone);

		tvshopname = (TextView) findViewById(R.id.tv_shop_name);
		imgpstype = (ImageView) findViewById(R.id.img_ps_type);

		llshoplist = (LinearLayout) findViewById(R.id.ll_shoplist);
		lladdcost = (LinearLayout) findViewById(R.id.ll_add_cost);
		llbagcost = (LinearLayout) findViewById(R.id.ll_bagcost);
		tv_bagcost = (TextView) findViewById(R.id.tv_bagcost);
		ll_pscost = (LinearLayout) findViewById(R.id.ll_pscost);
		tv_pscost = (TextView) findViewById(R.id.tv_pscost);

		lljiancost = (LinearLayout) findViewById(R.id.ll_jian_cost);

		llyouhui = (LinearLayout) findViewById(R.id.ll_youhui);
		tvyouhui = (TextView) findViewById(R.id.tv_youhui);

		lljifendikou = (LinearLayout) findViewById(R.id.ll_jifendikou);
		imgjifenrule = (ImageView) findViewById(R.id.img_jifenrule);
		tvjifendikou = (TextView) findViewById(R.id.tv_jifendikou);

		tvordertotal = (TextView) findViewById(R.id.tv_order_total);

		llpaytype = (LinearLayout) findViewById(R.id.ll_pay_type);
		tvpaytype = (TextView) findViewById(R.id.tv_paytype);
		etremark = (EditText) findViewById(R.id.et_remark);

		tvpaycost = (TextView) findViewById(R.id.tv_pay_cost);
		tvyouhuicost = (TextView) findViewById(R.id.tv_youhui_cost);
		tvsubmit = (TextView) findViewById(R.id.tv_submit);

		tvcanps=(TextView) findViewById(R.id.tv_canps);
		imgpayjiantou=(ImageView) findViewById(R.id.img_payjiantou);
		llyouhuicost=(LinearLayout) findViewById(R.id.ll_youhuicost);

		// Sets the pickup tab's right margin for the initial delivery-selected state; the tab
		// clicks swap these margins.
		final LayoutParams layoutParams1 = (LayoutParams) tvziqvbtn.getLayoutParams();
		layoutParams1.rightMargin = 8;
		tvziqvbtn.setLayoutParams(layoutParams1);
	}
	private void initListener() {
		closebtn.setOnClickListener(this);
		tvwmpsbtn.setOnClickListener(this);
		tvziqvbtn.setOnClickListener(this);

		lladdrinfo.setOnClickListener(this);
		llpstime.setOnClickListener(this);

		llziqvtime.setOnClickListener(this);

		llyouhui.setOnClickListener(this);
		lljifendikou.setOnClickListener(this);
		llpaytype.setOnClickListener(this);
		tvsubmit.setOnClickListener(this);
		imgjifenrule.setOnClickListener(this);
	}
	/**
	 * Tints the header, submit button and delivery tab with the stored theme colour. "_green" and
	 * "_yellow" select matching gradients, and any other or null name uses the default.
	 */
	private void initData() {
		rltop.setBackgroundColor(Color.parseColor(color));
		tvsubmit.setBackgroundColor(Color.parseColor(color));
		tvwmpsbtn.setTextColor(Color.parseColor(color));

		if (colorname != null) {
			if (colorname.equals("_green")) {
				imgjianbianbg.setBackgroundResource(R.drawable.icon_jianbian_green);
			} else if (colorname.equals("_yellow")) {
				imgjianbianbg.setBackgroundResource(R.drawable.icon_jianbian_orange);
			} else {
				imgjianbianbg.setBackgroundResource(R.drawable.icon_jianbian);
			}
		} else {
			imgjianbianbg.setBackgroundResource(R.drawable.icon_jianbian);
		}
	}
	@Override
	public void onClick(View v) {
		// Dispatches by view id for every control registered in initListener.
		switch (v.getId()) {
			case R.id.closebtn:
				finish();
				break;
			// Delivery tab: swaps the tab margins and styles, leaves pickup mode, lets the payment
			// option reset to the first entry and refreshes prices through getcxSource2.
			case R.id.tv_wmps_btn:
				final LayoutParams layoutParams1 = (LayoutParams) tvziqvbtn.getLayoutParams();
				layoutParams1.rightMargin = 8;
				tvziqvbtn.setLayoutParams(layoutParams1);
				final LayoutParams layoutParams = (LayoutParams) tvwmpsbtn.getLayoutParams();
				layoutParams.leftMargin = 0;
				tvwmpsbtn.setLayoutParams(layoutParams);
				isZiTi = false;
				getdataflag = "";
				getcxSource2();
				tvwmpsbtn.setBackgroundResource(R.drawable.line111);
				tvwmpsbtn.setTextColor(Color.parseColor(color));
				tvwmpsbtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				tvziqvbtn.setBackgroundResource(R.drawable.line111_red);
				tvziqvbtn.setTextColor(getResources().getColor(R.color.d4d4d));
				tvziqvbtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

				break;
			case R.id.tv_ziqv_btn:

				final LayoutParams layoutParams2 = (LayoutParams) tvwmpsbtn.getLayoutParams();
				layoutParams2.leftMargin = 8;
				tvwmpsbtn.setLayoutParams(layoutParams2);
				final LayoutParams layoutParams3 = (LayoutParams) tvziqvbtn.getLayoutParams();
				layoutParams3.rightMargin = 0;
				tvziqvbtn.setLayoutParams(layoutParams3);

				// paytypeparam is set to "1" before the refresh because pickup only offers the
				// "在线支付" option, and the request sends the payment type.
				isZiTi = true;
				getdataflag = "";
				paytypeparam = "1";
				getcxSource2();
				tvziqvbtn.setBackgroundResource(R.drawable.line111);
				tvziqvbtn.setTextColor(Color.parseColor(color));
				tvziqvbtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				tvwmpsbtn.setBackgroundResource(R.drawable.line111_red);
				tvwmpsbtn.setTextColor(getResources().getColor(R.color.d4d4d));
				tvwmpsbtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

				break;

			case R.id.llziqv_time:
				// An empty pickup-time list shows a toast instead of an empty popup.
				if (ziqvtime.size() == 0) {
					Toast.makeText(context, "不在自取时间内", Toast.LENGTH_LONG).show();
					return;
				}
				initpstimeWindow("自取");
				clicktype = "自取";
				break;
			case R.id.ll_addr_info:
				// Opens the address picker (request code 12) with the shop and the current address
				// id; onActivityResult applies the choice.
				Intent intent = new Intent(this, AddressListActivity2.class);
				intent.putExtra("flag", "1");
				intent.putExtra("shopid", shopid);
				intent.putExtra("id", addressid);
				startActivityForResult(intent, 12);
				break;
			case R.id.ll_ps_time:
				if (time.size() == 0) {
					Toast.makeText(context, "该商家当前时间不支持配送", Toast.LENGTH_LONG).show();
					return;
				}
				initpstimeWindow("时间");
				clicktype = "时间";
				break;
			case R.id.ll_youhui:

				if (cxlist.size() == 0) {
					tvyouhui.setText("暂无可用");
					tvyouhui.setTextColor(getResources().getColor(R.color.a999));
				}
				// The coupon screen needs the payment type, so it does not open until one exists.
				if ("".equals(paytypeparam)) {
					Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent1 = new Intent(context, JuanActivity3.class);
				intent1.putExtra("intenttype", "1");
				intent1.putExtra("shopid", shopid);
				intent1.putExtra("paytype", paytypeparam);
				Log.e("paytypeparam----",paytypeparam + "   line");
				// Passes goods total plus bag fee as the order amount. For example, allcost "40"
				// and bagcost 2.0 give 42.0.
				intent1.putExtra("cost", Float.valueOf(allcost) + bagcost);
				intent1.putExtra("juanid", yhjid);
				startActivityForResult(intent1, REQUESTCODE_01);
				break;
			case R.id.ll_jifendikou:
				// memberscore and bili are set together in getcxSource, so the null check keeps
				// both unparsed values away before the first load. The popup opens only when the
				// member has at least bili points.
				if (memberscore != null && Double.parseDouble(memberscore) >= Double.parseDouble(bili)) {
					initpstimeWindow("积分");
					clicktype = "积分";
				}
				break;
			case R.id.img_jifenrule:
				getRulePup();
				break;
			case R.id.ll_pay_type:
				initpstimeWindow("支付");
				clicktype = "支付";
				break;
			case R.id.tv_submit:
				// Delivery needs a selected address inside the delivery area. Pickup needs a
				// pickup time, detected through the label text the empty case writes.
				if (!isZiTi) {
					if (!isselectedaddr) {
						Toast.makeText(context, "未设置默认地址", Toast.LENGTH_LONG).show();
						return;
					}
					if ("0".equals(canps)) {
						Toast.makeText(context, "不在配送范围内", Toast.LENGTH_LONG).show();
						return;
					}
				} else {
					if ("不在自取时间内".equals(tvziqvtime.getText().toString().trim())) {
						Toast.makeText(context, "不在自取时间内", Toast.LENGTH_LONG).show();
						return;
					}
				}
				submitSource();
				break;
		}
	}



	// 单独查询 优惠券、商品费用
	public boolean getcxSource2() {
		// Cleared before the request so that only promotions in this response can mark the
		// delivery fee as exempt.
		isJianPs = false;

		new Thread() {
			// Per-thread accumulators for the cart strings, so concurrent refreshes do not share
			// them.
			String ids = "", pids = "";
			String pnum = "", idscount = "";

			public void run() {
				super.run();
				Message msg = new Message();
				List<CartGoodBean> cartlist = DBUtil.queryShopData(context, shopid);

				// 购物车
				for (int i = 0; i < cartlist.size(); i++) {
					if ("".equals(cartlist.get(i).getFormatId())) {
						ids += "," + cartlist.get(i).getGoodId();
						idscount += "," + cartlist.get(i).getCount();
						pids += ",";
						pnum += ",";
					} else {
						ids += ",";
						idscount += ",";
						pids += "," + cartlist.get(i).getFormatId();
						pnum += "," + cartlist.get(i).getCount();
					}
				}
				String ziti = "0";
				if (isZiTi) {
					ziti = "1";
				}

				// uid goes in the query string, while the stored password is sent only in the POST
				// body.
				SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
				String uid = sharedPreferences.getString("uid", "");
				String pwd = sharedPreferences.getString("pass", "");
				String url = m.getWebConfig() + "/index.php?ctrl=app&action=getcx&shopid=" + shopid + "&lat=" + addrlat + "&lng=" + addrlng + "&ids=" + ids + "&pids=" + pids + "&pnum=" + pnum
						+ "&idscount=" + idscount + "&uid=" + uid + "&datatype=json" + "&paytype=" + paytypeparam + "&is_ziti="+ziti;
				Log.e("getcxSource-",url);
				String str = HttpUtils.doPost(url, "&pwd=" + pwd, m);
				Log.e("aaaaaaaa-",str);
				try {
					JSONObject json = new JSONObject(str);
					// "error" "true" sends the server text as code 1. A null "msg" sends code 2.
					// Any missing key below raises JSONException, which also becomes code 2.
					String error = json.getString("error");
					if (error.equals("true")) {
						msg.obj = json.getString("msg");
						msg.arg1 = 1;
						h.sendMessage(msg);
					} else if (json.isNull("msg")) {
						msg.arg1 = 2;
						h.sendMessage(msg);
					} else {
						msgobj = json.getJSONObject("msg");
						down = (float) (msgobj.getDouble("downcost"));
						goodsdowncost=(float) (msgobj.getDouble("goodsdowncost"));
						surecost = msgobj.getString("surecost");
						bagcost = msgobj.getDouble("bagcost");
						julicost = msgobj.getString("pscost");
						isallowziti = msgobj.getString("is_allow_ziti");
						shopname = msgobj.getString("shopname");
						ztphone = msgobj.getString("ztphone");
						shopaddress = msgobj.getString("shopaddress");
						ziqvjuli = msgobj.getString("juli");
						psimg = msgobj.getString("psimg");

						System.out.println("bagcost................." + bagcost);

						sendtype = msgobj.getString("sendtype");
						Log.i("aaaaaaaa",msgobj.getString("allcost"));
						allcost = msgobj.getString("allcost");
						Log.e("allcost----",allcost);
						// nops from the server decides needps, which getCostPay uses to include or
						// leave out the delivery fee.
						nops = msgobj.getBoolean("nops");
						needps = !nops;
						huo = msgobj.getString("hdpay");
						online = msgobj.getString("zxpay");

						// The time slots are rebuilt with state "0", which drops the previous
						// selection mark.
						JSONArray arr = msgobj.getJSONArray("timelist");
						time.clear();
						for (int i = 0; i < arr.length(); i++) {
							Map<String, Object> mtime = new HashMap<String, Object>();
							mtime.put("value", arr.getJSONObject(i).getString("value"));
							mtime.put("name", arr.getJSONObject(i).getString("name"));
							mtime.put("cost", arr.getJSONObject(i).getString("cost"));
							mtime.put("state", "0");
							time.add(mtime);
						}

						paytype.clear();

						List<String> paynames = new ArrayList<String>();
						// Pickup offers only "在线支付". Delivery builds the list from the hdpay and
						// zxpay flags, and when both are "0" it stays empty, so the handler sets
						// paytypeparam to "".
						if (isZiTi) {
							paynames.add("在线支付");
						} else {
							if (huo.equals("1") && online.equals("1")) {

								paynames.add("在线支付");
								paynames.add("货到付款");

							} else if (huo.equals("0") && online.equals("1")) {
								paynames.add("在线支付");

							} else if (huo.equals("1") && online.equals("0")) {
								paynames.add("货到付款");

							}
						}

						for (int i = 0; i < paynames.size(); i++) {
							Map<String, Object> payitem = new HashMap<String, Object>();
							payitem.put("value", paynames.get(i));
							payitem.put("state", "0");
							paytype.add(payitem);
						}

						// Coupons are stored with is_available renamed to "canuse", which the
						// handler and the click checks read.
						JSONArray arr1 = msgobj.getJSONArray("yhjlist");
						cxlist.clear();
						for (int i = 0; i < arr1.length(); i++) {
							Map<String, Object> mcx = new HashMap<String, Object>();
							mcx.put("name", arr1.getJSONObject(i).getString("name"));
							mcx.put("cost", arr1.getJSONObject(i).getString("cost"));
							mcx.put("id", arr1.getJSONObject(i).getString("id"));
							mcx.put("canuse", arr1.getJSONObject(i).getString("is_available"));

							cxlist.add(mcx);
						}

						// Promotions carry a "downcost" string, which is either a display amount
						// or "exempt".
						JSONArray arraycx=msgobj.getJSONArray("cxdet");
						activityBeans.clear();
						for(int i=0;i<arraycx.length();i++){
							ShopdetActivityBean shopdetActivityBean=new ShopdetActivityBean();
							shopdetActivityBean.setName(arraycx.getJSONObject(i).getString("name"));
							shopdetActivityBean.setMigurl(arraycx.getJSONObject(i).getString("img"));
							shopdetActivityBean.setCost(arraycx.getJSONObject(i).getString("downcost"));
							activityBeans.add(shopdetActivityBean);
						}

						shopstr = str;
						// Code 25 tells the handler to run the lighter refresh path.
						msg.arg1 = 25;
						h.sendMessage(msg);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					msg.arg1 = 2;
					h.sendMessage(msg);
				}
			}

			// Only calls super.start(), so the thread starts as usual.
			public synchronized void start() {
				super.start();
			}
		}.start();
		return false;
	}

	// 查询购物车、优惠券、商品费用
	public boolean getcxSource() {
		isJianPs = false;

		new Thread() {
			String ids = "", pids = "";
			String pnum = "", idscount = "";

			public void run() {
				super.run();
				Message msg = new Message();
				List<CartGoodBean> cartlist = DBUtil.queryShopData(context, shopid);

				// 购物车
				for (int i = 0; i < cartlist.size(); i++) {
					if ("".equals(cartlist.get(i).getFormatId())) {
						ids += "," + cartlist.get(i).getGoodId();
						idscount += "," + cartlist.get(i).getCount();
						pids += ",";
						pnum += ",";
					} else {
						ids += ",";
						idscount += ",";
						pids += "," + cartlist.get(i).getFormatId();
						pnum += "," + cartlist.get(i).getCount();
					}
				}
				String ziti = "0";
				if (isZiTi) {
					ziti = "1";
				}

				SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
				String uid = sharedPreferences.getString("uid", "");
				String pwd = sharedPreferences.getString("pass", "");
				String url = m.getWebConfig() + "/index.php?ctrl=app&action=getcx&shopid=" + shopid + "&lat=" + lat + "&lng=" + lng + "&ids=" + ids + "&pids=" + pids + "&pnum=" + pnum + "&idscount="
						+ idscount + "&uid=" + uid + "&datatype=json" + "&paytype=" + paytypeparam + "&is_ziti="+ziti;
				Log.e("getcxSource-",url);
				String str = HttpUtils.doPost(url, "&pwd=" + pwd, m);
				Log.e("aaaaaaaa-",str);
				try {
					JSONObject json = new JSONObject(str);
					String error = json.getString("error");
					if (error.equals("true")) {
						msg.obj = json.getString("msg");
						msg.arg1 = 1;
						h.sendMessage(msg);
					} else if (json.isNull("msg")) {
						msg.arg1 = 2;
						h.sendMessage(msg);
					} else {
						msgobj = json.getJSONObject("msg");
						down = (float) (msgobj.getDouble("downcost"));
						goodsdowncost=(float) (msgobj.getDouble("goodsdowncost"));
						surecost = msgobj.getString("surecost");
						bagcost = msgobj.getDouble("bagcost");
						julicost = msgobj.getString("pscost");
						isallowziti = msgobj.getString("is_allow_ziti");
						shopname = msgobj.getString("shopname");
						ztphone = msgobj.getString("ztphone");
						shopaddress = msgobj.getString("shopaddress");
						ziqvjuli = msgobj.getString("juli");
						psimg = msgobj.getString("psimg");
						shoplogo = msgobj.getString("shoplogo");

						System.out.println("bagcost................." + bagcost);

						sendtype = msgobj.getString("sendtype");
						Log.i("aaaaaaaa",msgobj.getString("allcost"));
						allcost = msgobj.getString("allcost");
						Log.e("allcost----",allcost);
						nops = msgobj.getBoolean("nops");
						needps = !nops;
						huo = msgobj.getString("hdpay");
						online = msgobj.getString("zxpay");
						paytype.clear();

						List<String> paynames = new ArrayList<String>();
						if (isZiTi) {
							paynames.add("在线支付");
						} else {
							if (huo.equals("1") && online.equals("1")) {

								paynames.add("在线支付");
								paynames.add("货到付款");

							} else if (huo.equals("0") && online.equals("1")) {
								paynames.add("在线支付");

							} else if (huo.equals("1") && online.equals("0")) {
								paynames.add("货到付款");

							}
						}

						for (int i = 0; i < paynames.size(); i++) {
							Map<String, Object> payitem = new HashMap<String, Object>();
							payitem.put("value", paynames.get(i));
							payitem.put("state", "0");
							paytype.add(payitem);
						}
						canuse = msgobj.getString("availablejuancount");

						JSONArray arr = msgobj.getJSONArray("timelist");
						time.clear();
						for (int i = 0; i < arr.length(); i++) {
							Map<String, Object> mtime = new HashMap<String, Object>();
							mtime.put("value", arr.getJSONObject(i).getString("value"));
							mtime.put("name", arr.getJSONObject(i).getString("name"));
							mtime.put("cost", arr.getJSONObject(i).getString("cost"));
							mtime.put("state", "0");
							time.add(mtime);
						}
						// Pickup times arrive as plain strings; each one becomes a map holding its
						// value and an unchecked state.
						JSONArray zttimelist = msgobj.getJSONArray("zttimelist");
						ziqvtime.clear();
						for (int i = 0; i < zttimelist.length(); i++) {
							Map<String, Object> mtime = new HashMap<String, Object>();
							mtime.put("value", zttimelist.getString(i));
							mtime.put("state", "0");
							ziqvtime.add(mtime);
						}

						JSONArray arr1 = msgobj.getJSONArray("yhjlist");
						cxlist.clear();
						for (int i = 0; i < arr1.length(); i++) {
							Map<String, Object> mcx = new HashMap<String, Object>();
							mcx.put("name", arr1.getJSONObject(i).getString("name"));
							mcx.put("cost", arr1.getJSONObject(i).getString("cost"));
							mcx.put("id", arr1.getJSONObject(i).getString("id"));
							mcx.put("canuse", arr1.getJSONObject(i).getString("is_available"));

							cxlist.add(mcx);
						}

						// Goods are kept only for display. The request is still built from the
						// local cart rows.
						JSONArray goodslist = msgobj.getJSONArray("goodslist");
						goodbeans.clear();
						for (int i = 0; i < goodslist.length(); i++) {
							GoodBean bean = new GoodBean();
							bean.setCost(goodslist.getJSONObject(i).getString("cost"));
							bean.setImg(goodslist.getJSONObject(i).getString("img"));
							bean.setName(goodslist.getJSONObject(i).getString("name"));
							bean.setGgname(goodslist.getJSONObject(i).getString("ggname"));
							bean.setOldcost(goodslist.getJSONObject(i).getString("oldcost"));
							bean.setCount(goodslist.getJSONObject(i).getString("count"));
							goodbeans.add(bean);
						}

						JSONArray arraycx=msgobj.getJSONArray("cxdet");
						activityBeans.clear();
						for(int i=0;i<arraycx.length();i++){
							ShopdetActivityBean shopdetActivityBean=new ShopdetActivityBean();
							shopdetActivityBean.setName(arraycx.getJSONObject(i).getString("name"));
							shopdetActivityBean.setMigurl(arraycx.getJSONObject(i).getString("img"));
							shopdetActivityBean.setCost(arraycx.getJSONObject(i).getString("downcost"));
							activityBeans.add(shopdetActivityBean);
						}

						// 积分部分
						if (msgobj.has("isopenscoretocost")) {
							if (msgobj.getString("isopenscoretocost").equals("0")) {
								isScore = false;
							} else {
								isScore = true;

								msgobj.getString("bili");
								JSONArray arr3 = msgobj.getJSONArray("scorelist");
								scoreList.clear();
								for (int i = 0; i < arr3.length(); i++) {
									Map<String, Object> score = new HashMap<String, Object>();
									score.put("text1", arr3.getJSONObject(i).getString("text1"));
									score.put("text2", arr3.getJSONObject(i).getString("text2"));
									score.put("cost", arr3.getJSONObject(i).getString("cost"));
									score.put("score", arr3.getJSONObject(i).getString("score"));
									score.put("state", "0");
									scoreList.add(score);
								}
							}
						} else {
							isScore = false;
						}

						// scoresetinfo is required. If it is missing, the JSONException sends code
						// 2 even though the fields above were already updated.
						JSONObject scoresetinfo = msgobj.getJSONObject("scoresetinfo");
						memberscore = scoresetinfo.getString("memberscore");
						bili = scoresetinfo.getString("bili");
						rules = scoresetinfo.getJSONArray("rule");
						clicktext = scoresetinfo.getString("clicktext");

						shopstr = str;

						// Sent last, after every shared field is filled, so the handler sees a
						// complete set.
						msg.arg1 = 14;
						h.sendMessage(msg);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					msg.arg1 = 2;
					h.sendMessage(msg);
				}
			}

			public synchronized void start() {
				super.start();
			}
		}.start();
		return false;
	}

	/**
	 * Fetches the user's address list for this shop and area code on a background thread, and
	 * posts code 5 so the handler can pick the default entry.
	 */
	public void getaddressSource() {
		new Thread() {
			public void run() {
				super.run();
				Message msg = new Message();

				SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
				String uid = sharedPreferences.getString("uid", "");
				String pwd = sharedPreferences.getString("pass", "");
				String url = m.getWebConfig() + "/index.php?ctrl=app&source=1&action=addresslist&datatype=json&uid=" + uid + "&shopid=" + shopid + "&adcode=" + m.getAdcode();
				Log.i(">>>>>>>>>>>>>>333", url);
				String str = HttpUtils.doPost(url, "&pwd=" + pwd, m);
				try {
					JSONObject json = new JSONObject(str);
					if (json.getString("error").equals("true")) {
						msg.obj = json.getString("msg");
						msg.arg1 = 1;
						h.sendMessage(msg);
					} else if (json.isNull("msg")) {
						msg.arg1 = 2;
						h.sendMessage(msg);
					} else {
						jarray = json.getJSONArray("msg");
						msg.arg1 = 5;
						h.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.arg1 = 2;
					h.sendMessage(msg);
				}
			}

			public synchronized void start() {
				super.start();
			}
		}.start();
	}

	/**
	 * Opens the login screen without closing this one.
	 */
	public void waitlogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Code 12 with RESULT_OK applies the picked address and refreshes prices for its coordinates;
	 * other result codes from the picker are ignored. The coupon screen reports a choice with
	 * result code 2, and the payment screen leads to the order details whatever its result.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 12) {
			switch (resultCode) {
				case RESULT_OK:
					isselectedaddr = true;
					contactname = data.getStringExtra("name");
					phone = data.getStringExtra("tel");
					address = data.getStringExtra("addr");
					addressid = data.getStringExtra("id");
					addrlat = data.getStringExtra("lat");
					addrlng = data.getStringExtra("lng");
					canps=data.getStringExtra("canps");

					if ("0".equals(canps)) {
						tvcanps.setVisibility(View.VISIBLE);
					} else {
						tvcanps.setVisibility(View.GONE);
					}

					tvaddr.setText(address);
					tvshouphone.setText(phone);
					tvshouname.setText(contactname);
					// The fee and delivery area depend on the address, so prices are fetched again
					// with the new addrlat and addrlng.
					getcxSource2();

					break;

			}
		} else if (requestCode == REQUESTCODE_01) {

			if (2 == resultCode) {
				yhjid = data.getStringExtra("juanid");

				// An empty juanid means no coupon. Otherwise the amount comes from the "down2"
				// extra, and Float.valueOf throws if that extra is missing.
				if (yhjid.equals("")) {
					tvyouhui.setText("不使用优惠券");
					tvyouhui.setTextColor(getResources().getColor(R.color.a999));
					down2 = 0;
				} else {
					Mylog.e("name----------------------", "xxxxx" + yhjid);
					down2 = Float.valueOf(data.getStringExtra("down2"));
					tvyouhui.setText("-" + m.getMoneysign() + down2);
					tvyouhui.setTextColor(getResources().getColor(R.color.red));
				}
				// Recomputes the totals with the new down2 right away, without waiting for the
				// server.
				getCostPay();
				Message msg = new Message();
				msg.arg1 = 15;
				h.sendMessage(msg);
			}

		} else if (requestCode == 10008) {
			// Any return from the payment screen opens the order details for the saved orderid and
			// closes this screen.
			Intent intent = new Intent();
			intent.putExtra("orderid", orderid);
			intent.putExtra("shopname", shopname);
			intent.setClass(CarOrderActivity2.this, OrderInformationActivity.class);
			startActivity(intent);

			finish();
		}
	}

	/**
	 * One bottom popup serves four lists: delivery time, pickup time, score and payment. clicktype
	 * is set first because MyTimeAdapter reads it to choose the list.
	 */
	private void initpstimeWindow(String type) {
		clicktype = type;

		// The delivery-time popup is refused when there are no slots.
		if ("时间".equals(type)) {
			if (time == null || time.size() < 1) {
				Toast.makeText(this, "该商家当前时间不支持配送", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_cart, null);
		listviewfortime = (ListView) popupView.findViewById(R.id.listview_time);
		View view_zhezhao = popupView.findViewById(R.id.view_zhezhao);
		LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) listviewfortime.getLayoutParams();

		// The list height is 35dp per row, capped at 250dp above five rows. For example, 3 rows
		// give 105dp and 8 rows give 250dp.
		if ("时间".equals(type)) {
			if (time.size() > 5) {
				lay.height = DensityUtil.dip2px(context, 250);
				listviewfortime.setLayoutParams(lay);
			} else {
				lay.height = DensityUtil.dip2px(context, time.size() * 35);
				listviewfortime.setLayoutParams(lay);
			}
		} else if ("自取".equals(type)) {
			if (ziqvtime.size() > 5) {
				lay.height = DensityUtil.dip2px(context, 250);
				listviewfortime.setLayoutParams(lay);
			} else {
				lay.height = DensityUtil.dip2px(context, ziqvtime.size() * 35);
				listviewfortime.setLayoutParams(lay);
			}
		} else if ("积分".equals(type)) {
			if (scoreList.size() > 5) {
				lay.height = DensityUtil.dip2px(context, 250);
				listviewfortime.setLayoutParams(lay);
			} else {
				lay.height = DensityUtil.dip2px(context, scoreList.size() * 35);
				listviewfortime.setLayoutParams(lay);
			}
		} else if ("支付".equals(type)) {
			if (paytype.size() > 5) {
				lay.height = DensityUtil.dip2px(context, 250);
				listviewfortime.setLayoutParams(lay);
			} else {
				lay.height = DensityUtil.dip2px(context, paytype.size() * 35);
				listviewfortime.setLayoutParams(lay);
			}
		}

		final TextView tv_pop_canale = (TextView) popupView.findViewById(R.id.tv_pop_canale);
		TextView tv_pop_title = (TextView) popupView.findViewById(R.id.tv_pop_title);

		if ("时间".equals(type)) {
			tv_pop_title.setText("选择配送时间");
			tv_pop_canale.setText("取消");

		} else if ("自取".equals(type)) {
			tv_pop_title.setText("选择自取时间");
			tv_pop_canale.setText("取消");

		} else if ("积分".equals(type)) {
			tv_pop_title.setText("选择抵扣积分");
			tv_pop_canale.setText("不使用抵扣积分");
		} else if ("支付".equals(type)) {
			tv_pop_title.setText("选择支付方式");
			tv_pop_canale.setText("取消");
		}

		// A focusable popup at the bottom of the screen, anchored on the submit button; tapping
		// the mask area closes it.
		final PopupWindow mPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(tvsubmit, Gravity.BOTTOM, 0, 0);
		view_zhezhao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();

			}
		});

		adaptertime = new MyTimeAdapter();
		listviewfortime.setAdapter(adaptertime);
		listviewfortime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Ignores a second tap that comes too quickly after the first.
				if (!Util.isFastDoubleClick()) {
					if ("时间".equals(type)) {
						Map<String, Object> c = time.get(position);
						// Marks only the tapped row as checked, then sets the adapter again to
						// redraw the list.
						for (int a = 0; a < time.size(); a++) {
							time.get(a).put("state", "0");
						}
						c.put("state", "1");
						listviewfortime.setAdapter(adaptertime);
						String name = (String) c.get("name");
						if ("立即配送".equals(name)) {
							tvpsname.setText(name);
						} else {
							tvpsname.setText(name + "送达");
						}
						pstime = c.get("value") + "";
						// The slot's own cost replaces the delivery fee, so it must be numeric for
						// parseDouble. For example, a slot with cost "6" makes pscost 6.0 and
						// raises the total by 6.
						julicost = c.get("cost") + "";

						pscost = Double.parseDouble(julicost);
						if (pscost > 0) {
							if (isZiTi) {
								ll_pscost.setVisibility(View.GONE);
							} else {
								lladdcost.setVisibility(View.VISIBLE);
								ll_pscost.setVisibility(View.VISIBLE);
							}
							tv_pscost.setText(m.getMoneysign() + " " + pscost);
						} else {
							ll_pscost.setVisibility(View.GONE);
						}

						getCostPay();

					} else if ("自取".equals(type)) {

						Map<String, Object> ziqc = ziqvtime.get(position);
						for (int a = 0; a < ziqvtime.size(); a++) {
							ziqvtime.get(a).put("state", "0");
						}
						ziqc.put("state", "1");
						listviewfortime.setAdapter(adaptertime);
						tvziqvtime.setText(ziqc.get("value") + "");
						zttime = ziqc.get("value") + "";

					} else if ("积分".equals(type)) {
						Map<String, Object> score = scoreList.get(position);
						for (int a = 0; a < scoreList.size(); a++) {
							scoreList.get(a).put("state", "0");
						}
						score.put("state", "1");
						listviewfortime.setAdapter(adaptertime);
						tvjifendikou.setText("- " + m.getMoneysign() + " " + score.get("cost"));
						tvjifendikou.setTextColor(getResources().getColor(R.color.red));
						// The chosen option's cost becomes dikou, which getCostPay subtracts and
						// counts as savings.
						dikou = score.get("cost") + "";
						getCostPay();
					} else if ("支付".equals(type)) {

						Map<String, Object> pay = paytype.get(position);
						for (int a = 0; a < paytype.size(); a++) {
							paytype.get(a).put("state", "0");
						}
						pay.put("state", "1");
						listviewfortime.setAdapter(adaptertime);
						tvpaytype.setText(pay.get("value") + "");

						if ("在线支付".equals(pay.get("value"))) {
							paytypeparam = "1";
						} else {
							paytypeparam = "0";
						}

						// The payment type changes server pricing, so prices are fetched again.
						// The flag stops the refresh from resetting the choice to the first
						// option.
						getdataflag = "paytypeitemclick";
						getcxSource2();

					}

					mPopupWindow.dismiss();
				}
			}
		});

		tv_pop_canale.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// For the score popup this button means no deduction: all rows are unchecked,
				// dikou goes back to "0" and the totals are recomputed.
				if ("积分".equals(type)) {
					for (int a = 0; a < scoreList.size(); a++) {
						scoreList.get(a).put("state", "0");
					}
					tvjifendikou.setText("选择积分抵扣");
					tvjifendikou.setTextColor(getResources().getColor(R.color.a999));
					dikou = "0";
					getCostPay();
				}
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Payable amount = allcost + pscost (only when needps) + bagcost − down − down2 − dikou. For
	 * example, 50 + 5 + 2 − 3 − 4 − 1 = 49.00. Negative results show 0.00; goodsdowncost appears
	 * only in the savings figure.
	 */
	private void getCostPay() {
		double paycost;
		if (needps) {
			paycost = (float) (Float.valueOf(allcost) + pscost + bagcost - down - down2 - Float.valueOf(dikou));
		} else {
			paycost = (float) (Float.valueOf(allcost) + bagcost - down - down2 - Float.valueOf(dikou));
		}
		// Rounds to cents: Math.round gives a long, the float cast makes the division by 100 a
		// float division, so 48.996 becomes 4900 and then 49.0.
		float roundedpaycost = (float) Math.round(paycost * 100) / 100;
		if (roundedpaycost < 0) {
			tvpaycost.setText(m.getMoneysign() + " 0.00");
			tvordertotal.setText(m.getMoneysign() + " 0.00");
		} else {
			tvpaycost.setText(m.getMoneysign() + " " + decimalFormat.format(roundedpaycost));
			tvordertotal.setText(m.getMoneysign() + " " + decimalFormat.format(roundedpaycost));
		}

		double youhuicost;
		// Savings = goodsdowncost + down + down2 + dikou, plus pscost when delivery is exempt. For
		// example, 2 + 3 + 4 + 1 + 5 = 15.0. The value is printed without decimalFormat, so it
		// shows 15.0 rather than 15.00.
		if (isJianPs) {
			youhuicost = goodsdowncost+down + pscost + down2 + Float.parseFloat(dikou);
			float roundedyouhui = (float) Math.round(youhuicost * 100) / 100;
			tvyouhuicost.setText(m.getMoneysign() + " "+roundedyouhui);
		}else {
			youhuicost = goodsdowncost+down + down2 + Float.parseFloat(dikou);
			float roundedyouhui = (float) Math.round(youhuicost * 100) / 100;
			tvyouhuicost.setText(m.getMoneysign() + " "+roundedyouhui);
		}

		if (youhuicost>0) {
			llyouhuicost.setVisibility(View.VISIBLE);
		}else {
			llyouhuicost.setVisibility(View.GONE);
		}


	}

	/**
	 * Caches the row views of a popup item so that reused rows skip findViewById.
	 */
	public final class Holder {
		ImageView img;
		TextView tvname, tvvalue;
	}

	/**
	 * Serves whichever list clicktype names. getItem and getItemId return placeholders because the
	 * click handler indexes the lists directly by position.
	 */
	public class MyTimeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int size = 0;
			// An unknown clicktype gives 0 rows.
			if ("时间".equals(clicktype)) {
				size = time.size();
			} else if ("自取".equals(clicktype)) {
				size = ziqvtime.size();
			} else if ("积分".equals(clicktype)) {
				size = scoreList.size();
			} else if ("支付".equals(clicktype)) {
				size = paytype.size();
			}
			Log.e("adapter的长度", size + "    size");
			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Reuses a recycled row through the Holder stored in its tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.item_cart_all, null);
				holder.tvname = (TextView) convertView.findViewById(R.id.tv_name);//左边
				holder.tvvalue = (TextView) convertView.findViewById(R.id.tv_value);//右边
				holder.img = (ImageView) convertView.findViewById(R.id.img_check);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if ("时间".equals(clicktype)) {
				Map<String, Object> c = time.get(position);
				// Rows with state "1" are drawn in the highlight colour with the checked icon.
				if (c.get("state").equals("1")) {
					holder.tvname.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.img.setBackgroundResource(R.drawable.new_default_choice);
				} else {
					holder.tvname.setTextColor(getResources().getColor(R.color.a333));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.a333));
					holder.img.setBackgroundResource(R.drawable.new_default);
				}
				holder.tvname.setText(c.get("name") + "");
				// The right side shows the slot's fee followed by the app's money name.
				holder.tvvalue.setText(c.get("cost") + m.getMoneyname() + "配送费");
			} else if ("自取".equals(clicktype)) {
				// Pickup rows show only the time, in the right-hand view.
				holder.tvname.setVisibility(View.GONE);
				Map<String, Object> ziqv = ziqvtime.get(position);
				if (ziqv.get("state").equals("1")) {
					holder.tvname.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.img.setBackgroundResource(R.drawable.new_default_choice);
				} else {
					holder.tvname.setTextColor(getResources().getColor(R.color.a333));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.a333));
					holder.img.setBackgroundResource(R.drawable.new_default);
				}

				holder.tvvalue.setText(ziqv.get("value") + "");
			} else if ("积分".equals(clicktype)) {
				Map<String, Object> score = scoreList.get(position);
				if (score.get("state").equals("1")) {
					holder.tvname.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.img.setBackgroundResource(R.drawable.new_default_choice);
				} else {
					holder.tvname.setTextColor(getResources().getColor(R.color.a333));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.a333));
					holder.img.setBackgroundResource(R.drawable.new_default);
				}

				holder.tvname.setText(score.get("text1") + "");//左边
				holder.tvvalue.setText(score.get("text2") + "");//右边

			} else if ("支付".equals(clicktype)) {
				// Payment rows show only the option name, in the left-hand view.
				holder.tvvalue.setVisibility(View.GONE);
				Map<String, Object> pay = paytype.get(position);

				if (pay.get("state").equals("1")) {
					holder.tvname.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.img.setBackgroundResource(R.drawable.new_default_choice);
				} else {
					holder.tvname.setTextColor(getResources().getColor(R.color.a333));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.a333));
					holder.img.setBackgroundResource(R.drawable.new_default);
				}

				holder.tvname.setText(pay.get("value") + "");

			}
			return convertView;
		}
	}

	/**
	 * Submits the order on a background thread and returns false at once. The server's answer
	 * arrives as handler code 1, 2 or 18, where 18 carries the new order id.
	 */
	public boolean submitSource() {

		new Thread() {
			String ids = "", pids = "";
			String pnum = "", idscount = "";
			String is_ziti, ziqvphone, ziqvtime;

			public void run() {
				super.run();

				tvsubmit.setClickable(false);
				// Pickup sends the phone from the edit field and the chosen pickup time. Delivery
				// sends an empty phone and "0" as the time.
				if (isZiTi) {
					is_ziti = "1";
					ziqvphone = etziqvphone.getText().toString().trim();
					ziqvtime = zttime;
				} else {
					is_ziti = "0";
					ziqvphone = "";
					ziqvtime = "0";
				}

				Message msg = new Message();
				List<CartGoodBean> cartlist = DBUtil.queryShopData(context, shopid);

				// 购物车
				for (int i = 0; i < cartlist.size(); i++) {
					if ("".equals(cartlist.get(i).getFormatId())) {
						ids += "," + cartlist.get(i).getGoodId();
						idscount += "," + cartlist.get(i).getCount();
						pids += ",";
						pnum += ",";
					} else {
						ids += ",";
						idscount += ",";
						pids += "," + cartlist.get(i).getFormatId();
						pnum += "," + cartlist.get(i).getCount();
					}
				}

				// "%" and every space are removed from the user's texts before Uri.encode, so an
				// address like "Room 5" is sent as "Room5".
				String tbeizhu = etremark.getText().toString().trim().replaceAll("%", "").replace(" ", "");
				String tphone = tvshouphone.getText().toString().trim().replaceAll("%", "").replace(" ", "");
				String taddress = tvaddr.getText().toString().trim().replaceAll("%", "").replace(" ", "");
				String tcontactname = tvshouname.getText().toString().trim().replaceAll("%", "").replace(" ", "");

				SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
				String uid = sharedPreferences.getString("uid", "");
				String pwd = sharedPreferences.getString("pass", "");
				String url = m.getWebConfig() + "/index.php?ctrl=app&action=newmakeorder&shopid=" + shopid + "&lat=" + addrlat + "&lng=" + addrlng + "&ids=" + ids + "&idscount=" + idscount
						+ "&pids=" + pids + "&pnum=" + pnum + "&payline=" + paytypeparam + "&uid=" + uid
						+ "&ordertype=4&pstime=" + pstime + "&yhjid=" + yhjid + "&dikou=" + dikou + "&is_ziti=" + is_ziti + "&zttime=" + ziqvtime + "&ztphone="
						+ ziqvphone + "&datatype=json";
				// Spaces left in the query are encoded as %20. Then every "null" substring is
				// removed, so an unset field is sent empty.
				url = url.replaceAll(" ", "%20");
				url = url.replaceAll("null", "");

				Log.e("Norcartactivity", "submitSource () 提交订单" + url);
				// 密码与用户填写的文字放在请求体中，编码后原样送达
				String str = HttpUtils.doPost(url, "&pwd=" + pwd + "&mobile=" + Uri.encode(tphone) + "&address=" + Uri.encode(taddress)
						+ "&contactname=" + Uri.encode(tcontactname) + "&beizhu=" + Uri.encode(tbeizhu), m);
				try {
					JSONObject json = new JSONObject(str);
					// Closes the progress dialog once a response has been parsed; every branch
					// below also closes it.
					Util.dismisDialog();
					String error = json.getString("error");
					if (error.equals("true")) {
						Util.dismisDialog();
						msg.obj = json.getString("msg");
						msg.arg1 = 1;
						h.sendMessage(msg);
					} else if (json.isNull("msg")) {
						Util.dismisDialog();
						msg.arg1 = 2;
						h.sendMessage(msg);
					} else {
						msg.obj = json.getString("msg");
						msg.arg1 = 18;
						h.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Util.dismisDialog();
					msg.arg1 = 2;
					h.sendMessage(msg);

				}

			}

			public synchronized void start() {
				super.start();
			}
		}.start();
		return false;
	}

	/**
	 * Shows the score rules in a full-screen popup. rules is set only by getcxSource, so a
	 * successful first load must happen before this runs.
	 */
	private void getRulePup() {
		View popupView = LayoutInflater.from(this).inflate(R.layout.popup_jifen, null);
		TextView cancle = (TextView) popupView.findViewById(R.id.noscor);
		LinearLayout llrule = (LinearLayout) popupView.findViewById(R.id.ll_rule);

		cancle.setTextColor(Color.parseColor(color));

		// One row per rule string; an entry that is not readable as a string leaves its row empty.
		for (int k = 0; k < rules.length(); k++) {
			View view = View.inflate(context, R.layout.item_scorerule, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			try {
				text.setText(rules.getString(k));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			llrule.addView(view);
		}

		// A full-screen focusable popup centred on the screen; only the cancel text closes it.
		final PopupWindow mPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(tvsubmit, Gravity.CENTER, 0, 0);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}

		});

	}
}
