/*
 * Shows one shop's page: a collapsible header with shop details, a three-page pager, a cart
 * container, and favourite and share actions. onCreate shows a progress dialog, binds views, wires
 * listeners, builds the pager fragments, measures header offsets after layout, and then starts the
 * shop-info request. Network callbacks parse JSON into the shop, share and promotion fields and
 * post a code to handler, which is the only place that updates views from those results. A
 * background thread then loads the share thumbnail and reports back through the same handler.
 * ShopCarView reports a scroll fraction, and UpdateChange maps it onto header fades, the icon
 * slide, the search-box width and the discount toggle state.
 */
package com.zennetix.yh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import bean.ShopInfoBean;

import com.amap.map2d.demo.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.tauth.Tencent;

import data.MyPageAdapter;

import frament.FragmentShop;
import frament.FramentRecyclerViewEvaluate;
import frament.FramentRecyclerViewMerchant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import myapp.MyApp;

import myview.ActivityView;
import myview.MyViewPager;
import myview.ShopCarView;
import myview.StarView2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import test1.SortDetailFragment;

import util.CustomProgressDialog2;
import util.DensityUtil;
import util.HttpUtils;
import util.RequestManager;
import util.ShareUtil;

public class ShopGoodListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result codes carried in Message.what. Every network callback and the thumbnail thread posts
     * one of these codes, so all view changes run in handler on the main thread.
     */
    private static final int SHOP_SUCCESS = 1;
    private static final int ERROR = 0;
    private static final int ADD_COLLECT_SUCCESS = 2;
    private static final int DEL_COLLECT_SUCCESS = 3;
    private static final int IMAGE_SUCCESS = 4;
    private View rootView;
    private Context mContext;
    private ImageView topBackgroudImv;
    private ImageView backImv;
    private TextView searchTv;
    private ImageView collectionImv;
    private ImageView shareImv;
    private LinearLayout shopInfoLlay;
    private TextView topShopNameTv;
    private StarView2 scoreView;
    private TextView scoreTv;
    private TextView saleTv;
    private TextView topDeliveryTimeTv, topNoticeTv;
    private TextView shopNameTv;
    private ScrollView scrollView;
    private LinearLayout discountLlay;
    private TextView discountTv;
    private ImageView packLookImv;
    private LinearLayout discountContentLlay;
    private TextView startPriceTv, distributionFeeTv, deliveryTimeTv, distributionTimeTv, noticeTv;
    private ImageView shopIconImv;
    private ImageView topView;
    /**
     * Public and static, so other classes can reach it without an instance. It is reassigned by
     * initView on every onCreate, and onPageSelected rebinds it to the list of the visible page.
     */
    public static ShopCarView shopCarView;
    private LinearLayout dishesLlay;
    private TextView dishesTv;
    private View dishesView;
    private LinearLayout evaluateLlay;
    private TextView evaluateTv;
    private LinearLayout businessLlay;
    private TextView businessTv;
    private MyViewPager viewPager;
    private View evaluateView;
    private View businessView;
    /**
     * This is the same LayoutParams object that searchTv holds. UpdateChange changes its width and
     * applies it again on every scroll callback.
     */
    private RelativeLayout.LayoutParams params;
    private Fragment fragmentOrder;
    private FramentRecyclerViewEvaluate framentEvaluate;
    private FramentRecyclerViewMerchant framentMerchant;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Replaced as a whole by the Gson result of the "cx" array. Its size alone decides whether the
     * promotion rows or hideps are shown.
     */
    private List<ShopInfoBean.MsgBean.CxBean> salesList = new ArrayList<>();
    private ShopInfoBean.MsgBean.ShopinfoBean shopInfoBean = new ShopInfoBean.MsgBean.ShopinfoBean();
    private ShopInfoBean.MsgBean.ShareShopInfoBean shareInfoBean = new ShopInfoBean.MsgBean.ShareShopInfoBean();
    private MyPageAdapter adapter;
    /**
     * moveX and searchX stay 0 until the runnable posted by initData measures rootView. A scroll
     * event that arrives earlier moves nothing.
     */
    private int moveX;
    private int searchX;
    private String shopId = "";
    /**
     * 0 means the shop is not a favourite; any other value means it is. The server value sets it,
     * and only the add and delete success codes change it afterwards. onClick uses it to choose
     * which request to send.
     */
    private int collect = 0;
    /**
     * The background thread fills this in after the shop loads. A bundled drawable replaces a
     * failed download, so it is non-null whenever shareStatus is 0.
     */
    private Bitmap thumb = null;//分享图片
    /**
     * Stays -1 until the thumbnail thread posts IMAGE_SUCCESS. The share button does nothing until
     * then.
     */
    private int shareStatus = -1;
    private String qqAppID = "";
    private String wxAppID = "";
    private String shopLogo;
    private View hideps;
    /**
     * Static and empty until the first successful load. Every SHOP_SUCCESS sets it again to the
     * shop's opentype, converted to text.
     */
    public static String shopOpenType = "";
    /**
     * Created in onClick only when the share info carries a non-empty QQ app id. The QQ share
     * calls in the popup receive it.
     */
    public static Tencent mTencent;
    private PopupWindow popWin;
    private CustomProgressDialog2 customProgressDialog;
    private View popView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_good_list);
        Log.e("Activity:", getClass().getName());
        mContext = this;
        shopId = getIntent().getStringExtra("shopId");
        shopLogo = getIntent().getStringExtra("shopLogo");
        //打开加载框
        customProgressDialog = new CustomProgressDialog2(ShopGoodListActivity.this, "", R.style.CommProgressDialog);
        // Shown before any view is bound. Only the SHOP_SUCCESS or ERROR branch of handler
        // dismisses it, so it stays up for the whole first request.
        customProgressDialog.show();
        WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes(); // 获取Window的LayoutParams
        lp.alpha = 0.7f; // 透明度
        lp.dimAmount = 0.0f; // 黑暗度
        customProgressDialog.getWindow().setAttributes(lp);
        // initView must run first because initLiner, initFragment and initData all use the views
        // it finds. The request is sent last, so its reply always finds the views bound.
        initView();
        initLiner();
        initFragment();
        initData();
        getHttpShopData();
    }

    /**
     * Built while the activity object is constructed on the main thread, so it uses the main
     * looper. The isFinishing check drops results that arrive after the activity has started
     * closing. Returning false also lets Handler.handleMessage run, which does nothing by default.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                    case SHOP_SUCCESS:
                        // Concatenating with "" turns the opentype value into a String for the
                        // static field.
                        shopOpenType = shopInfoBean.getOpentype() + "";
                        if (customProgressDialog != null && customProgressDialog.isShowing()) {
                            customProgressDialog.dismiss();
                        }
                        // Replaces the blurred intent logo set in initView with a blur (radius 15)
                        // of the shop image from the server. The same image, unblurred, goes into
                        // the shop icon.
                        Glide.with(context).load(shopInfoBean.getShopimg()).bitmapTransform(new BlurTransformation(context, 15)).into(topBackgroudImv);
                        Glide.with(mContext).load(shopInfoBean.getShopimg()).placeholder(R.drawable.defaultshop).error(R.drawable.defaultshop).fitCenter().crossFade().into(shopIconImv);
                        topShopNameTv.setText(shopInfoBean.getShopname());
                        scoreView.setCurrentChoose((float) shopInfoBean.getPoint());
                        scoreTv.setText(shopInfoBean.getPoint() + "");
                        saleTv.setText(shopInfoBean.getMonthsellcount() + "");
                        topDeliveryTimeTv.setText(shopInfoBean.getArrivetime());
                        // The top notice always starts with a colon, so an empty notice still
                        // shows ":".
                        topNoticeTv.setText(":" + shopInfoBean.getNotice_info());
                        shopNameTv.setText(shopInfoBean.getShopname());
                        startPriceTv.setText(myApp.getMoneysign() + shopInfoBean.getLimitcost());
                        distributionFeeTv.setText(myApp.getMoneysign() + shopInfoBean.getPscost());
                        distributionTimeTv.setText(shopInfoBean.getStarttime());
                        deliveryTimeTv.setText(shopInfoBean.getArrivetime());
                        noticeTv.setText(shopInfoBean.getNotice_info());
                        // The server's favourite flag sets both the local state and the icon that
                        // the next tap will toggle.
                        collect = shopInfoBean.getCollect();
                        if (collect == 0) {
                            collectionImv.setBackgroundResource(R.drawable.collection);
                        } else {
                            collectionImv.setBackgroundResource(R.drawable.collected);
                        }
                        // With no promotions, both discount rows are removed from layout and
                        // hideps is shown in their place.
                        if (salesList.size() == 0) {
                            discountContentLlay.setVisibility(View.GONE);
                            discountLlay.setVisibility(View.GONE);
                            hideps.setVisibility(View.VISIBLE);
                        } else {
                            discountContentLlay.setVisibility(View.VISIBLE);
                            discountLlay.setVisibility(View.VISIBLE);
                            hideps.setVisibility(View.GONE);
                            // The discount label shows the promotion count, for example "3" for
                            // three entries in cx.
                            discountTv.setText(salesList.size() + "");
                            LinearLayout.LayoutParams cxParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
                            );
                            // Adds one ActivityView per promotion, in server order, each formatted
                            // from its CxBean.
                            for (int i = 0; i < salesList.size(); i++) {
                                ActivityView activityView = new ActivityView(mContext);
                                activityView.setCxFormat(salesList.get(i));
                                discountContentLlay.addView(activityView, cxParams);
                            }
                        }
                        //下载图片
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                Log.e("logo--------", shareInfoBean.getLogo() + "    logo");
                                thumb = HttpUtils.returnBitMap(MyApp.ImgUrl(shareInfoBean.getLogo()));
                                // A failed load falls back to a bundled drawable. Because of this,
                                // the WeChat share paths that read thumb never see null.
                                if (thumb == null) {
                                    thumb = BitmapFactory.decodeResource(getResources(), R.drawable.send_music_thumb);
                                }
                                handler.sendEmptyMessage(IMAGE_SUCCESS);
                            }
                        }.start();
                        break;
                    case IMAGE_SUCCESS:
                        // The share button works only from here on, after thumb has been assigned.
                        shareStatus = 0;
                        break;
                    case ADD_COLLECT_SUCCESS:
                        // Local state and icon change only after the server confirms the add.
                        collect = 1;
                        collectionImv.setBackgroundResource(R.drawable.collected);
                        ToastUtil.showToastByThread(mContext, getString(R.string.collect) + getString(R.string.success));
                        break;
                    case DEL_COLLECT_SUCCESS:
                        collect = 0;
                        collectionImv.setBackgroundResource(R.drawable.collection);
                        ToastUtil.showToastByThread(mContext, getString(R.string.cancel_collect) + getString(R.string.success));
                        break;
                    case ERROR:
                        if (customProgressDialog != null && customProgressDialog.isShowing()) {
                            customProgressDialog.dismiss();
                        }
                        // msg.obj is either the server's "msg" value or a plain error string.
                        // toString covers both.
                        ToastUtil.showToastByThread(mContext, msg.obj.toString());
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Requests details for shopId with the current position and the account uid in the query
     * string and the password as a form parameter. The callbacks never touch views. They only
     * assign fields and post codes to handler.
     */
    public void getHttpShopData() {
        String url = myApp.getWebConfig() + "/index.php?ctrl=app&action=newshopinfo&shopid=" + shopId + "&ios=marketos&datatype=json&lat=" + myApp.getLat() + "&lng=" + myApp.getLng() + "&uid=" + account;
        Log.e("url--shop", url);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pwd", password);
        RequestManager.getInstance(mContext).requestAsyn(url, 2, paramsMap, new RequestManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                Log.e("shop--result", result.toString());
                Message message = new Message();
                try {
                    // Cleared before parsing. If the reply fails to parse, the list stays empty
                    // instead of keeping earlier promotions.
                    salesList.clear();
                    JSONObject jo = new JSONObject(result.toString());
                    // The error flag is compared as the string "false". Any other value is treated
                    // as failure, and the server's "msg" is passed on.
                    if (jo.getString("error").equals("false")) {
                        JSONObject msg = jo.getJSONObject("msg");
                        JSONObject shopinfo = msg.getJSONObject("shopinfo");
                        // "shopinfo", "shareShopInfo" and "cx" are all required. If any is
                        // missing, JSONException is thrown, and the generic exception text is
                        // reported instead.
                        shopInfoBean = new Gson().fromJson(shopinfo.toString(), ShopInfoBean.MsgBean.ShopinfoBean.class);
                        JSONObject shareShopInfo = msg.getJSONObject("shareShopInfo");
                        shareInfoBean = new Gson().fromJson(shareShopInfo.toString(), ShopInfoBean.MsgBean.ShareShopInfoBean.class);
                        JSONArray cx = msg.getJSONArray("cx");
                        salesList = new Gson().fromJson(cx.toString(), new TypeToken<List<ShopInfoBean.MsgBean.CxBean>>() {
                        }.getType());
                        // Posted only after all three fields are assigned, so handler reads a
                        // complete set of shop data.
                        handler.sendEmptyMessage(SHOP_SUCCESS);
                    } else {
                        message.what = ERROR;
                        message.obj = jo.get("msg");
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures show the app's generic network-exception string, not the raw
                    // exception.
                    handler.sendMessage(handler.obtainMessage(ERROR, getString(R.string.http_exception)));
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.e("result", errorMsg);
                handler.sendMessage(handler.obtainMessage(ERROR, errorMsg));
            }
        });
    }

    /**
     * Adds shopId to the account's favourites. Only the error flag of the reply is read; on
     * success, ADD_COLLECT_SUCCESS sets collect to 1 and swaps the icon.
     */
    public void getAddCollect() {
        String url = myApp.getWebConfig() + "/index.php?ctrl=app&source=1&action=addcollect&datatype=json&uid=" + account + "&collectid=" + shopId;
        Log.e("url--add--collect", url);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pwd", password);
        RequestManager.getInstance(mContext).requestAsyn(url, 2, paramsMap, new RequestManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                Log.e("add--collect--result", result.toString());
                Message message = new Message();
                try {
                    salesList.clear();
                    JSONObject jo = new JSONObject(result.toString());
                    if (jo.getString("error").equals("false")) {
                        handler.sendEmptyMessage(ADD_COLLECT_SUCCESS);
                    } else {
                        message.what = ERROR;
                        message.obj = jo.get("msg");
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(ERROR, getString(R.string.http_exception)));
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.e("result", errorMsg);
                handler.sendMessage(handler.obtainMessage(ERROR, errorMsg));
            }
        });
    }

    /**
     * The delete counterpart of getAddCollect. On success, DEL_COLLECT_SUCCESS sets collect back
     * to 0.
     */
    public void getDelCollect() {
        String url = myApp.getWebConfig() + "/index.php?ctrl=app&source=1&action=delcollect&datatype=json&uid=" + account + "&collectid=" + shopId;
        Log.e("url--add--collect", url);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pwd", password);
        RequestManager.getInstance(mContext).requestAsyn(url, 2, paramsMap, new RequestManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                Log.e("del--collect--result", result.toString());
                Message message = new Message();
                try {
                    salesList.clear();
                    JSONObject jo = new JSONObject(result.toString());
                    if (jo.getString("error").equals("false")) {
                        handler.sendEmptyMessage(DEL_COLLECT_SUCCESS);
                    } else {
                        message.what = ERROR;
                        message.obj = jo.get("msg");
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(ERROR, getString(R.string.http_exception)));
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.e("result", errorMsg);
                handler.sendMessage(handler.obtainMessage(ERROR, errorMsg));
            }
        });
    }

    /**
     * The order in which fragments are added fixes the page indices: 0 is the goods page, 1 is
     * evaluations, 2 is merchant info. onPageSelected and the tab clicks in onClick both rely on
     * these indices.
     */
    private void initFragment() {
        fragments.clear();
        // The goods page gets the shop id and the "type" and "shopType" intent extras. The other
        // two pages are created with no arguments.
        fragmentOrder = FragmentShop.newInstance(shopId, getIntent().getStringExtra("type"), getIntent().getStringExtra("shopType"));
        framentEvaluate = new FramentRecyclerViewEvaluate();
        framentMerchant = new FramentRecyclerViewMerchant();
        fragments.add(fragmentOrder);
        fragments.add(framentEvaluate);
        fragments.add(framentMerchant);
        adapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rebinds shopCarView to the list and layout manager of the selected page, read
                // from static fields, so its scroll handling follows the visible list. Then it
                // resets every tab and highlights the selected one in the theme colour.
                switch (position) {
                    case 0:
                        // Page 0 takes its list from SortDetailFragment's static fields, not from
                        // FragmentShop.
                        shopCarView.setContentLv(SortDetailFragment.mGoodRv);
                        shopCarView.setManager(SortDetailFragment.mManager);
                        // The reset must come before the highlight, or it would overwrite the
                        // selected tab's colour.
                        changeChoose();
                        dishesTv.setTextColor(Color.parseColor(color));
                        dishesView.setBackgroundColor(Color.parseColor(color));
                        break;
                    case 1:
                        shopCarView.setContentLv(FramentRecyclerViewEvaluate.mGoodRv);
                        shopCarView.setManager(FramentRecyclerViewEvaluate.mManager);
                        changeChoose();
                        evaluateTv.setTextColor(Color.parseColor(color));
                        evaluateView.setBackgroundColor(Color.parseColor(color));
                        break;
                    case 2:
                        shopCarView.setContentLv(FramentRecyclerViewMerchant.mGoodRv);
                        shopCarView.setManager(FramentRecyclerViewMerchant.mManager);
                        changeChoose();
                        businessTv.setTextColor(Color.parseColor(color));
                        businessView.setBackgroundColor(Color.parseColor(color));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 切换后所有tab及view状态颜色设为默认
    private void changeChoose() {
        dishesTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        dishesView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.normalbk));
        evaluateTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        evaluateView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.normalbk));
        businessTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        businessView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.normalbk));
    }

    private void initData() {
        // Posted so the code runs after layout, when getWidth returns the real width. If
        // DensityUtil.dp returned 150 for 50 on a 1080-pixel-wide root, moveX would be 390. Under
        // the same assumption, with 100 giving 300, searchX would be 780.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                moveX = rootView.getWidth() / 2 - DensityUtil.dp(mContext, 50);
                searchX = rootView.getWidth() - DensityUtil.dp(mContext, 100);
            }
        });
    }

    /**
     * Finds every view and sets the collapsed header state: a blurred intent logo behind it, a
     * 34-unit search box with no background, and the first tab highlighted.
     */
    private void initView() {
        rootView = findViewById(R.id.root_view);
        topBackgroudImv = (ImageView) findViewById(R.id.imv_back_ground_top);
        backImv = (ImageView) findViewById(R.id.imv_back);
        searchTv = (TextView) findViewById(R.id.tv_search);
        searchTv.setBackground(null);
        hideps = findViewById(R.id.hideps);
        // Until the server image arrives, the header shows a blurred copy of the logo passed in
        // the intent, with a loading placeholder first.
        Glide.with(mContext).load(shopLogo).placeholder(R.drawable.loading).crossFade(0).bitmapTransform(new BlurTransformation(context, 15, 5)).into(topBackgroudImv);
        Drawable drawable = getResources().getDrawable(R.drawable.search);
        // setCompoundDrawables needs explicit bounds. Here they are 22 units square, and the icon
        // sits at the right of the text.
        drawable.setBounds(0, 0, DensityUtil.dp(mContext, 22), DensityUtil.dp(mContext, 22));
        searchTv.setCompoundDrawables(null, null, drawable, null);
        params = (RelativeLayout.LayoutParams) searchTv.getLayoutParams();
        // Initial width. UpdateChange restores the same value whenever the scroll fraction is at
        // or below 0.9.
        params.width = DensityUtil.dp(mContext, 34);
        searchTv.setLayoutParams(params);
        collectionImv = (ImageView) findViewById(R.id.imv_collection);
        shareImv = (ImageView) findViewById(R.id.imv_share);
        shopInfoLlay = (LinearLayout) findViewById(R.id.llay_shop_info);
        topShopNameTv = (TextView) findViewById(R.id.tv_top_shop_name);
        scoreView = (StarView2) findViewById(R.id.view_score);
        scoreTv = (TextView) findViewById(R.id.tv_score);
        saleTv = (TextView) findViewById(R.id.tv_sale);
        topDeliveryTimeTv = (TextView) findViewById(R.id.tv_top_delivery_time);
        topNoticeTv = (TextView) findViewById(R.id.tv_top_notice);
        shopNameTv = (TextView) findViewById(R.id.tv_shop_name);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        discountLlay = (LinearLayout) findViewById(R.id.llay_discount);
        discountTv = (TextView) findViewById(R.id.tv_discount);
        packLookImv = (ImageView) findViewById(R.id.imv_pack_look);
        // The tag records the discount toggle: "0" means tapping sends the container to the
        // bottom, and "1" means tapping restores it. UpdateChange rewrites it as the user scrolls.
        packLookImv.setTag("0");
        discountContentLlay = (LinearLayout) findViewById(R.id.llay_discount_content);
        startPriceTv = (TextView) findViewById(R.id.tv_start_price);
        distributionFeeTv = (TextView) findViewById(R.id.tv_distribution_fee);
        deliveryTimeTv = (TextView) findViewById(R.id.tv_delivery_time);
        distributionTimeTv = (TextView) findViewById(R.id.tv_distribution_time);
        noticeTv = (TextView) findViewById(R.id.tv_notice);
        shopIconImv = (ImageView) findViewById(R.id.imv_shop_icon);
        topView = (ImageView) findViewById(R.id.view_top);
        shopCarView = (ShopCarView) findViewById(R.id.shop_car_view);
        dishesLlay = (LinearLayout) findViewById(R.id.llay_dishes);
        dishesTv = (TextView) findViewById(R.id.tv_dishes);
        dishesView = findViewById(R.id.view_dishes);
        evaluateLlay = (LinearLayout) findViewById(R.id.llay_evaluate);
        evaluateTv = (TextView) findViewById(R.id.tv_evaluate);
        evaluateView = findViewById(R.id.view_evaluate);
        businessLlay = (LinearLayout) findViewById(R.id.llay_business);
        businessTv = (TextView) findViewById(R.id.tv_business);
        businessView = findViewById(R.id.view_business);
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        // Gives the cart container the root view, so it can position itself within the whole
        // screen layout.
        shopCarView.setParentView(rootView);
        // The first tab is highlighted here because ViewPager does not call onPageSelected for the
        // page it starts on.
        dishesTv.setTextColor(Color.parseColor(color));
        dishesView.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Routes every header and tab click to onClick. It also passes each scroll fraction from
     * shopCarView to UpdateChange.
     */
    private void initLiner() {
        backImv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        collectionImv.setOnClickListener(this);
        shareImv.setOnClickListener(this);
        discountLlay.setOnClickListener(this);
        topView.setOnClickListener(this);
        dishesLlay.setOnClickListener(this);
        evaluateLlay.setOnClickListener(this);
        businessLlay.setOnClickListener(this);
        shopCarView.setScrollListener(new ShopCarView.OnScrollChangeListener() {
            @Override
            public void scrollChange(float x) {
                UpdateChange(x);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while the activity is finishing are ignored.
        if (!isFinishing()) {
            switch (v.getId()) {
                case R.id.imv_share:
                    // Opens the share sheet only after the thumbnail is ready. The QQ instance is
                    // created only when an app id is present.
                    if (shareStatus == 0 && shareInfoBean != null) {
                        qqAppID = shareInfoBean.getQqshareappid();
                        if (!qqAppID.equals("")) {
                            mTencent = Tencent.createInstance(qqAppID, mContext);
                        }
                        getPopupWindow();
                    }
                    break;
                case R.id.imv_back:
                    finish();
                    break;
                case R.id.imv_collection:
                    // Reads the uid again on every tap, so a login finished elsewhere counts
                    // without reloading the page.
                    account = preferences.getString("uid", "");
                    if (account.equals("")) {
                        Intent intent2 = new Intent(mContext, LoginActivity.class);
                        // Request code 900 is the one onActivityResult checks to reload
                        // credentials.
                        startActivityForResult(intent2, 900);
                    } else {
                        // The current favourite state decides whether this tap adds or removes the
                        // shop.
                        if (collect == 0) {
                            getAddCollect();
                        } else {
                            getDelCollect();
                        }
                    }
                    break;
                case R.id.tv_search:
                    if (shopInfoBean == null) {
                        Toast.makeText(context, "店铺信息错误不能搜索", Toast.LENGTH_SHORT);
                        return;
                    }
                    // The shop data is serialized to JSON and passed, along with shopId, to the
                    // search screen.
                    String shopstr = new Gson().toJson(shopInfoBean);
                    Log.e("zhuanhuanhoud zhide", "" + shopstr);
                    Intent intent = new Intent();
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("shopstr", shopstr);
                    intent.setClass(mContext, ShopSearchGoodsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.llay_discount:
                    // The tag set by UpdateChange decides the direction: "0" sends the container
                    // to the bottom, and any other value restores it.
                    if (packLookImv.getTag().equals("0")) {
                        shopCarView.bottom();
                    } else {
                        shopCarView.recovery();
                    }
                    break;
                case R.id.view_top:
                    shopCarView.recovery();
                    break;
                case R.id.llay_dishes:
                    // The tabs only change page; onPageSelected does the rebinding and
                    // highlighting.
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.llay_evaluate:
                    Log.e("goping", "xxxxxxxxxxxxxx");
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.llay_business:
                    Log.e("llay_business", "xxxxxxxxxxxxxx");
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    }

    /**
     * 方法描述：店铺分享弹窗
     */
    private void getPopupWindow() {
        // Builds a new popup on every call, so listeners and visibility always reflect the current
        // share info.
        popView = LayoutInflater.from(context).inflate(R.layout.popwindow_cx, null);
        popWin = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable, with a non-null background, lets the back key and outside touches close the
        // popup.
        popWin.setFocusable(true);
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.showAtLocation(shareImv, Gravity.BOTTOM, 0, 0);
        // Both the mask view and the cancel text close the popup without sharing.
        View viewzhezhao = popView.findViewById(R.id.view_zhezhao);
        TextView tvcancleshare = (TextView) popView.findViewById(R.id.tv_cancle_share);
        viewzhezhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        tvcancleshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        //qq好友
        LinearLayout ll_qq = (LinearLayout) popView.findViewById(R.id.llqq);
        //qq空间
        LinearLayout ll_qqo = (LinearLayout) popView.findViewById(R.id.llqqo);
        //微信好友
        LinearLayout llwx = (LinearLayout) popView.findViewById(R.id.llwx);
        //微信朋友圈
        LinearLayout llwxp = (LinearLayout) popView.findViewById(R.id.llwxp);
        // An empty app id hides both entries for that platform: QQ friends and QQ space, or WeChat
        // friends and moments.
        qqAppID = shareInfoBean.getQqshareappid();
        wxAppID = shareInfoBean.getWxshareappid();
        if (qqAppID.equals("")) {
            ll_qq.setVisibility(View.GONE);
            ll_qqo.setVisibility(View.GONE);
        } else {
            Log.e("qq分享值", qqAppID + "qqAppID");
        }
        if (wxAppID.equals("")) {
            llwx.setVisibility(View.GONE);
            llwxp.setVisibility(View.GONE);
        }
        // The QQ paths send the logo URL and the shared mTencent instance. The WeChat paths send
        // the downloaded thumb bitmap and the WeChat app id.
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShareUtil.qqfx(ShopGoodListActivity.this, shareInfoBean.getLink(), shareInfoBean.getTitle(), shareInfoBean.getDescr(), shareInfoBean.getLogo(), mTencent, ShareUtil.qqShareListener, myApp.getComnayname());
            }
        });

        ll_qqo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShareUtil.shareToQzone(ShopGoodListActivity.this, shareInfoBean.getLink(), shareInfoBean.getTitle(), shareInfoBean.getDescr(), shareInfoBean.getLogo(), mTencent, ShareUtil.qqShareListener);
            }
        });
        llwx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.e("share", "Link" + shareInfoBean.getLink());
                Log.e("share", "getTitle" + shareInfoBean.getTitle());
                Log.e("share", "getDescr" + shareInfoBean.getDescr());
                Log.e("share", "wxAppID" + shareInfoBean.getWxshareappid());
                // thumb is non-null here because the popup can only open after IMAGE_SUCCESS.
                Log.e("share", "thumb" + thumb.toString());
                ShareUtil.shareToweixin(ShopGoodListActivity.this, shareInfoBean.getLink(), shareInfoBean.getTitle(), shareInfoBean.getDescr(), thumb, wxAppID);
            }
        });
        llwxp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShareUtil.shareToweixinp(ShopGoodListActivity.this, shareInfoBean.getLink(), shareInfoBean.getTitle(), shareInfoBean.getDescr(), thumb, wxAppID);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 900 with result code 1 reloads uid and password from the "userInfo"
        // preferences. The favourite request is not resent; the user taps again.
        if (requestCode == 900 && resultCode == 1) {
            SharedPreferences preferences2 = getSharedPreferences("userInfo", MODE_PRIVATE);
            account = preferences2.getString("uid", "");
            password = preferences2.getString("pass", "");
            Log.e("new uid", account + "|||||||||||||||||||||||||");
        }
    }

    /**
     * Maps the scroll fraction x from shopCarView onto the header. The icon slides and the name
     * fades in between 0.65 and 0.4, the info block fades out between 0.6 and 0.4, and the search
     * box widens above 0.9. The toggle flips at 0.75.
     */
    private void UpdateChange(float x) {
        // At x=0.4 the offset is 0.25*moveX*4 = moveX, which matches the x<0.4 branch, and at
        // x=0.65 it is 0. For x=0.5, the icon shifts 0.6*moveX and the name alpha is 0.6.
        if (x <= 0.65 && x >= 0.4) {
            shopIconImv.setTranslationX((float) ((0.65 - x) * moveX) * 4);
            shopNameTv.setVisibility(View.VISIBLE);
            shopNameTv.setAlpha((float) ((0.65 - x) * 4));
        } else if (x < 0.4) {
            shopIconImv.setTranslationX(moveX);
            shopNameTv.setVisibility(View.VISIBLE);
            shopNameTv.setAlpha(1);
        } else if (x > 0.7) {
            shopIconImv.setTranslationX(0);
            shopNameTv.setVisibility(View.GONE);
            shopNameTv.setAlpha(0);
        }
        if (x <= 0.6 && x >= 0.4) {
            // The alpha rises from 0 at x=0.4 to 1 at x=0.6. For example, x=0.5 gives (0.1)*5 =
            // 0.5.
            shopInfoLlay.setAlpha((float) ((x - 0.4) * 5));
        } else if (x > 0.6) {
            shopInfoLlay.setAlpha(1);
        } else if (x < 0.4) {
            shopInfoLlay.setAlpha(0);
        }
        // Above 0.75, the tag "0" and the look_up image mean a tap on the discount row sends the
        // container down. Otherwise, "1" and pack_up mean a tap restores it.
        if (x > 0.75) {
            packLookImv.setTag("0");
            packLookImv.setImageResource(R.drawable.look_up);
        } else {
            packLookImv.setTag("1");
            packLookImv.setImageResource(R.drawable.pack_up);
        }
        if (x > 0.9) {
            searchTv.setBackgroundResource(R.drawable.good_search);
            // The box grows from zero width just above 0.9 to searchX at 1.0. For example, x=0.95
            // gives half of searchX and alpha 0.5.
            params.width = (int) (searchX * (float) ((x - 0.9) * 10));
            searchTv.setAlpha((float) ((x - 0.9) * 10));
        } else {
            searchTv.setBackground(null);
            params.width = DensityUtil.dp(mContext, 34);
            searchTv.setAlpha(1);
        }
        // The shared params object was changed in place, so it is applied again on every call for
        // the new width to take effect.
        searchTv.setLayoutParams(params);
        //去结算栏
        if (viewPager.getCurrentItem() == 0) {
            // FragmentShop's static views are null until that fragment builds its layout. Until
            // then, only a log line is written.
            if (FragmentShop.orderLlay != null) {
                // Uses the same 0.4 to 0.6 alpha ramp as the info block, so the checkout bar and
                // its cart views fade in step with it.
                if (x < 0.6 && x >= 0.4) {
                    FragmentShop.orderLlay.setVisibility(View.VISIBLE);
                    FragmentShop.orderLlay.setAlpha((float) ((x - 0.4) * 5));
                    FragmentShop.cartNumTv.setAlpha((float) ((x - 0.4) * 5));
                    FragmentShop.cartImv.setAlpha((float) ((x - 0.4) * 5));

                } else if (x < 0.4) {
                    FragmentShop.orderLlay.setVisibility(View.GONE);
                    FragmentShop.orderLlay.setAlpha(0);
                    FragmentShop.cartNumTv.setAlpha(0);
                    FragmentShop.cartImv.setAlpha(0);
                } else if (x >= 0.6) {
                    FragmentShop.orderLlay.setVisibility(View.VISIBLE);
                    FragmentShop.orderLlay.setAlpha(1);
                    FragmentShop.cartNumTv.setAlpha(1);
                    FragmentShop.cartImv.setAlpha(1);
                }
            } else {
                Log.e("_____qita", "------------------------");
            }
        } else if (viewPager.getCurrentItem() == 2) {
            Log.e("_____qitax", "------------------------");
        }
    }
}
