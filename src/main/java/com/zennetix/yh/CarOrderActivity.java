/*
 * Builds the checkout screen for one shop's cart. It reads the cart rows for the intent's shop id
 * from the local database, asks the server to price them, and lets the user pick delivery or
 * pickup, an address, a time, a payment method, a coupon and a points deduction before placing the
 * order. Every network call runs on its own thread, parses the JSON reply into the activity's
 * fields and lists, and posts a Message whose arg1 code tells Handler h which part of the screen
 * to redraw on the main thread. getcxSource does the first full load and answers with code 14,
 * getcxSource2 and getcxSource3 re-price after each choice and answer with 25, getaddressSource
 * answers with 5 and submitSource with 18. User choices live in shared fields (isZiTi,
 * paytypeparam, timevalue, yhjid, yhjcost, jfcost) that every pricing and order request copies
 * into its URL, so a choice must be stored before its request starts.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import util.CustomProgressDialog2;
import util.DensityUtil;
import util.HttpUtils;
import util.SoftHideKeyBoardUtil;
import util.SystemStatusManager;

/**
 * One onClick switch serves every tappable view registered in initListener; the view id picks the
 * branch.
 */
public class CarOrderActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code for the coupon screen, whose answer arrives in onActivityResult with result
	 * code 2. Address picking uses 12 and the payment hand-off uses 10008, both written inline.
	 */
	private static final int REQUESTCODE_01 = 1;
	private Context context;
	private ScrollView scrollview;
	private TextView tvshopname, tvpsname, tvpstime, tvordertotal,
			tvaddr, tvshouname, tvshouphone, tvpaytype, tvseemap,
			tvpaycost, tvjifendikou, tvyouhuicost, tvsubmit, tvyouhui, tvcanps,
			tvwmpsbtn, tvziqvbtn, tvziqvaddr, tvziqvjuli, tvziqvtime;
	private ImageView closebtn, imgpstype, imgjifenrule, imgpayjiantou,imgshoplogo,imgjianbianbg;
	private LinearLayout llpstime, llshoplist, llpaytype, llyouhui,
			llyouhuicost, lladdrinfo, llziqvaddrinfo, llziselectbtn, lldizhi,
			lljiancost, lljifendikou, llziqvtime, lladdcost, llbagcost,ll_pscost;
	private RelativeLayout rltop;
	private TextView tv_bagcost, tv_pscost;
	private EditText etremark, etziqvphone;
	/**
	 * The helper is opened in onCreate and closed in onDestroy; cart rows themselves are read
	 * through DBUtil with the context and shop id.
	 */
	private SQLiteDatabase db;
	private DBOpenHelper helper;
	private String shopid;
	private Cursor cursor;
	private String shopstr;
	private ImageLoader imageLoader;
	private MyApp m;
	/**
	 * Main-thread Handler that receives every worker reply. It switches on msg.arg1, not msg.what,
	 * and is created only after initView, so every case can touch the views.
	 */
	private Handler h;
	/**
	 * Address list from the last addresslist reply; case 5 scans it for entries whose default flag
	 * is "1".
	 */
	private JSONArray jarray;

	private String shopname;
	private CustomProgressDialog2 customProgressDialog;
	private String sendtype;
	private String nops = "";
	private String huo = "";
	/**
	 * hdpay and zxpay flags from the pricing reply, "1" meaning the method is supported; together
	 * with isZiTi they decide which entries the payment list gets.
	 */
	private String online = "";
	private String address = "";
	private String phone = "";
	private String contactname = "";
	/**
	 * Id of the current address, passed back to the address picker so it can mark the current one.
	 */
	private String addressid = "";
	/**
	 * Delivery address coordinates. submitSource always sends these, getcxSource3 always sends
	 * them, and getcxSource2 sends them unless pickup is active.
	 */
	private String addrlat = "", addrlng = "";
	/**
	 * Delivery fee text from the reply's pscost: either numeric text for Double.parseDouble or the
	 * out-of-range marker "超出配送范围", which the Handler shows as text with a fee of 0.
	 */
	private String julicost = "0";
	private String canuse;
	/**
	 * Packing fee from the reply. The packing row shows only when it is above 0, and it is added
	 * to allcost when the coupon screen is opened.
	 */
	private double bagcost = 0.0;
	/**
	 * Whether the chosen address can be delivered to; "0" shows the tvcanps warning and blocks
	 * submit in delivery mode.
	 */
	private String canps;
	private ListView listviewfortime;
	private boolean needps;
	private MyTimeAdapter adaptertime;
	/**
	 * Numeric fee parsed from julicost by the Handler; it is also shown as the reduction amount of
	 * any promotion whose cost is "exempt".
	 */
	private double pscost = 0;
	/**
	 * Names the list the bottom popup and MyTimeAdapter work on: "时间" delivery times, "自取" pickup
	 * times, "积分" points options, "支付" payment methods. It must be set before the adapter draws,
	 * or getCount returns 0.
	 */
	private String clicktype = "";
	/**
	 * Reply flag; only "1" lets the delivery/pickup switch appear.
	 */
	private String isallowziti;
	private String ztphone = "";
	private String lat = "", lng = "";
	/**
	 * Popup rows are maps with a state entry, "1" for the picked row and "0" for the rest.
	 * Delivery rows also carry value, name and cost, and the Handler treats the first row as the
	 * default choice.
	 */
	List<Map<String, Object>> time = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> paytype = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> ziqvtime = new ArrayList<Map<String, Object>>();
	/**
	 * Coupons from yhjlist; only entries whose canuse is "1" count toward the usable-coupon label.
	 */
	List<Map<String, Object>> cxlist = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> giftlist = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> scoreList = new ArrayList<Map<String, Object>>();
	private List<GoodBean> goodbeans = new ArrayList<GoodBean>();
	List<ShopdetActivityBean> activityBeans = new ArrayList<ShopdetActivityBean>();
	/**
	 * paytypeparam is sent as paytype and payline: "1" online, "0" cash on delivery, "" when the
	 * reply offered neither, which keeps the coupon screen closed. timevalue is the picked
	 * delivery slot's value, sent as timevalue and pstime.
	 */
	private String paytypeparam = "1", ziqvjuli, shopaddress, timevalue = "";
	private boolean isScore = false;
	/**
	 * Discount total from downcost; the discount row shows only when it is above 0.
	 */
	private float down = 0;
	private float down2 = 0;
	/**
	 * Coupon id, coupon amount and points deduction sent on every pricing call. yhjcost is "" when
	 * nothing was chosen, "no" when the user declined a coupon, else the amount from the coupon
	 * screen. jfcost follows the same pattern, with "no" set by the points popup's cancel button.
	 */
	private String yhjid = "";
	private String yhjcost = "";
	private String jfcost = "";
	/**
	 * Set when the delivery mode or payment method changes and the coupon choice is cleared. Case
	 * 25 then shows the usable-coupon count instead of a chosen amount, and clears the flag.
	 */
	private boolean ispayrequest = false;
	/**
	 * Final payable text from the reply, shown unchanged in both total labels.
	 */
	private String surecost;
	/**
	 * zttime is the picked pickup slot and goes out as zttime on submit; each pricing render
	 * resets it to the first slot.
	 */
	private String pstime = "", zttime = "";
	/**
	 * Order id from the newmakeorder reply, kept so the 10008 result can open its details.
	 */
	private String orderid = "";
	/**
	 * Points balance and threshold from scoresetinfo, plus the server's default points label. The
	 * points popup opens only when the balance is non-null, both parse as numbers and the balance
	 * is at least bili.
	 */
	private String memberscore, clicktext = "", bili = "";
	private String psimg, shoplogo;
	/**
	 * true while the goods list is collapsed to its first three rows.
	 */
	boolean ismore = false;
	/**
	 * Latest pricing reply object; its allcost value is read when the coupon screen is opened.
	 */
	private JSONObject msgobj;
	/**
	 * Rule lines for getRulePup, filled only by getcxSource.
	 */
	private JSONArray rules;
	private String color, colorname;
	/**
	 * Becomes true once a default or picked address exists; delivery orders cannot be submitted
	 * before that.
	 */
	private boolean isselectedaddr = false;
	/**
	 * true in pickup mode. It changes which rows are visible, which payment methods are offered,
	 * which coordinates getcxSource2 sends, and the is_ziti value of every request.
	 */
	private boolean isZiTi = false;
	/**
	 * Shop coordinates handed to ShopmapActivity; only getcxSource refreshes them, starting from
	 * "0.0".
	 */
	private String shoplat = "0.0", shoplng = "0.0";
	/**
	 * When "", cases 14 and 25 reset the payment method to the first entry of paytype.
	 * "paytypeitemclick" keeps the user's pick through later re-pricing until a delivery/pickup
	 * tab tap clears it.
	 */
	private String getdataflag = "";
	private String dikou = "";
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private boolean havejuan = false;
	/**
	 * yhjcost text from getcxSource2 and getcxSource3 replies; case 25 uses it to choose the
	 * coupon label.
	 */
	private String yhjcoststr = "";
	/**
	 * Cleared at the start of every pricing call and set while rendering when a promotion's cost
	 * is "exempt".
	 */
	private boolean isJianPs = false;
	private TextView tvmorebtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_order_new);
		context = this;
		m = (MyApp) getApplicationContext();

		// 解决编辑框弹出被遮挡
		SoftHideKeyBoardUtil.assistActivity(this);
		// The progress dialog is shown at once and stays up until the first reply reaches the
		// Handler; alpha 0.7 and dimAmount 0 make it translucent without dimming the screen behind
		// it.
		customProgressDialog = new CustomProgressDialog2(this,
				"", R.style.CommProgressDialog);

		customProgressDialog.show();
		WindowManager.LayoutParams params = customProgressDialog.getWindow()
				.getAttributes();
		params.alpha = 0.7f;
		params.dimAmount = 0.0f;
		customProgressDialog.getWindow().setAttributes(params);
		Log.e("Activity:", this.getClass().getName());
		// Theme colour from the colors preferences, default "#ff6e6e". initData, the tab handlers
		// and getRulePup pass it to Color.parseColor, so a stored value must be a colour string
		// that method accepts.
		SharedPreferences sp = this.getSharedPreferences("colors", Context.MODE_PRIVATE);
		color = sp.getString("color", "#ff6e6e");
		colorname = sp.getString("colorName", "");

		// On KitKat and later the status bar is made translucent, then SystemStatusManager tints
		// it with resource 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
		imageLoader = m.getInstance();
		// Adds this activity to the application-wide list held by MyApp.
		ArrayList<Activity> lists = m.getActivity();
		lists.add(this);
		Intent intent = getIntent();
		helper = new DBOpenHelper(this);
		db = helper.getWritableDatabase();
		// shopid selects both the local cart rows and the server pricing; shopname is replaced by
		// the reply's shopname once pricing succeeds.
		shopid = intent.getStringExtra("shopid");
		shopname = intent.getStringExtra("shopname");
		// initView must run first, since initData and initListener use the views it looks up.
		initView();
		initData();



		initListener();

		h = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.arg1) {
				// Server error: msg.obj is the reply's msg text. "nologin" opens LoginActivity,
				// any other text is toasted. Submit becomes clickable again so the user can retry.
				case 1:
					if (customProgressDialog != null && customProgressDialog.isShowing()) {
						customProgressDialog.dismiss();
					}
					tvsubmit.setClickable(true);
					if (msg.obj.toString().equals("nologin")) {
						waitlogin();
					} else {
						Toast.makeText(context, msg.obj.toString(),
								Toast.LENGTH_LONG).show();
					}
					break;
				// Network or JSON failure; workers also send this when the reply's msg is null.
				case 2:
					if (customProgressDialog != null && customProgressDialog.isShowing()) {
						customProgressDialog.dismiss();
					}
					tvsubmit.setClickable(true);
					Toast.makeText(CarOrderActivity.this, "网络错误,请稍后重试",
							Toast.LENGTH_LONG).show();
					break;

				// Copies every entry whose default is "1" into the address block; if several
				// qualify, the last one wins. With no default, isselectedaddr stays false and
				// submit in delivery mode is refused.
				case 5:
					try {
						for (int i = 0; i < jarray.length(); i++) {
							if (jarray.getJSONObject(i).getString("default").equals("1")) {
								isselectedaddr = true;
								address = jarray.getJSONObject(i).getString("address");
								phone = jarray.getJSONObject(i).getString("phone");
								contactname = jarray.getJSONObject(i).getString("contactname");
								addressid = jarray.getJSONObject(i).getString("id");
								addrlat = jarray.getJSONObject(i).getString("lat");
								addrlng = jarray.getJSONObject(i).getString("lng");
								canps = jarray.getJSONObject(i).getString("canps");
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
				case 7:
					Util.alertdialog(CarOrderActivity.this,"信息提示" , "购物车数据错误");
					break;
				case 8:
					Util.alertdialog(CarOrderActivity.this,"信息提示" , "购物车数据为空");
					break;

				// First full render after getcxSource: delivery or pickup layout, shop header,
				// goods list, fees, pickup info, payment method, promotions, totals, coupon label
				// and points label.
				case 14: {
					if (customProgressDialog != null && customProgressDialog.isShowing()) {
						customProgressDialog.dismiss();
					}

					// Pickup allowed: pickup mode hides the fee row and the address block, while
					// delivery mode shows the switch and the address. Pickup not allowed: the
					// switch is hidden and the address block shown.
					if ("1".equals(isallowziti)) {



							if (isZiTi) {
								ll_pscost.setVisibility(View.GONE);
								llziqvaddrinfo.setVisibility(View.VISIBLE);
								lldizhi.setVisibility(View.GONE);
							}else {
								llziselectbtn.setVisibility(View.VISIBLE);
								llziqvaddrinfo.setVisibility(View.GONE);
								lldizhi.setVisibility(View.VISIBLE);
							}

					} else {
						llziselectbtn.setVisibility(View.GONE);
						llziqvaddrinfo.setVisibility(View.GONE);
						lldizhi.setVisibility(View.VISIBLE);
					}
					scrollview.scrollTo(0, 0);
					if (!"".equals(shoplogo)) {
						imageLoader.displayImage(shoplogo,imgshoplogo,MyApp.getDefaultOptions());
					}
					// The first delivery slot becomes the default. timevalue takes its value, and
					// its name gets "送达" appended unless the name is "立即配送".
					if (time.size() > 0) {
						Map<String, Object> time0 = time.get(0);
						if ("立即配送".equals(time0.get("name"))) {
							tvpsname.setText(time0.get("name")+"");
						}else {
							tvpsname.setText(time0.get("name")+ "送达");
						}

						timevalue = time0.get("value") + "";
					} else {
						tvpsname.setText("该商家当前时间不支持配送");
					}
					tvshopname.setText(shopname);
					imageLoader.displayImage(psimg, imgpstype, MyApp.getDefaultOptions());
					// Rows are cleared first because this case can run more than once. Each goods
					// row shows the spec line only when ggname is not empty and a struck-through
					// old price only when oldcost differs from cost.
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
						imageLoader.displayImage(goodbeans.get(i).getImg(),
								imggood, MyApp.getDefaultOptions());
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
						// This compares the text of cost and oldcost, so "10" and "10.00" count as
						// different and the old price is shown.
						if (goodbeans.get(i).getCost().equals(goodbeans.get(i).getOldcost())) {
							tv_oldcost.setVisibility(View.GONE);
						} else {
							tv_oldcost.setVisibility(View.VISIBLE);
							tv_oldcost.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);
						}

						llshoplist.addView(view);
					}

					// 商品超过3件时只显示前3件，并加展开/收起按钮
					if (goodbeans.size() > 3) {
						// The toggle is added as the last child, so each loop stops at
						// getChildCount() - 1 to keep it visible. Example: 5 goods make 6
						// children; indexes 0 to 4 are hidden, then 0 to 2 are shown again.
						View view = View
								.inflate(context, R.layout.item_btn, null);
						tvmorebtn = (TextView) view.findViewById(R.id.tv_btn);
						llshoplist.addView(view);
						ismore = true;
						for (int i = 0; i < llshoplist.getChildCount() - 1; i++) {
							llshoplist.getChildAt(i).setVisibility(View.GONE);
						}
						llshoplist.getChildAt(0).setVisibility(View.VISIBLE);
						llshoplist.getChildAt(1).setVisibility(View.VISIBLE);
						llshoplist.getChildAt(2).setVisibility(View.VISIBLE);
						// Each tap flips ismore: expanding shows every goods row and sets the
						// collapse text, collapsing hides them all and shows the first three
						// again.
						tvmorebtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (ismore) {
									ismore = false;
									tvmorebtn.setText("点击收起↑");
									for (int i = 0; i < llshoplist.getChildCount() - 1; i++) {
										llshoplist.getChildAt(i).setVisibility(View.VISIBLE);
									}
								} else {
									ismore = true;
									tvmorebtn.setText("查看更多↓");

									for (int i = 0; i < llshoplist.getChildCount() - 1; i++) {
										llshoplist.getChildAt(i).setVisibility(View.GONE);

									}
									llshoplist.getChildAt(0).setVisibility(View.VISIBLE);
									llshoplist.getChildAt(1).setVisibility(View.VISIBLE);
									llshoplist.getChildAt(2).setVisibility(View.VISIBLE);
								}
							}
						});
					} else {
						// With three goods or fewer there is no toggle and every row is shown.
						for (int i = 0; i < llshoplist.getChildCount(); i++) {
							llshoplist.getChildAt(i).setVisibility(View.VISIBLE);
						}
					}



					// Nothing in this class hides lladdcost again, so once either fee made it
					// visible it stays visible.
					if (bagcost > 0) {
						lladdcost.setVisibility(View.VISIBLE);
						llbagcost.setVisibility(View.VISIBLE);
						tv_bagcost.setText(m.getMoneysign() + " " + bagcost);
					} else {
						llbagcost.setVisibility(View.GONE);
					}
					// The out-of-range marker shows as text with pscost 0. Any other julicost must
					// be numeric; "3.5" gives pscost 3.5 and the label money sign + " 3.5". Pickup
					// mode hides the fee row.
					if ("超出配送范围".equals(julicost)) {
						pscost = 0.0;
						ll_pscost.setVisibility(View.VISIBLE);
						tv_pscost.setText("超出配送范围");
					} else {
						pscost = Double.parseDouble(julicost);

						if (isZiTi) {
							ll_pscost.setVisibility(View.GONE);
						} else {
							lladdcost.setVisibility(View.VISIBLE);
							ll_pscost.setVisibility(View.VISIBLE);
						}

						tv_pscost.setText(m.getMoneysign() + " " + pscost);
					}

					// An empty ztphone leaves the pickup phone field empty with a hint; otherwise
					// the reply's phone is prefilled and can still be edited before submit.
					if ("".equals(ztphone)) {
						etziqvphone.setHint("请填写自取电话");
					}else {
						etziqvphone.setText(ztphone);
					}

					tvziqvaddr.setText(shopaddress);
					tvziqvjuli.setText(ziqvjuli + "km");
					// The first pickup slot becomes zttime. With no slots the label shows
					// "不在自取时间内", the exact text the submit check compares against.
					if (ziqvtime.size() > 0) {
						tvziqvtime.setText(ziqvtime.get(0).get("value") + "");
						zttime = ziqvtime.get(0).get("value") + "";
					} else {
						tvziqvtime.setText("不在自取时间内");
					}

					// Only when the user has not picked a method: the first paytype entry becomes
					// the choice, the arrow is hidden when it is the only one, and an empty list
					// sets paytypeparam to "".
					if ("".equals(getdataflag)) {
						if (paytype.size() > 0) {

							if (paytype.size() == 1) {
								imgpayjiantou.setVisibility(View.INVISIBLE);
							}else {
								imgpayjiantou.setVisibility(View.VISIBLE);
							}
							tvpaytype.setText(paytype.get(0).get("value") + "");
							if ("在线支付".equals(paytype.get(0).get("value"))) {
								paytypeparam = "1";

							} else {
								paytypeparam = "0";
							}

						}else {
							paytypeparam = "";
						}


					}
					// One row per promotion. A cost of "exempt" shows the delivery fee itself as
					// the reduction and sets isJianPs; pscost was parsed above, so the row shows
					// this reply's fee.
					lljiancost.removeAllViews();
					if (activityBeans.size() > 0) {
						lljiancost.setVisibility(View.VISIBLE);
					} else {
						lljiancost.setVisibility(View.GONE);
					}
					for (int i = 0; i < activityBeans.size(); i++) {
						View view = View.inflate(context, R.layout.item_cart_cxm, null);
						ImageView img = (ImageView) view.findViewById(R.id.imageView1);
						TextView name = (TextView) view.findViewById(R.id.textView1);
						TextView cost = (TextView) view.findViewById(R.id.textView2);

						imageLoader.displayImage(activityBeans.get(i).getMigurl(),
								img, MyApp.getDefaultOptions());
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


					// The discount from downcost is shown as a float, so 5 appears as "5.0".
					float youhuicost = down;
					tvyouhuicost.setText(m.getMoneysign() + " " + youhuicost);
					if (youhuicost > 0) {
						llyouhuicost.setVisibility(View.VISIBLE);
					}else {
						llyouhuicost.setVisibility(View.GONE);
					}
					tvpaycost.setText(m.getMoneysign() + " " + surecost);
					tvordertotal.setText(m.getMoneysign() + " " + surecost);
					// Counts usable coupons. Example: canuse values "1", "0", "1" give "2张可用" in
					// red; no usable coupon gives "暂无可用" in grey.
					int count = 0;
					for (int i = 0; i < cxlist.size(); i++) {
						String canuse = (String) cxlist.get(i).get("canuse");
						if ("1".equals(canuse)) {
							count++;
						}
					}
					if (count == 0) {
						tvyouhui.setText("暂无可用");
						tvyouhui.setTextColor(getResources().getColor(
								R.color.a999));
					} else {
						tvyouhui.setText(count + "张可用");
						tvyouhui.setTextColor(getResources()
								.getColor(R.color.red));
					}
					// The points label starts as the server's clicktext in grey until an option is
					// picked.
					tvjifendikou.setText(clicktext);
					tvjifendikou.setTextColor(getResources()
							.getColor(R.color.a999));
					break;
				}
				// Order created and msg.obj is the new order id. A local broadcast tells cart
				// listeners an order was made for this shop, and the stored buyInfo keys are
				// removed.
				case 18: {
					if (customProgressDialog != null && customProgressDialog.isShowing()) {
						customProgressDialog.dismiss();
					}
					Intent intent2 = new Intent("android.intent.action.CART_BROADCAST");
					intent2.putExtra("shopid", shopid+"");
					intent2.putExtra("from","makeorder");
					intent2.putExtra("dostyle","1");
					LocalBroadcastManager.getInstance(context).sendBroadcast(
					intent2);
					tvsubmit.setClickable(true);
					SharedPreferences settings = CarOrderActivity.this
							.getSharedPreferences("buyInfo", 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.remove("goodsid");
					editor.remove("total");
					editor.remove("sumcartcost");
					editor.remove("bag");
					editor.commit();
					orderid = msg.obj.toString();

					// Cash on delivery ("0") has no payment step: the local cart rows for this
					// shop are deleted, order details open and this screen finishes. Online
					// payment opens PayBalanceAcivity for result 10008 and this screen stays until
					// that returns.
					if (paytypeparam.equals("0")) {
						DBUtil.deleteDataFormShopId(context,shopid);
						Intent intent = new Intent();
						intent.putExtra("orderid", msg.obj.toString());
						intent.putExtra("shopname",shopname);
						intent.setClass(CarOrderActivity.this,OrderInformationActivity.class);
						startActivity(intent);
						finish();
					}else {
						Intent intent = new Intent();
						intent.putExtra("orderid", msg.obj.toString());
						intent.putExtra("paytype", "order");
						intent.putExtra("shopname",shopname);
						intent.putExtra("shopid",shopid);
						intent.putExtra("waitpay_cost", "");
						intent.setClass(CarOrderActivity.this,
								PayBalanceAcivity.class);
						startActivityForResult(intent, 10008);
					}


					break;
				}
				// Re-render after getcxSource2 or getcxSource3. Unlike case 14 it leaves the shop
				// header, goods list, pickup phone and points label untouched, because those
				// replies do not refresh them.
				case 25: {
					tvziqvjuli.setText(ziqvjuli + "km");
					imageLoader.displayImage(psimg, imgpstype, MyApp.getDefaultOptions());
					if (customProgressDialog != null && customProgressDialog.isShowing()) {
						customProgressDialog.dismiss();
					}

					if ("1".equals(isallowziti)) {


							if (isZiTi) {
								ll_pscost.setVisibility(View.GONE);
								llziqvaddrinfo.setVisibility(View.VISIBLE);
								lldizhi.setVisibility(View.GONE);
							}else {
								// Delivery mode also brings back the fee row that pickup mode hid.
								ll_pscost.setVisibility(View.VISIBLE);
								llziselectbtn.setVisibility(View.VISIBLE);
								llziqvaddrinfo.setVisibility(View.GONE);
								lldizhi.setVisibility(View.VISIBLE);
							}

					} else {
						llziselectbtn.setVisibility(View.GONE);
						llziqvaddrinfo.setVisibility(View.GONE);
						lldizhi.setVisibility(View.VISIBLE);
					}
					scrollview.scrollTo(0, 0);
					if (ziqvtime.size() > 0) {
						tvziqvtime.setText(ziqvtime.get(0).get("value") + "");
						zttime = ziqvtime.get(0).get("value") + "";
					} else {
						tvziqvtime.setText("不在自取时间内");
					}
					if ("超出配送范围".equals(julicost)) {
						pscost = 0.0;
						ll_pscost.setVisibility(View.VISIBLE);
						tv_pscost.setText("超出配送范围");
					} else {
						pscost = Double.parseDouble(julicost);

						if (isZiTi) {
							ll_pscost.setVisibility(View.GONE);
						} else {
							lladdcost.setVisibility(View.VISIBLE);
							ll_pscost.setVisibility(View.VISIBLE);
						}

						tv_pscost.setText(m.getMoneysign() + pscost);
					}
					if ("".equals(getdataflag)) {
						if (paytype.size() > 0) {
							if (paytype.size() == 1) {
								imgpayjiantou.setVisibility(View.INVISIBLE);
							}else {
								imgpayjiantou.setVisibility(View.VISIBLE);
							}
							tvpaytype.setText(paytype.get(0).get("value") + "");
							if ("在线支付".equals(paytype.get(0).get("value"))) {
								paytypeparam = "1";

							} else {
								paytypeparam = "0";
							}

						}else {
							paytypeparam = "";
						}


					}

					lljiancost.removeAllViews();
					if (activityBeans.size() > 0) {
						lljiancost.setVisibility(View.VISIBLE);
					} else {
						lljiancost.setVisibility(View.GONE);
					}
					for (int i = 0; i < activityBeans.size(); i++) {
						View view = View
								.inflate(context, R.layout.item_cart_cxm,
										null);
						ImageView img = (ImageView) view
								.findViewById(R.id.imageView1);
						TextView name = (TextView) view
								.findViewById(R.id.textView1);
						TextView cost = (TextView) view
								.findViewById(R.id.textView2);

						imageLoader.displayImage(activityBeans.get(i)
								.getMigurl(), img, MyApp.getDefaultOptions());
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

					tvpaycost.setText(
							m.getMoneysign() + " " + surecost);
					tvordertotal.setText(
							m.getMoneysign() + " " + surecost);
					float youhuicost = down;
					tvyouhuicost.setText(m.getMoneysign() + " " + youhuicost);
					if (youhuicost > 0) {
						llyouhuicost.setVisibility(View.VISIBLE);
					}else {
						llyouhuicost.setVisibility(View.GONE);
					}
					// After a mode or payment change the coupon was cleared, so the usable count
					// is shown. Otherwise the reply's yhjcost text decides: "不使用优惠券" means
					// declined and resets yhjcost to "0", "0" falls back to the count, and any
					// other value is shown as the reduction.
					if (ispayrequest) {
						ispayrequest = false;
						int count = 0;
						for (int i = 0; i < cxlist.size(); i++) {
							String canuse = (String) cxlist.get(i).get(
									"canuse");
							if ("1".equals(canuse)) {
								count++;
							}
						}
						if (count == 0) {
							tvyouhui.setText("暂无可用");
							tvyouhui.setTextColor(getResources().getColor(
									R.color.a999));
						} else {
							tvyouhui.setText(count + "张可用");
							tvyouhui.setTextColor(getResources().getColor(
									R.color.red));
						}
					}else {
						if ("不使用优惠券".equals(yhjcoststr)) {
							tvyouhui.setText(yhjcoststr);
							tvyouhui.setTextColor(getResources().getColor(
									R.color.a999));
							yhjcost = "0";
						}else {
							if ("0".equals(yhjcoststr)) {
								int count = 0;
								for (int i = 0; i < cxlist.size(); i++) {
									String canuse = (String) cxlist.get(i).get(
											"canuse");
									if ("1".equals(canuse)) {
										count++;
									}
								}
								if (count == 0) {
									tvyouhui.setText("暂无可用");
									tvyouhui.setTextColor(getResources().getColor(
											R.color.a999));
								} else {
									tvyouhui.setText(count + "张可用");
									tvyouhui.setTextColor(getResources().getColor(
											R.color.red));
								}
							}else {
								tvyouhui.setText("-" + m.getMoneysign() + yhjcoststr);
								tvyouhui.setTextColor(getResources().getColor(
										R.color.red));
							}
						}
					}

					break;
				}

				}
			}
		};
		// 请求在 h 建好之后发出，回复才有处收
		getdataflag = "";
		// Starts the first full pricing load; its reply arrives as code 14.
		getcxSource();

		getaddressSource();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate.
		helper.close();
	}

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
		tvseemap = (TextView) findViewById(R.id.tv_see_map);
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
		tvcanps = (TextView) findViewById(R.id.tv_canps);
		imgpayjiantou = (ImageView) findViewById(R.id.img_payjiantou);
		llyouhuicost = (LinearLayout) findViewById(R.id.ll_youhuicost);
		// Starts the pickup tab with the 8-pixel right margin the delivery-selected state uses;
		// LayoutParams margins are in pixels.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvziqvbtn.getLayoutParams();
		layoutParams.rightMargin = 8;
		tvziqvbtn.setLayoutParams(layoutParams);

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
		tvseemap.setOnClickListener(this);
	}

	/**
	 * Applies the stored theme colour to the top bar, submit button and delivery tab. The gradient
	 * image is chosen by colorname: "_green" and "_yellow" get their own drawables, anything else
	 * or null the default one.
	 */
	private void initData() {
		rltop.setBackgroundColor(Color.parseColor(color));
		tvsubmit.setBackgroundColor(Color.parseColor(color));
		tvwmpsbtn.setTextColor(Color.parseColor(color));

		if (colorname != null) {
			if (colorname.equals("_green")) {
				imgjianbianbg.setBackgroundResource(R.drawable.icon_jianbian_green);
			}else if (colorname.equals("_yellow")) {
				imgjianbianbg.setBackgroundResource(R.drawable.icon_jianbian_orange);
			}else {
				imgjianbianbg.setBackgroundResource(R.drawable.icon_jianbian);
			}
		}else {
			imgjianbianbg.setBackgroundResource(R.drawable.icon_jianbian);
		}

	}

	@Override

	public void onClick(View v) {

		// Each tab or row either changes a choice field and re-prices, or opens a popup or screen
		// whose result does.
		switch (v.getId()) {
			case R.id.closebtn:

				finish();
				break;
			// Switching to delivery clears the coupon and the user's payment pick, then re-prices
			// with getcxSource2. Margins and styles swap so the active tab has no inner margin and
			// uses the theme colour in bold.
			case R.id.tv_wmps_btn:
				customProgressDialog.show();
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvziqvbtn.getLayoutParams();
				layoutParams.rightMargin = 8;
				tvziqvbtn.setLayoutParams(layoutParams);
				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tvwmpsbtn.getLayoutParams();
				layoutParams1.leftMargin = 0;
				tvwmpsbtn.setLayoutParams(layoutParams1);
				isZiTi = false;
				getdataflag = "";
				ispayrequest = true;
				yhjcost = "";
				yhjid = "";
				getcxSource2();
				tvwmpsbtn.setBackgroundResource(R.drawable.line111);
				tvwmpsbtn.setTextColor(Color.parseColor(color));
				tvwmpsbtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				tvziqvbtn.setBackgroundResource(R.drawable.line111_red);
				tvziqvbtn.setTextColor(getResources().getColor(R.color.d4d4d));
				tvziqvbtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				break;
			// Pickup forces paytypeparam to "1", matching getcxSource2, which offers only online
			// payment in pickup mode. The coupon and payment pick are cleared as for delivery.
			case R.id.tv_ziqv_btn:

				customProgressDialog.show();
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tvwmpsbtn.getLayoutParams();
				layoutParams2.leftMargin = 8;
				tvwmpsbtn.setLayoutParams(layoutParams2);
				LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) tvziqvbtn.getLayoutParams();
				layoutParams3.rightMargin = 0;
				tvziqvbtn.setLayoutParams(layoutParams3);
				isZiTi = true;
				getdataflag = "";
				paytypeparam = "1";
				ispayrequest = true;
				yhjcost = "";
				yhjid = "";
				getcxSource2();
				tvziqvbtn.setBackgroundResource(R.drawable.line111);
				tvziqvbtn.setTextColor(Color.parseColor(color));
				tvziqvbtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				tvwmpsbtn.setBackgroundResource(R.drawable.line111_red);
				tvwmpsbtn.setTextColor(getResources().getColor(R.color.d4d4d));
				tvwmpsbtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				break;
			// Opens the shop map with the coordinates and address from the last full pricing
			// reply.
			case R.id.tv_see_map:
				Intent intent = new Intent(context, ShopmapActivity.class);
				intent.putExtra("shoplat",shoplat);
				intent.putExtra("shoplng", shoplng);
				intent.putExtra("shopname", shopname);
				intent.putExtra("shopaddress", shopaddress);
				startActivity(intent);
				break;
			// The pickup time popup opens only when slots exist.
			case R.id.llziqv_time:

				if (ziqvtime.size() == 0) {
					Toast.makeText(context, "不在自取时间内", Toast.LENGTH_LONG).show();
				} else {

					initpstimeWindow("自取");
					clicktype = "自取";
				}
				break;
			// The address picker gets flag "1", the shop id and the current address id; its
			// RESULT_OK arrives under request 12.
			case R.id.ll_addr_info:

				Intent intent1 = new Intent(this, AddressListActivity2.class);
				intent1.putExtra("flag", "1");
				intent1.putExtra("shopid", shopid);
				intent1.putExtra("id", addressid);
				startActivityForResult(intent1, 12);
				break;
			// The delivery time popup opens only when the reply listed slots.
			case R.id.ll_ps_time:
				if (time.size() == 0) {

					Toast.makeText(context, "该商家当前时间不支持配送", Toast.LENGTH_LONG).show();
				} else {

					initpstimeWindow("时间");
					clicktype = "时间";
				}
				break;
			// A payment method must be known, because the coupon screen receives it. The amount
			// passed is allcost from the last reply plus bagcost, so allcost must be numeric text;
			// allcost "30" with bagcost 2.0 gives 32.0.
			case R.id.ll_youhui:

				if (cxlist.size() == 0) {
					tvyouhui.setText("暂无可用");
					tvyouhui.setTextColor(getResources().getColor(R.color.a999));

				}

				if ("".equals(paytypeparam)) {
					Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				}else {

					Intent intent11 = new Intent(context, JuanActivity3.class);
					intent11.putExtra("intenttype", "1");
					intent11.putExtra("shopid", shopid);
					intent11.putExtra("paytype", paytypeparam);
					Log.e("paytypeparam----", paytypeparam+"   line");
					intent11.putExtra("cost", Float.valueOf(msgobj.optString("allcost")) + bagcost);
					intent11.putExtra("juanid", yhjid);

					startActivityForResult(intent11, REQUESTCODE_01);
				}



				break;
			// Points popup only when the balance reaches the threshold; example memberscore "150"
			// and bili "100" open it, "80" does not.
			case R.id.ll_jifendikou:
				if(memberscore != null && Double.parseDouble(memberscore) >= Double.parseDouble(bili)){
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

			// Delivery needs an address and a canps other than "0"; pickup compares the label with
			// the no-slot text written by the Handler. Only then is the dialog shown and the order
			// sent. The worker disables the button and cases 1 and 2 enable it again.
			case R.id.tv_submit:

				if (!isZiTi) {
					if (!isselectedaddr) {
						Toast.makeText(context, "未设置默认地址", Toast.LENGTH_LONG).show();
						break;
					}
					if ("0".equals(canps)) {
						Toast.makeText(context, "不在配送范围内", Toast.LENGTH_LONG).show();
						break;
					}
				} else {
					if ("不在自取时间内".equals(tvziqvtime.getText().toString().trim())) {
						Toast.makeText(context, "不在自取时间内", Toast.LENGTH_LONG).show();
						break;
					}
				}
				customProgressDialog.show();
				submitSource();
				break;
		}

	}

	// 获取促销及结算信息
	public boolean getcxSource() {
		// Cleared here so a flag from an older reply does not carry into the next render.
		isJianPs = false;
		new Thread() {
			public void run() {
				super.run();
				String ids = "";
				String idscount = "";
				String pids = "";
				String pnum = "";
				Message msg = new Message();
				// Every cart row fills one comma-prefixed slot in all four strings, keeping
				// positions aligned. Example: row A without a format (goodId 5, count 2) then row
				// B with format 9, count 1 give ids ",5,", idscount ",2,", pids ",,9", pnum ",,1".
				List<CartGoodBean> cartlist = DBUtil.queryShopData(context,shopid);
				for (int i = 0; i < cartlist.size(); i++) {
					if ("".equals(cartlist.get(i).getFormatId())) {
						ids += "," + cartlist.get(i).getGoodId();
						idscount += "," + cartlist.get(i).getCount();
						pids += ",";
						pnum += ",";
					}else {
						ids += ",";
						idscount += ",";
						pids += "," + cartlist.get(i).getFormatId();
						pnum += "," + cartlist.get(i).getCount();
					}
				}
				// This first load sends the lat and lng fields, not the address coordinates that
				// getcxSource2 and getcxSource3 send.
				String ziti = "0";
				if (isZiTi) {
					ziti = "1";
				}

				SharedPreferences mSharedPreferences2 = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				String uid = mSharedPreferences2.getString("uid", "");
				String pwd = mSharedPreferences2.getString("pass", "");
				// Every choice field goes into the query string; the password goes in the POST
				// body.
				String url = m.getWebConfig()
						+ "/index.php?ctrl=app&action=getcx&shopid=" + shopid
						+ "&lat=" + lat + "&lng=" + lng + "&ids="
						+ ids + "&pids=" + pids + "&pnum=" + pnum
						+ "&idscount=" + idscount + "&uid=" + uid
						+ "&datatype=json"+"&paytype=" + paytypeparam +
						"&is_ziti=" + ziti + "&yhjcost="+yhjcost + "&jfcost=" + jfcost+"&timevalue="+timevalue;

				Log.e("getcxSource-", url);
				String str = HttpUtils.doPost(url, "&pwd=" + pwd, m);
				Log.e("aaaaaaaa-", str);
				JSONObject json;
				try {
					json = new JSONObject(str);
					// error "true" becomes code 1 with the server's text, a null msg becomes code
					// 2 and a full reply becomes code 14. A JSONException, including any missing
					// key, also becomes code 2, and fields written before the failure keep their
					// new values.
					if (json.getString("error").equals("true")) {
						msg.obj = json.getString("msg");
						msg.arg1 = 1;
						h.sendMessage(msg);
					} else {
						if (json.isNull("msg")) {
							msg.arg1 = 2;
							h.sendMessage(msg);
						} else {
							msgobj = json.getJSONObject("msg");

							down = (float) msgobj.getDouble("downcost");//减免优惠
							surecost = msgobj.getString("surecost");//总计
							bagcost = msgobj.getDouble("bagcost");//打包费
							julicost = msgobj.getString("pscost");//运费
							isallowziti = msgobj.getString("is_allow_ziti");//是否允许自取
							shopname = msgobj.getString("shopname");//店铺名称
							shoplat = msgobj.getString("shoplat");//店铺坐标
							shoplng = msgobj.getString("shoplng");//店铺坐标
							ztphone = msgobj.getString("ztphone");//自取电话
							shopaddress = msgobj.getString("shopaddress");//自取店铺地址
							ziqvjuli = msgobj.getString("juli");//自取距离
							psimg = msgobj.getString("psimg");//配送标识
							shoplogo = msgobj.getString("shoplogo");//店铺logo
							System.out.println("bagcost................." + bagcost);
							sendtype = msgobj.getString("sendtype");
							nops = msgobj.getString("nops");
							huo = msgobj.getString("hdpay");//货到付款（0代表不支持，1代表支持）
							online = msgobj.getString("zxpay");//在线支付（0代表不支持，1代表支持）
							// Pickup offers only online payment. Delivery offers both, one or none
							// by hdpay and zxpay; hdpay "1" with zxpay "0" gives only "货到付款", and
							// both "0" leave the list empty, which makes the Handler set
							// paytypeparam to "".
							paytype.clear();
							List<String> paynames = new ArrayList<>();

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
							canuse = msgobj.getString("availablejuancount");//可用优惠券数量
							// Every slot starts unmarked in this load; the Handler takes the first
							// as the choice.
							JSONArray arr = msgobj.getJSONArray("timelist");
							time.clear();//商家配送时间列表
							for (int i = 0; i < arr.length(); i++) {
								Map<String, Object> mtime = new HashMap<String, Object>();
								mtime.put("value", arr.getJSONObject(i).getString("value"));
								mtime.put("name", arr.getJSONObject(i).getString("name"));
								mtime.put("cost", arr.getJSONObject(i).getString("cost"));
								mtime.put("state", "0");
								time.add(mtime);
							}

							JSONArray zttimelist = msgobj.getJSONArray("zttimelist");
							ziqvtime.clear();//自取时间列表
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
								mcx.put("name", arr1.getJSONObject(i)
										.getString("name"));
								mcx.put("cost", arr1.getJSONObject(i)
										.getString("cost"));
								mcx.put("id", arr1.getJSONObject(i)
										.getString("id"));
								mcx.put("canuse", arr1.getJSONObject(i)
										.getString("is_available"));
								cxlist.add(mcx);
							}
							JSONArray goodslist = msgobj.getJSONArray("goodslist");//商品列表
							goodbeans.clear();
							for (int i = 0; i < goodslist.length(); i++) {
								GoodBean bean1 = new GoodBean();
								bean1.setCost(goodslist.getJSONObject(i).getString("cost"));
								bean1.setImg(goodslist.getJSONObject(i).getString("img"));
								bean1.setName(goodslist.getJSONObject(i).getString("name"));
								bean1.setGgname(goodslist.getJSONObject(i).getString("ggname"));
								bean1.setOldcost(goodslist.getJSONObject(i).getString("oldcost"));
								bean1.setCount(goodslist.getJSONObject(i).getString("count"));
								goodbeans.add(bean1);
							}

							JSONArray arraycx = msgobj.getJSONArray("cxdet");//促销活动列表
							activityBeans.clear();
							for (int j = 0; j < arraycx.length(); j++) {
								ShopdetActivityBean shopdetActivityBean = new ShopdetActivityBean();
								shopdetActivityBean.setName(arraycx.getJSONObject(j).getString("name"));
								shopdetActivityBean.setMigurl(arraycx.getJSONObject(j).getString("img"));
								shopdetActivityBean.setCost(arraycx.getJSONObject(j).getString("downcost"));
								activityBeans.add(shopdetActivityBean);
							}
							// Points options are read only when isopenscoretocost is present and
							// not "0". scoresetinfo is read in any case and must exist, or the
							// whole reply falls into the code 2 path.
							if (msgobj.has("isopenscoretocost")) {
								String isopenscoretocost = msgobj
										.getString("isopenscoretocost");
								if (isopenscoretocost.equals("0")) {
									isScore = false;
								} else {
									isScore = true;
									msgobj.getString("bili");
									JSONArray arr3 = msgobj
											.getJSONArray("scorelist");
									scoreList.clear();
									for (int i = 0; i < arr3.length(); i++) {
										Map<String, Object> score = new HashMap<String, Object>();
										score.put("text1",
												arr3.getJSONObject(i).getString(
														"text1"));
										score.put("text2",
												arr3.getJSONObject(i).getString(
														"text2"));
										score.put("cost",
												arr3.getJSONObject(i).getString(
														"cost"));
										score.put("score",
												arr3.getJSONObject(i).getString(
														"score"));
										score.put("state", "0");
										scoreList.add(score);
									}
								}
							} else {
								isScore = false;
							}
							JSONObject scoresetinfo = msgobj
									.getJSONObject("scoresetinfo");
							memberscore = scoresetinfo
									.getString("memberscore");
							bili = scoresetinfo.getString("bili");
							rules = scoresetinfo.getJSONArray("rule");
							clicktext = scoresetinfo.getString("clicktext");

							// Keeps the raw reply text of the last successful pricing call.
							shopstr = str;

							msg.arg1 = 14;
							h.sendMessage(msg);

						}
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
		// Always returns false; results reach the screen only through the Handler.
		return false;
	}
	
	
	/**
	 * Re-prices after a user choice and answers with code 25. Unlike getcxSource it picks
	 * coordinates by mode, keeps the picked delivery slot marked and reads yhjcost, but does not
	 * refresh goods, logo, shop coordinates or points data.
	 */
	public boolean getcxSource2() {
		isJianPs = false;
		new Thread() {
			public void run() {
				super.run();
				String ids = "";
				String idscount = "";
				String pids = "";
				String pnum = "";
				Message msg = new Message();
				List<CartGoodBean> cartlist = DBUtil.queryShopData(context,shopid);
				for (int i = 0; i < cartlist.size(); i++) {
					if ("".equals(cartlist.get(i).getFormatId())) {
						ids += "," + cartlist.get(i).getGoodId();
						idscount += "," + cartlist.get(i).getCount();
						pids += ",";
						pnum += ",";
					}else {
						ids += ",";
						idscount += ",";
						pids += "," + cartlist.get(i).getFormatId();
						pnum += "," + cartlist.get(i).getCount();
					}
				}
				String ziti = "0";
				String   lat1,lng1;
				// Pickup sends the coordinates held by MyApp; delivery sends the chosen address
				// coordinates.
				if (isZiTi) {
					ziti = "1";
					lat1 = m.getLat();
					lng1 = m.getLng();
				}else {
					lat1 = addrlat;
					lng1 = addrlng;
				}

				SharedPreferences mSharedPreferences2 = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				String uid = mSharedPreferences2.getString("uid", "");
				String pwd = mSharedPreferences2.getString("pass", "");
				String url = m.getWebConfig()
						+ "/index.php?ctrl=app&action=getcx&shopid=" + shopid
						+ "&lat=" + lat1 + "&lng=" + lng1 + "&ids="
						+ ids + "&pids=" + pids + "&pnum=" + pnum
						+ "&idscount=" + idscount + "&uid=" + uid
						+ "&datatype=json"+"&paytype=" + paytypeparam +
						"&is_ziti=" + ziti + "&yhjcost="+yhjcost + "&jfcost=" + jfcost+"&timevalue="+timevalue;

				Log.e("getcxSource-", url);
				String str = HttpUtils.doPost(url, "&pwd=" + pwd, m);
				Log.e("aaaaaaaa-", str);
				JSONObject json;
				try {
					json = new JSONObject(str);
					if (json.getString("error").equals("true")) {
						msg.obj = json.getString("msg");
						msg.arg1 = 1;
						h.sendMessage(msg);
					} else {
						if (json.isNull("msg")) {
							msg.arg1 = 2;
							h.sendMessage(msg);
						} else {
							msgobj = json.getJSONObject("msg");

							down = (float) msgobj.getDouble("downcost");
							surecost = msgobj.getString("surecost");
							bagcost = msgobj.getDouble("bagcost");
							julicost = msgobj.getString("pscost");
							yhjcoststr = msgobj.getString("yhjcost");
							isallowziti = msgobj.getString("is_allow_ziti");
							shopname = msgobj.getString("shopname");

							ztphone = msgobj.getString("ztphone");
							shopaddress = msgobj.getString("shopaddress");
							ziqvjuli = msgobj.getString("juli");
							psimg = msgobj.getString("psimg");

							System.out.println("bagcost................." + bagcost);
							sendtype = msgobj.getString("sendtype");
							nops = msgobj.getString("nops");
							huo = msgobj.getString("hdpay");
							online = msgobj.getString("zxpay");

							JSONArray arr = msgobj.getJSONArray("timelist");
							time.clear();
							for (int i = 0; i < arr.length(); i++) {
								Map<String, Object> mtime = new HashMap<String, Object>();
								mtime.put("value", arr.getJSONObject(i)
										.getString("value"));
								mtime.put("name", arr.getJSONObject(i)
										.getString("name"));
								mtime.put("cost", arr.getJSONObject(i)
										.getString("cost"));
								// Marks the slot whose value equals timevalue, so the popup shows
								// the current choice after re-pricing.
								if (arr.getJSONObject(i)
										.getString("value").equals(timevalue)) {
									mtime.put("state", "1");
								}else {
									mtime.put("state", "0");
								}

								time.add(mtime);
							}

							JSONArray zttimelist = msgobj
									.getJSONArray("zttimelist");
							ziqvtime.clear();
							for (int i = 0; i < zttimelist.length(); i++) {
								Map<String, Object> mtime = new HashMap<String, Object>();
								mtime.put("value", zttimelist.getString(i));
								mtime.put("state", "0");
								ziqvtime.add(mtime);
							}

							// The payment list is rebuilt with nothing marked, so an earlier pick
							// survives only in paytypeparam and the label.
							paytype.clear();
							List<String> paynames = new ArrayList<String>();
							if (isZiTi) {
								paynames.add("在线支付");
							}else {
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

							JSONArray arr1 = msgobj.getJSONArray("yhjlist");

							cxlist.clear();
							for (int i = 0; i < arr1.length(); i++) {
								Map<String, Object> mcx = new HashMap<String, Object>();
								mcx.put("name", arr1.getJSONObject(i)
										.getString("name"));
								mcx.put("cost", arr1.getJSONObject(i)
										.getString("cost"));
								mcx.put("id", arr1.getJSONObject(i)
										.getString("id"));
								mcx.put("canuse", arr1.getJSONObject(i)
										.getString("is_available"));
								cxlist.add(mcx);
							}
							JSONArray arraycx = msgobj.getJSONArray("cxdet");
							activityBeans.clear();
							for (int j = 0; j < arraycx.length(); j++) {
								ShopdetActivityBean shopdetActivityBean = new ShopdetActivityBean();
								shopdetActivityBean.setName(arraycx
										.getJSONObject(j).getString("name"));
								shopdetActivityBean.setMigurl(arraycx
										.getJSONObject(j).getString("img"));
								shopdetActivityBean.setCost(arraycx
										.getJSONObject(j).getString("downcost"));
								activityBeans.add(shopdetActivityBean);
							}

							shopstr = str;
							msg.arg1 = 25;
							h.sendMessage(msg);

						}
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
	 * Re-prices after a payment method pick and answers with code 25. It always sends the address
	 * coordinates and does not rebuild paytype, so the row the user just marked stays marked in
	 * the popup.
	 */
	public boolean getcxSource3() {
		isJianPs = false;
		new Thread() {
			public void run() {
				super.run();
				String ids = "";
				String idscount = "";
				String pids = "";
				String pnum = "";
				Message msg = new Message();
				List<CartGoodBean> cartlist = DBUtil.queryShopData(context,shopid);
				for (int i = 0; i < cartlist.size(); i++) {
					if ("".equals(cartlist.get(i).getFormatId())) {
						ids += "," + cartlist.get(i).getGoodId();
						idscount += "," + cartlist.get(i).getCount();
						pids += ",";
						pnum += ",";
					}else {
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

				SharedPreferences mSharedPreferences2 = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				String uid = mSharedPreferences2.getString("uid", "");
				String pwd = mSharedPreferences2.getString("pass", "");
				String url = m.getWebConfig()
						+ "/index.php?ctrl=app&action=getcx&shopid=" + shopid
						+ "&lat=" + addrlat + "&lng=" + addrlng + "&ids="
						+ ids + "&pids=" + pids + "&pnum=" + pnum
						+ "&idscount=" + idscount + "&uid=" + uid
						+ "&datatype=json"+"&paytype=" + paytypeparam +
						"&is_ziti=" + ziti + "&yhjcost="+yhjcost + "&jfcost=" + jfcost+"&timevalue="+timevalue;

				Log.e("getcxSource-", url);
				String str = HttpUtils.doPost(url, "&pwd=" + pwd, m);
				Log.e("aaaaaaaa-", str);
				JSONObject json;
				try {
					json = new JSONObject(str);
					if (json.getString("error").equals("true")) {
						msg.obj = json.getString("msg");
						msg.arg1 = 1;
						h.sendMessage(msg);
					} else {
						if (json.isNull("msg")) {
							msg.arg1 = 2;
							h.sendMessage(msg);
						} else {
							msgobj = json.getJSONObject("msg");

							down = (float) msgobj.getDouble("downcost");
							surecost = msgobj.getString("surecost");
							bagcost = msgobj.getDouble("bagcost");
							julicost = msgobj.getString("pscost");
							yhjcoststr = msgobj.getString("yhjcost");
							isallowziti = msgobj.getString("is_allow_ziti");

							shopname = msgobj.getString("shopname");

							ztphone = msgobj.getString("ztphone");
							shopaddress = msgobj.getString("shopaddress");
							ziqvjuli = msgobj.getString("juli");
							psimg = msgobj.getString("psimg");

							System.out.println("bagcost................." + bagcost);
							sendtype = msgobj.getString("sendtype");
							nops = msgobj.getString("nops");
							huo = msgobj.getString("hdpay");
							online = msgobj.getString("zxpay");

							JSONArray arr = msgobj.getJSONArray("timelist");
							time.clear();
							for (int i = 0; i < arr.length(); i++) {
								Map<String, Object> mtime = new HashMap<String, Object>();
								mtime.put("value", arr.getJSONObject(i)
										.getString("value"));
								mtime.put("name", arr.getJSONObject(i)
										.getString("name"));
								mtime.put("cost", arr.getJSONObject(i)
										.getString("cost"));
								if (arr.getJSONObject(i)
										.getString("value").equals(timevalue)) {
									mtime.put("state", "1");
								}else {
									mtime.put("state", "0");
								}

								time.add(mtime);
							}

							JSONArray zttimelist = msgobj
									.getJSONArray("zttimelist");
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
								mcx.put("name", arr1.getJSONObject(i)
										.getString("name"));
								mcx.put("cost", arr1.getJSONObject(i)
										.getString("cost"));
								mcx.put("id", arr1.getJSONObject(i)
										.getString("id"));
								mcx.put("canuse", arr1.getJSONObject(i)
										.getString("is_available"));
								cxlist.add(mcx);
							}
							JSONArray arraycx = msgobj.getJSONArray("cxdet");
							activityBeans.clear();
							for (int j = 0; j < arraycx.length(); j++) {
								ShopdetActivityBean shopdetActivityBean = new ShopdetActivityBean();
								shopdetActivityBean.setName(arraycx
										.getJSONObject(j).getString("name"));
								shopdetActivityBean.setMigurl(arraycx
										.getJSONObject(j).getString("img"));
								shopdetActivityBean.setCost(arraycx
										.getJSONObject(j).getString("downcost"));
								activityBeans.add(shopdetActivityBean);
							}

							shopstr = str;
							msg.arg1 = 25;
							h.sendMessage(msg);

						}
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
	 * Fetches the user's addresses for this shop and MyApp's area code; a full reply is stored in
	 * jarray and handled as code 5, errors as codes 1 and 2.
	 */
	public void getaddressSource() {
		new Thread() {
			public void run() {
				super.run();
				Message msg = new Message();
				SharedPreferences mSharedPreferences = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				String uid = mSharedPreferences.getString("uid", "");
				String pwd = mSharedPreferences.getString("pass", "");

				String url = m.getWebConfig()
						+ "/index.php?ctrl=app&source=1&action=addresslist&datatype=json&uid="
						+ uid + "&shopid=" + shopid + "&adcode="+m.getAdcode();
				Log.i(">>>>>>>>>>>>>>333", url);
				String str = HttpUtils.doPost(url, "&pwd=" + pwd, m);
				try {
					JSONObject json = new JSONObject(str);

					if (json.getString("error").equals("true")) {
						msg.obj = json.getString("msg");
						msg.arg1 = 1;
						h.sendMessage(msg);
					} else {
						if (json.isNull("msg")) {
							msg.arg1 = 2;
							h.sendMessage(msg);
						} else {
							jarray = json.getJSONArray("msg");
							msg.arg1 = 5;
							h.sendMessage(msg);
						}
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

	public void waitlogin() {

		// Opens LoginActivity without finishing this screen.
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Copies the picked address into the fields and labels, updates the out-of-range warning
		// from canps, then re-prices so getcxSource2 sends the new coordinates.
		if (requestCode == 12) {
			switch (resultCode) {
				case Activity.RESULT_OK:

					isselectedaddr = true;
					contactname = data.getStringExtra("name");
					phone = data.getStringExtra("tel");
					address = data.getStringExtra("addr");
					addressid = data.getStringExtra("id");
					addrlat = data.getStringExtra("lat");

					addrlng = data.getStringExtra("lng");
					canps = data.getStringExtra("canps");
					if ("0".equals(canps)) {
						tvcanps.setVisibility(View.VISIBLE);
					}else {
						tvcanps.setVisibility(View.GONE);
					}
					tvaddr.setText(address);
					tvshouphone.setText(phone);
					tvshouname.setText(contactname);
					customProgressDialog.show();
					getcxSource2();


					break;

				default:
					break;
			}
		} else if (requestCode == REQUESTCODE_01) {
			// The coupon screen answers with result code 2. An empty juanid means no coupon,
			// stored as yhjcost "no"; otherwise down2 is the amount shown as a reduction. Either
			// way the order is re-priced.
			if (2 == resultCode) {
				yhjid = data.getStringExtra("juanid");
				if (yhjid.equals("")) {
					tvyouhui.setText("不使用优惠券");
					tvyouhui.setTextColor(getResources().getColor(
							R.color.a999));
					yhjcost = "no";
				} else {
					Mylog.e("name----------------------", "xxxxx" + yhjid);

					yhjcost = data.getStringExtra("down2");
					tvyouhui.setText("-" + m.getMoneysign() + yhjcost);
					tvyouhui.setTextColor(getResources().getColor(
							R.color.red));
				}
				customProgressDialog.show();
				getcxSource2();


			}
		}else if (requestCode==10008) {
			// The payment screen's result code is not checked: whatever it returns, the details
			// for orderid open and this screen finishes.
			Intent intent = new Intent();
			intent.putExtra("orderid", orderid);
			intent.putExtra("shopname",shopname);
			intent.setClass(CarOrderActivity.this,OrderInformationActivity.class);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * 底部选择弹窗：配送时间、自取时间、积分抵扣、支付方式
	 */
	private void initpstimeWindow(final String type) {
		// clicktype must be set before MyTimeAdapter is created, since getCount and getView read
		// it.
		clicktype = type;
		if ("时间".equals(type)) {
			if (time == null) {
				Toast.makeText(this, "该商家当前时间不支持配送", Toast.LENGTH_SHORT).show();
				return;
			}
			if (time.size() < 1) {
				Toast.makeText(this, "该商家当前时间不支持配送", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_cart, null);
		listviewfortime = (ListView) popupView.findViewById(R.id.listview_time);
		View view_zhezhao = popupView.findViewById(R.id.view_zhezhao);
		// The list is 35dp per row, capped at 250dp beyond five rows: 3 rows give 105dp, 8 rows
		// give 250dp.
		LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) listviewfortime.getLayoutParams();
		if ("时间".equals(type)) {
			if (time.size() > 5) {
				lay.height = DensityUtil.dip2px(context, 250);
				listviewfortime.setLayoutParams(lay);
			} else {
				lay.height = DensityUtil.dip2px(context, time.size()*35);
				listviewfortime.setLayoutParams(lay);
			}
		}else if ("自取".equals(type)) {
			if (ziqvtime.size() > 5) {
				lay.height = DensityUtil.dip2px(context, 250);
				listviewfortime.setLayoutParams(lay);
			} else {
				lay.height = DensityUtil.dip2px(context, ziqvtime.size()*35);
				listviewfortime.setLayoutParams(lay);
			}
		}else if ("积分".equals(type)) {
			if (scoreList.size() > 5) {
				lay.height = DensityUtil.dip2px(context, 250);
				listviewfortime.setLayoutParams(lay);
			} else {
				lay.height = DensityUtil.dip2px(context, scoreList.size()*35);
				listviewfortime.setLayoutParams(lay);
			}
		}else if ("支付".equals(type)) {
			if (paytype.size() > 5) {
				lay.height = DensityUtil.dip2px(context, 250);
				listviewfortime.setLayoutParams(lay);
			} else {
				lay.height = DensityUtil.dip2px(context, paytype.size()*35);
				listviewfortime.setLayoutParams(lay);
			}
		}
		final TextView tv_pop_canale = (TextView) popupView.findViewById(R.id.tv_pop_canale);
		final TextView tv_pop_title = (TextView) popupView.findViewById(R.id.tv_pop_title);
		if ("时间".equals(type)) {
			tv_pop_title.setText("选择配送时间");
			tv_pop_canale.setText("取消");
		}else if ("自取".equals(type)) {
			tv_pop_title.setText("选择自取时间");
			tv_pop_canale.setText("取消");
		}else if ("积分".equals(type)) {
			tv_pop_title.setText("选择抵扣积分");
			tv_pop_canale.setText("不使用抵扣积分");
		}else if ("支付".equals(type)) {
			tv_pop_title.setText("选择支付方式");
			tv_pop_canale.setText("取消");
		}
		// Full-width, content-height and focusable, anchored to the bottom of the window; tapping
		// view_zhezhao dismisses it as well.
		final PopupWindow mPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(tvsubmit, Gravity.BOTTOM, 0, 0);

		view_zhezhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		// A new adapter and list per popup, so recycled rows never carry the hidden name or value
		// view of another list type.
		adaptertime = new MyTimeAdapter();
		listviewfortime.setAdapter(adaptertime);



		listviewfortime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
					// Util.isFastDoubleClick drops repeated taps; a dropped tap also leaves the
					// popup open.
					if (!Util.isFastDoubleClick()) {//防止快速多次点击
						if ("时间".equals(type)) {

							// Only the tapped slot keeps state "1", and resetting the adapter
							// redraws the marks. The slot's value becomes timevalue, which the
							// re-pricing call sends.
							Map<String, Object> c = time.get(position);
							for (int j = 0; j < time.size(); j++) {
								time.get(j).put("state", "0");
							}
							c.put("state", "1");
							listviewfortime.setAdapter(adaptertime);
							String name = (String) c.get("name");
							if ("立即配送".equals(name)) {
								tvpsname.setText(name);
							}else {
								tvpsname.setText(name+ "送达");
							}
							timevalue = (String) c.get("value");

							customProgressDialog.show();
							getcxSource2();
						}else if ("自取".equals(type)) {

							// A pickup slot change stays local: the label and zttime change and no
							// re-pricing follows.
							Map<String, Object> ziqc = ziqvtime.get(position);
							for (int j = 0; j < ziqvtime.size(); j++) {
								ziqvtime.get(j).put("state", "0");
							}
							ziqc.put("state", "1");
							listviewfortime.setAdapter(adaptertime);
							tvziqvtime.setText(ziqc.get("value") + "");
							zttime = ziqc.get("value") + "";
						}else if ("积分".equals(type)) {
							Map<String, Object> score = scoreList.get(position);
							for (int j = 0; j < scoreList.size(); j++) {
								scoreList.get(j).put("state", "0");
							}
							score.put("state", "1");
							listviewfortime.setAdapter(adaptertime);
							tvjifendikou.setText("- " + m.getMoneysign() + " " + score.get("cost"));
							tvjifendikou.setTextColor(CarOrderActivity.this.getResources().getColor(R.color.red));
							jfcost = score.get("cost") + "";
							customProgressDialog.show();
							getcxSource2();
						}else if ("支付".equals(type)) {

							// A payment pick sets getdataflag so later renders keep it, clears the
							// coupon choice, raises ispayrequest and re-prices with getcxSource3.
							Map<String, Object> pay = paytype.get(position);
							for (int j = 0; j < paytype.size(); j++) {
								paytype.get(j).put("state", "0");
							}
							pay.put("state", "1");
							listviewfortime.setAdapter(adaptertime);
							tvpaytype.setText(pay.get("value") + "");
							if ("在线支付".equals(pay.get("value"))) {
								paytypeparam = "1";
							}else {
								paytypeparam = "0";
							}

							getdataflag = "paytypeitemclick";
							ispayrequest = true;
							yhjid = "";
							yhjcost = "";
							customProgressDialog.show();
							getcxSource3();
						}

						mPopupWindow.dismiss();
					}
				}
			});
		// For the points popup this button means no deduction: every option is unmarked, jfcost
		// becomes "no" and the order is re-priced. For other types it only closes the popup.
		tv_pop_canale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("积分".equals(type)) {
					for (int j = 0; j < scoreList.size(); j++) {
						scoreList.get(j).put("state", "0");
					}
					tvjifendikou.setText("选择积分抵扣");
					tvjifendikou.setTextColor(CarOrderActivity.this.getResources().getColor(R.color.a999));
					jfcost = "no";
					customProgressDialog.show();
					getcxSource2();
				}
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Places the order with newmakeorder and answers with code 18 carrying the order id, or codes
	 * 1 and 2 on failure. Cart rows are encoded the same way as in the pricing calls.
	 */
	public boolean submitSource() {
		new Thread() {
			public void run() {
				super.run();
				tvsubmit.setClickable(false);
				String ids = "";
				String idscount = "";
				String pids = "";
				String pnum = "";
				String is_ziti;
				String ziqvphone;
				String ziqvtime;
				// Pickup sends the typed phone and picked slot; delivery sends an empty phone and
				// "0" as the slot.
				if (isZiTi) {
					is_ziti = "1";
					ziqvphone = etziqvphone.getText().toString().trim();
					ziqvtime = zttime;
				}else {
					ziqvphone = "";
					is_ziti = "0";
					ziqvtime = "0";
				}
				Message msg = new Message();
				List<CartGoodBean> cartlist = DBUtil.queryShopData(context,shopid);
				for (int i = 0; i < cartlist.size(); i++) {
					if ("".equals(cartlist.get(i).getFormatId())) {
						ids += "," + cartlist.get(i).getGoodId();
						idscount += "," + cartlist.get(i).getCount();
						pids += ",";
						pnum += ",";
					}else {
						ids += ",";
						idscount += ",";
						pids += "," + cartlist.get(i).getFormatId();
						pnum += "," + cartlist.get(i).getCount();
					}
				}
				// Percent signs and spaces are removed before encoding: remark "no 50% spice"
				// becomes "no50spice".
				String tbeizhu = etremark.getText().toString().trim()
						.replaceAll("%", "").replace(" ", "");
				// Contact data is read back from the labels filled by case 5 or by the address
				// result.
				String tphone =tvshouphone.getText().toString().trim().replaceAll("%", "").replace(" ", "");
				String taddress = tvaddr.getText().toString().trim().replaceAll("%", "").replace(" ", "");
				String tcontactname = tvshouname.getText().toString().trim().replaceAll("%", "").replace(" ", "");

				SharedPreferences mSharedPreferences2 = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				String uid = mSharedPreferences2.getString("uid", "");
				String pwd = mSharedPreferences2.getString("pass", "");

				// ordertype is always 4, dikou carries jfcost and pstime carries timevalue.
				String url = m.getWebConfig()
						+ "/index.php?ctrl=app&action=newmakeorder&shopid="
						+ shopid + "&lat="
						+ addrlat + "" + "&lng=" + addrlng + ""
						+ "&ids=" + ids + "&idscount=" + idscount + "&pids="
						+ pids + "&pnum=" + pnum + "&payline=" + paytypeparam
						+ "&uid=" + uid + "&ordertype=" + 4 + "&pstime=" + timevalue+ "&yhjid=" + yhjid
						+ "&dikou=" + jfcost+ "&is_ziti=" + is_ziti+ "&zttime=" + ziqvtime
						+ "&ztphone=" + ziqvphone+ "&datatype=json";

				// Spaces become %20 and every occurrence of the text null is deleted, so a field
				// concatenated while null, such as "&lat=null", becomes "&lat=".
				url = url.replaceAll(" ", "%20");
				url = url.replaceAll("null", "");
				Log.e("Norcartactivity", "submitSource () 提交订单" + url);
				// 密码与用户填写的文字放在请求体中，编码后原样送达
				String str = HttpUtils.doPost(url, "&pwd=" + pwd + "&mobile=" + Uri.encode(tphone) + "&address=" + Uri.encode(taddress)
						+ "&contactname=" + Uri.encode(tcontactname) + "&beizhu=" + Uri.encode(tbeizhu), m);
				Log.e("Norcartactivity", "submitSource () 提交订单" + str);
				JSONObject json;
				try {
					json = new JSONObject(str);
					Util.dismisDialog();
					if (json.getString("error").equals("true")) {
						Util.dismisDialog();
						msg.obj = json.getString("msg");
						msg.arg1 = 1;
						h.sendMessage(msg);
					} else {
						if (json.isNull("msg")) {
							Util.dismisDialog();
							msg.arg1 = 2;
							h.sendMessage(msg);
						} else {

							// On success msg is the new order id, passed on to case 18.
							msg.obj = json.getString("msg");
							msg.arg1 = 18;
							h.sendMessage(msg);

						}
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
	 * 获取规则PUP
	 */
	private void getRulePup() {
		// Builds a full-screen popup listing the points rules; only the noscor text, coloured with
		// the theme colour, dismisses it.
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.popup_jifen, null);
		TextView cancle = (TextView) popupView.findViewById(R.id.noscor);
		LinearLayout llrule = (LinearLayout) popupView
				.findViewById(R.id.ll_rule);
		cancle.setTextColor(Color.parseColor(color));
		// One row per rule line from scoresetinfo's rule array, filled by getcxSource.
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
		final PopupWindow mPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(tvsubmit, Gravity.CENTER, 0, 0);

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}
	/**
	 * View holder for MyTimeAdapter rows, stored as the row's tag so recycled rows skip the
	 * lookups.
	 */
	public final class Holder {
		ImageView img;
		TextView tvname, tvvalue;
	}
	/**
	 * Serves whichever list clicktype names. getItem and getItemId are dummies; the item click
	 * handler indexes the lists by position instead.
	 */
	public class MyTimeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// An unknown clicktype gives 0 rows.
			int a = 0;
			if ("时间".equals(clicktype)) {
				a = time.size();
			}else if ("自取".equals(clicktype)) {
				a = ziqvtime.size();
			}else if ("积分".equals(clicktype)) {
				a = scoreList.size();
			}else if ("支付".equals(clicktype)) {
				a = paytype.size();
			}
			return a;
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
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.item_cart_all, null);
				holder.tvname = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvvalue = (TextView) convertView.findViewById(R.id.tv_value);
				holder.img = (ImageView) convertView.findViewById(R.id.img_check);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// A row with state "1" uses the hearbackground colour and the checked icon; others use
			// a333 and the plain icon.
			if ("时间".equals(clicktype)) {
				Map<String, Object> c = time.get(position);
				if (c.get("state").equals("1")) {
					holder.tvname.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.img.setBackgroundResource(R.drawable.new_default_choice);
				}else {
					holder.tvname.setTextColor(getResources().getColor(R.color.a333));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.a333));
					holder.img.setBackgroundResource(R.drawable.new_default);
				}
				// Each drawn delivery row writes its value into pstime.
				pstime = c.get("value")+"";
				holder.tvname.setText(c.get("name") + "");
				// Value line: the slot's fee followed by MyApp's currency name and "配送费".
				holder.tvvalue.setText(c.get("cost")
						+ m.getMoneyname() + "配送费");
			}else if ("自取".equals(clicktype)) {
				// Pickup rows show only the slot text; the name view is hidden.
				holder.tvname.setVisibility(View.GONE);
				Map<String, Object> ziqv = ziqvtime.get(position);
				if (ziqv.get("state").equals("1")) {
					holder.tvname.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.img.setBackgroundResource(R.drawable.new_default_choice);
				}else {
					holder.tvname.setTextColor(getResources().getColor(R.color.a333));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.a333));
					holder.img.setBackgroundResource(R.drawable.new_default);
				}
				holder.tvvalue.setText(ziqv.get("value") + "");
			}else if ("积分".equals(clicktype)) {
				Map<String, Object> score = scoreList.get(position);
				if (score.get("state").equals("1")) {
					holder.tvname.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.img.setBackgroundResource(R.drawable.new_default_choice);
				}else {
					holder.tvname.setTextColor(getResources().getColor(R.color.a333));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.a333));
					holder.img.setBackgroundResource(R.drawable.new_default);
				}
				holder.tvname.setText(score.get("text1") + "");
				holder.tvvalue.setText(score.get("text2") + "");
			}else if ("支付".equals(clicktype)) {
				// Payment rows show only the method name; the value view is hidden.
				holder.tvvalue.setVisibility(View.GONE);
				Map<String, Object> pay = paytype.get(position);
				if (pay.get("state").equals("1")) {
					holder.tvname.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.tvvalue.setTextColor(getResources().getColor(R.color.hearbackground));
					holder.img.setBackgroundResource(R.drawable.new_default_choice);
				}else {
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
	 * 计算距离
	 * @param lat_a A点的纬度
	 * @param lng_a A点的经度
	 * @param lat_b B点的纬度
	 * @param lng_b B点的经度
	 * @return 返回距离 单位：km
	 */
	public static double getDistanceFromXtoY(double lat_a, double lng_a,
											 double lat_b, double lng_b) {
		// Spherical law of cosines. pk turns degrees into radians, t1 + t2 equals
		// cos(a1)cos(b1)cos(a2 - b2), and adding t3 gives the cosine of the central angle, which
		// times 6366 km is the distance. Two equator points one degree apart give tt ≈ 0.017453
		// and about 111.1 km; identical points give 0.
		double pk = 180 / Math.PI;
		double a1 = lat_a / pk;
		double a2 = lng_a / pk;
		double b1 = lat_b / pk;
		double b2 = lng_b / pk;
		double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
		double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
		double t3 = Math.sin(a1) * Math.sin(b1);
		double tt = Math.acos(t1 + t2 + t3);
		return 6366.0 * tt;
	}



}
