/*
 * Shows the signed-in user's errand orders as a paged, pull-to-refresh list, with action buttons
 * on each row that the server chooses per order. getHttpData posts the account and page number on
 * a worker thread and parses the JSON reply into dataListTemporary. It then sends one of the
 * message codes to handler, which runs on the thread that built the activity and updates the
 * views. The page field is shared by the refresh, load-more, result and order-action paths, and
 * every path that reloads or reverts it goes through the handler. Button clicks either open
 * another screen or send code 6, which asks for confirmation and then posts the order operation.
 */
package com.lorbetec.orderinformation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import bean.PaoTuiBean;

import com.amap.map2d.demo.util.ToastUtil;
import com.zennetix.yh.BaseActivity;
import com.zennetix.yh.LoginActivity;
import com.zennetix.yh.PayBalanceAcivity;
import com.zennetix.yh.R;
import com.zennetix.yh.RunActivity3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.location.BottomMenu;
import com.lorbetec.Lstview.XListView;
import com.lorbetec.order.PingActivity;
import com.lorbetec.order.RefundActivity;
import com.lorbetec.order.RefundInformationActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import myapp.MyApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CustomProgressDialog2;
import util.DensityUtil;
import util.HttpUtils;
import util.MyFlowLayout;
import util.SystemStatusManager;

public class PaoTuiOrderActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Message codes used with handler; code 6 is used as a bare literal for the confirm-then-post
	 * order operation and must not be reused for a new constant.
	 */
	private static final int ERROR = 0;
	private static final int IS_NULL = 1;
	private static final int CONTENT_LIST = 2;
	private static final int NOT_MORE_DATA = 3;
	private static final int NETWORK_ERROR = 4;
	private static final int ORDER_OPERATION = 5;
	private CustomProgressDialog2 customProgressDialog;
	private View top;
	private ImageView finish_order;
	private LinearLayout llay_paotui_login;
	private TextView waitLoginTv;
	private LinearLayout llay_paotui_kongbai;

	private TextView tv_notice_paotui;
	private TextView tv_cancle_paotui;
	private TextView tv_waitfor;
	MyFlowLayout myfl_operation_paotui;
	/**
	 * One-based page requested by the next fetch; refresh sets it to 1, load-more increments it,
	 * and empty or failed later pages decrement it again.
	 */
	private int page = 1;
	private XListView lv_paotui_order;
	/**
	 * Rows shown by the adapter; it is filled only on the handler thread by appending each fetched
	 * page.
	 */
	private List<PaoTuiBean.MsgBean> dataLists = new ArrayList<PaoTuiBean.MsgBean>();
	/**
	 * Holds the last parsed page; the worker thread replaces it and the CONTENT_LIST case appends
	 * it to dataLists.
	 */
	private List<PaoTuiBean.MsgBean> dataListTemporary = new ArrayList<>();
	private MyPaoTuiAdpater adpater;
	private BottomMenu menu;
	/**
	 * One Intent is reused for every navigation, so extras put by earlier clicks remain on it
	 * until overwritten.
	 */
	private Intent intent = new Intent();
	private Bundle bundle = new Bundle();
	private String orderid;
	private View popView;
	private PopupWindow popWin;
	private String explain;
	/**
	 * Order whose button was clicked last, set before TanChuKuang or operationAlert reads it.
	 */
	private PaoTuiBean.MsgBean msgBean;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_paotui_order_list);
		//加载动画
		customProgressDialog = new CustomProgressDialog2(this, "",
				R.style.CommProgressDialog);
		// The loading dialog is shown before the first fetch; each result case from ERROR through
		// NETWORK_ERROR dismisses it.
		customProgressDialog.show();
		WindowManager.LayoutParams params = customProgressDialog.getWindow()
				.getAttributes();
		// The dialog is drawn at 70% opacity and dimAmount 0 leaves the screen behind it undimmed.
		params.alpha = 0.7f;
		params.dimAmount = 0f;
		customProgressDialog.getWindow().setAttributes(params);
		initView();
		setTranslucentStatus();
		getHttpData();
	}

	private void initView() {
		menu = (BottomMenu) findViewById(R.id.PaoTui_BottomMenu);
		menu.SetOn("order");
		top = findViewById(R.id.top);
		top.setBackgroundColor(Color.parseColor(color));
		llay_paotui_login = (LinearLayout) findViewById(R.id.llay_paotui_login);
		waitLoginTv = (TextView) findViewById(R.id.waitlogin);
		llay_paotui_kongbai = (LinearLayout) findViewById(R.id.llay_paotui_kongbai);
		lv_paotui_order = (XListView) findViewById(R.id.lv_paotui_order);
        finish_order = (ImageView) findViewById(R.id.finish_order);
		myfl_operation_paotui = (MyFlowLayout) findViewById(R.id.myfl_operation_paotui);
		adpater = new MyPaoTuiAdpater();
		lv_paotui_order.setAdapter(adpater);
		lv_paotui_order.setPullLoadEnable(true);
		lv_paotui_order.setXListViewListener(this);
		finish_order.setOnClickListener(this);
		lv_paotui_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Adapter positions are shifted by one from dataLists indexes, so position 1 opens
				// index 0; any position that maps outside the list returns without navigating.
				int num=position-1;
			if(num<0 || num>=dataLists.size()){return;}
			PaoTuiBean.MsgBean ob= dataLists.get(num);
			orderid=ob.getId();
			intent.setClass(context,OrderInformationActivity2.class);
				intent.putExtra("orderid",orderid);
				intent.putExtra("shopname",ob.getShopname());
				startActivity(intent);

			}
		});
	}

	private void getHttpData() {
		// The account fields are filled from the userInfo preferences only when empty; missing
		// keys give empty strings, which the server then judges.
		if(account.equals("")){
			preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			account =  preferences.getString("uid","");
			password =  preferences.getString("pass","");
		}
		// Only uid and page go in the query string; the password is sent separately in the POST
		// body.
		final String url = myApp.getWebConfig()+"/index.php?ctrl=app&action=newPaotuiorder&ordershowtype=&uid="+account+"&page="+page+"&datatype=json&version="+MyApp.Codeversion;
		Log.e("获取到了跑腿订单的接口","跑腿订单的接口为:" + url);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = HttpUtils.doPost(url, "&pwd=" + password, myApp);
					Message message = new Message();
						try {
							// Cleared first so that a reply that fails to parse leaves no rows
							// from an earlier page to be appended.
							dataListTemporary.clear();
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getString("error").equals("false")) {
								JSONArray msgArray = jsonObject.getJSONArray("msg");
								dataListTemporary = new Gson().fromJson(msgArray.toString(), new TypeToken<List<PaoTuiBean.MsgBean>>() {
								}.getType());
								// An empty msg array means "no orders" on page 1 but "no more
								// orders" on later pages, so only the latter path rolls page back.
								if (dataListTemporary.size() == 0) {
									if (page == 1) {
										handler.sendEmptyMessage(IS_NULL);
									} else {
										handler.sendEmptyMessage(NOT_MORE_DATA);

									}
								} else {
									handler.sendEmptyMessage(CONTENT_LIST);
								}
							} else {
								// On page 1 the server's msg is forwarded for display, because it
								// may be "nologin"; on later pages any server error is treated as
								// the end of the data.
								if (page == 1) {
									message.what = ERROR;
									message.obj = jsonObject.get("msg");
									handler.sendMessage(message);
								} else {
									handler.sendEmptyMessage(NOT_MORE_DATA);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(NETWORK_ERROR);

						}


				}
			}).start();
	}

	@Override
	public void onRefresh() {
		// Both refresh and load-more wait 2000 ms before fetching; onLoad then stops the list's
		// indicators right after the request starts, not when the reply arrives.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getHttpData();
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		lv_paotui_order.stopRefresh();
		lv_paotui_order.stopLoadMore();
		// Stamps the list with the current local time as the last refresh time.
		lv_paotui_order.setRefreshTime(GetTime());
	}

	private String GetTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
		String date = sDateFormat.format(new Date());
		return date;
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances to the next page; if that page comes back empty or with a server error,
				// NOT_MORE_DATA decrements it. For example, page 3 empty sets page back to 2, so
				// the next load-more asks for 3 again.
				page++;
				getHttpData();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Built with the callback only, so it uses the looper of the thread that creates the activity;
	 * all view changes and dataLists edits happen here.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
				case ERROR:
					if (customProgressDialog != null && customProgressDialog.isShowing()) {
						customProgressDialog.dismiss();
					}
					lv_paotui_order.setVisibility(View.GONE);
					llay_paotui_kongbai.setVisibility(View.GONE);
					llay_paotui_login.setVisibility(View.GONE);
					String obj = message.obj.toString();
					// A "nologin" error swaps in the login panel whose button opens LoginActivity;
					// any other error text shows the blank panel and a toast.
					if (obj.equals("nologin")) {
						waitLoginTv.setBackgroundColor(Color.parseColor(color));
						llay_paotui_login.setVisibility(View.VISIBLE);
						waitLoginTv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								intent.setClass(PaoTuiOrderActivity.this, LoginActivity.class);
								startActivity(intent);
							}
						});
					} else {
						llay_paotui_kongbai.setVisibility(View.VISIBLE);
						ToastUtil.showToastByThread(context, obj + "");
					}
					break;
				case IS_NULL:
					if (customProgressDialog != null && customProgressDialog.isShowing()) {
						customProgressDialog.dismiss();
					}
					lv_paotui_order.setVisibility(View.GONE);
					llay_paotui_login.setVisibility(View.GONE);
					llay_paotui_kongbai.setVisibility(View.VISIBLE);
					ToastUtil.showToastByThread(context, "没有订单");
					break;
				case CONTENT_LIST:
					if (customProgressDialog != null && customProgressDialog.isShowing()) {
						customProgressDialog.dismiss();
					}
					llay_paotui_login.setVisibility(View.GONE);
					llay_paotui_kongbai.setVisibility(View.GONE);
					lv_paotui_order.setVisibility(View.VISIBLE);
					// Page 1 replaces the list (initial load, refresh or post-operation reload);
					// later pages append to it.
					if (page == 1) {
						dataLists.clear();
					}
					dataLists.addAll(dataListTemporary);
					lv_paotui_order.setVisibility(View.VISIBLE);
					adpater.setData(dataLists);
					break;
				case NOT_MORE_DATA:
					if (customProgressDialog != null && customProgressDialog.isShowing()) {
						customProgressDialog.dismiss();
					}
					ToastUtil.showToastByThread(context, "没有更多订单");
					// 这一页没有取到，下次仍取这一页
					page--;
					break;
				case NETWORK_ERROR:
					if (customProgressDialog != null && customProgressDialog.isShowing()) {
						customProgressDialog.dismiss();
					}
					ToastUtil.showToastByThread(context, "网络延迟,请稍后重试");
					// Page 1 is never decremented, so a failed first load retries page 1 and a
					// failed page 4 falls back to 3.
					if (page > 1) {
						page--;
					}
					break;
				// Entered from the order buttons with a bundle carrying operation, orderid and
				// title; nothing is posted until the user confirms the dialog.
				case 6:
					final String operationUrl = myApp.getWebConfig() + "/index.php?ctrl=app&action=paotuiorderop&operation=" + message.getData().getString("operation")
							+ "&orderid=" + message.getData().getString("orderid") + "&uid=" + account + "&datatype=json";
					new AlertDialog.Builder(PaoTuiOrderActivity.this).setTitle(message.getData().getString("title")).setNegativeButton("取消", null)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									new Thread() {
										public void run() {
											Message reply = handler.obtainMessage(ORDER_OPERATION);
											try {
												JSONObject jsonObject = new JSONObject(HttpUtils.doPost(operationUrl, "&pwd=" + password, myApp));
												// obj stays null on success and carries the server's
												// msg on failure, which is how ORDER_OPERATION tells
												// the two apart.
												reply.obj = jsonObject.getString("error").equals("false") ? null : jsonObject.getString("msg");
											} catch (JSONException e) {
												reply.obj = "网络延迟,请稍后重试";
											}
											handler.sendMessage(reply);
										}
									}.start();
								}
							}).show();
					break;
				case ORDER_OPERATION:
					if (message.obj != null) {
						ToastUtil.showToastByThread(context, message.obj.toString());
					} else {
						// A successful operation reloads from page 1, so any later pages already
						// shown are dropped and the list reflects the order's new state.
						page = 1;
						getHttpData();
					}
					break;
			}
			return false;
		}
	});

	/**
	 * 设置透明状态栏
	 */
	private void setTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			// On API 19 and above the status bar is made translucent so the tinted bar from
			// SystemStatusManager can show through.
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}

		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.finish_order:
				finish();
				break;
		}
	}

	/**
	 * Adds one button for an order action to a row's flow layout; its look comes from the action's
	 * style and its behaviour from its dotype.
	 */
	private void initFlowLayoutView(MyFlowLayout myFlowLayout, final PaoTuiBean.MsgBean.BtnarrBean operation, final PaoTuiBean.MsgBean msgBean) {
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sizes are given in dp and converted to pixels: a 70 by 30 dp button with 10 dp left, 7
		// dp top and 10 dp bottom margins.
		lp.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 7), 0,
				DensityUtil.dip2px(context, 10));
		//边框宽度高度
		lp.height = DensityUtil.dip2px(context, 30);
		lp.width = DensityUtil.dip2px(context, 70);

		final TextView tv = new TextView(context);
		tv.setText(operation.getText());
		// Style "1" is black text on the line2 frame, "2" is white text on a filled background and
		// "3" is theme-coloured text on an outlined border. The green and yellow variants follow
		// colorName, and any other style keeps the default TextView look.
		if (operation.getStyle().equals("1")) {
			tv.setTextColor(ContextCompat.getColor(context, R.color.black));
			tv.setBackgroundResource(R.drawable.line2);

		} else if (operation.getStyle().equals("2")) {
			tv.setTextColor(ContextCompat.getColor(context, R.color.white));
			if (colorName != null) {
				if (colorName.equals("_green")) {
					tv.setBackgroundResource(R.drawable.line3_green);
				} else if (colorName.equals("_yellow")) {
					tv.setBackgroundResource(R.drawable.line3_yellow);
				} else {
					tv.setBackgroundResource(R.drawable.line3);
				}
			} else {
				tv.setBackgroundResource(R.drawable.line3);
			}


		} else if (operation.getStyle().equals("3")) {
			tv.setTextColor(Color.parseColor(color));
			if (colorName != null) {
				if (colorName.equals("_green")) {
					tv.setBackgroundResource(R.drawable.order_border_green);
				} else if (colorName.equals("_yellow")) {
					tv.setBackgroundResource(R.drawable.order_border_yellow);
				} else {
					tv.setBackgroundResource(R.drawable.order_border_normal);
				}
			} else {
				tv.setBackgroundResource(R.drawable.order_border_normal);
			}
		}
		tv.setTextSize(12);
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(lp);
		myFlowLayout.addView(tv);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				// The shared bundle is cleared and then passed to the message, so each click sends
				// only its own operation, title and orderid.
				bundle.clear();
				orderid = msgBean.getId();
				// Stored on the activity because TanChuKuang and operationAlert read msgBean, not
				// the row's local copy.
				PaoTuiOrderActivity.this.msgBean = msgBean;
				Log.e("operation.getDotype()",operation.getDotype()+"8888888888");
				switch (operation.getDotype()) {
					case "1": //接单
						intent.setClass(BaseActivity.context, RunActivity3.class);
						BaseActivity.context.startActivity(intent);
						break;
					// Dotypes "2", "6" and "8" all go through handler code 6 and differ only in
					// the operation name sent to the server and the dialog title.
					case "2"://取消订单
						message.what=6;
						bundle.putString("operation", "closeorder");
						bundle.putString("title", "取消订单");
						bundle.putString("orderid", msgBean.getId());
						message.setData(bundle);
						handler.sendMessage(message);
						break;
					// Dotype "3" does not post an operation; its dialog leads to RefundActivity
					// with the order's id and total cost.
					case "3":
						operationAlert("确认取消订单?", "取消订单");
						break;
					case "4": //付款
						intent.putExtra("orderid", msgBean.getId());
						intent.putExtra("paytype", "order");
						intent.putExtra("waitpay_cost", "");
						intent.putExtra("shopname","跑腿订单");
						intent.setClass(BaseActivity.context, PayBalanceAcivity.class);
						BaseActivity.context.startActivity(intent);
						break;
					case "5": //申请退款
						intent.putExtra("orderid", msgBean.getId());
						intent.setClass(BaseActivity.context, RefundInformationActivity.class);
						BaseActivity.context.startActivity(intent);
						break;
					case "6": //确认收货
						message.what=6;
						bundle.putString("operation", "sureorder");
						bundle.putString("title", "确认收货");
						bundle.putString("orderid", msgBean.getId());
						message.setData(bundle);
						handler.sendMessage(message);
						break;
					case "7": //评价
						intent.putExtra("orderid", orderid);
						intent.setClass(context, PingActivity.class);
						context.startActivity(intent);
						break;
					case "8"://删除订单
						message.what=6;
						bundle.putString("operation", "delorder");
						bundle.putString("title", "删除订单");
						bundle.putString("orderid", msgBean.getId());
						message.setData(bundle);
						handler.sendMessage(message);
						break;
					case "10"://联系客服
						TanChuKuang();
				}
			}
		});
	}

	/**
	 * Opens a dialog showing the explain text with a button that opens the dialer with the order's
	 * kefuphone.
	 */
	private void TanChuKuang() {
		SharedPreferences preference=context.getSharedPreferences("colors",Context.MODE_PRIVATE);
		List<PaoTuiBean.MsgBean.BtnarrBean> butons = msgBean.getBtnarr();
		// The loop leaves explain set to the last button's value; an empty button list keeps
		// whatever explain held before.
		for (int i = 0; i < butons.size(); i++) {
			explain = butons.get(i).getExplain();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = LayoutInflater.from(this).inflate(R.layout.ali_orderitem4, null);
		TextView view= (TextView) v.findViewById(R.id.content_paotui);
		view.setText(explain);

		// This local color shadows the inherited field and comes from the "colors" preferences,
		// with "#ff6e6e" as the default.
		String color=preference.getString("color","#ff6e6e");
		TextView btn_sure = (TextView) v.findViewById(R.id.tv_lianxi_kefu);
		btn_sure.setTextColor(Color.parseColor(color));
		TextView btn_cancel = (TextView) v.findViewById(R.id.tv_cancle_tishi);
		final Dialog dialog = builder.create();
		dialog.show();

		// The custom view is set on the window after show(), once the dialog's window exists.
		dialog.getWindow().setContentView(v);
		//弹出的“呼叫客服”的坚挺
		btn_sure.setOnClickListener(new View.OnClickListener(){
               @Override
						public void onClick(View view){
			   dialog.dismiss();
				String phone = msgBean.getKefuphone();
				// ACTION_DIAL only fills in the number in the dialer; the user still places the
				// call.
				Intent call = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + phone));
				startActivity(call);
			   }
		});
		//取消对话框
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}



	private AlertDialog alertDialog;

	/**
	 * Shows a dialog whose notice and action text come from the caller; the action text opens
	 * RefundActivity, and the other button only closes the dialog.
	 */
	private void operationAlert(String noticeStr, String str) {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		//允许对话框获取焦点和输入法
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		Window window = alertDialog.getWindow();
		//设置布局
		window.setContentView(R.layout.ali_orderitem5);
		tv_cancle_paotui = (TextView) window.findViewById(R.id.tv_cancle_paotui);
		tv_waitfor = (TextView) window.findViewById(R.id.tv_waitfor);
		tv_notice_paotui = (TextView) window.findViewById(R.id.tv_notice_paotui);
		tv_notice_paotui.setText(noticeStr);
		tv_cancle_paotui.setText(str);
		tv_cancle_paotui.setTextColor(Color.parseColor(color));
		tv_cancle_paotui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not dismissed here, so it is still open when the user returns from
				// RefundActivity.
				intent.putExtra("orderid", orderid);
				intent.putExtra("allcost", msgBean.getAllcost());
				intent.setClass(BaseActivity.context, RefundActivity.class);
				BaseActivity.context.startActivity(intent);

			}
		});
		tv_waitfor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

	}

	/**
	 * Caches the row's child views in the row's tag so a recycled row is not searched again with
	 * findViewById.
	 */
	class ViewHolder {
		private TextView tv_mais;
		private TextView tv_leixing;
		private TextView tv_zhuangtai;
		private TextView tv_xiadan_time;
		private TextView tv_address_quhuo;
		private TextView tv_names;
		private TextView tv_phones;
		private TextView tv_shouhuo_address;
		private TextView tv_shouhuo_name;
		private TextView tv_shouhuo_phones;
		private MyFlowLayout myfl_operation_paotui;
		private LinearLayout ll_contnents;
	}

	/**
	 * Reads the activity's dataLists directly for count, items and binding; setData stores the
	 * reference and triggers a redraw.
	 */
	private class MyPaoTuiAdpater extends BaseAdapter {
		private List<PaoTuiBean.MsgBean> dataList;

		public MyPaoTuiAdpater() {

		}

		public void setData(List<PaoTuiBean.MsgBean> dataList) {
			this.dataList = dataList;
			notifyDataSetChanged();
		}


		@Override
		public int getCount() {
			return dataLists.size();
		}

		@Override
		public Object getItem(int position) {
			return dataLists.get(position);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0; clicks are resolved by position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(PaoTuiOrderActivity.this).inflate(R.layout.paotui_item, null);
				holder.tv_mais = (TextView) convertView.findViewById(R.id.tv_mais);
				holder.tv_leixing = (TextView) convertView.findViewById(R.id.tv_leixing);
				holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
				holder.tv_xiadan_time = (TextView) convertView.findViewById(R.id.tv_xiadan_time);
				holder.tv_address_quhuo = (TextView) convertView.findViewById(R.id.tv_address_quhuo);
				holder.tv_names = (TextView) convertView.findViewById(R.id.tv_names);
				holder.tv_phones = (TextView) convertView.findViewById(R.id.tv_phones);
				holder.tv_shouhuo_address = (TextView) convertView.findViewById(R.id.tv_shouhuo_address);
				holder.tv_shouhuo_name = (TextView) convertView.findViewById(R.id.tv_shouhuo_name);
				holder.tv_shouhuo_phones = (TextView) convertView.findViewById(R.id.tv_shouhuo_phones);
				holder.myfl_operation_paotui = (MyFlowLayout) convertView.findViewById(R.id.myfl_operation_paotui);
				holder.ll_contnents = (LinearLayout) convertView.findViewById(R.id.ll_contnents);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Paotuitype "1" shows the shop name and phone section; any other value hides it and
			// labels the row differently.
			if (dataLists.get(position).getPaotuitype().equals("1")) {
				holder.ll_contnents.setVisibility(View.VISIBLE);
				holder.tv_mais.setText("帮我送");
				holder.tv_names.setText(dataLists.get(position).getShopname());
				holder.tv_phones.setText(dataLists.get(position).getShopphone());

			} else {
				holder.ll_contnents.setVisibility(View.GONE);
				holder.tv_mais.setText("帮我买");
			}
			holder.tv_leixing.setText(dataLists.get(position).getContent());
			holder.tv_zhuangtai.setText(dataLists.get(position).getOrderwuliustatus());
			holder.tv_zhuangtai.setTextColor(Color.parseColor(BaseActivity.color));
			holder.tv_xiadan_time.setText(dataLists.get(position).getAddtime());
			holder.tv_address_quhuo.setText(dataLists.get(position).getShopaddress());
			holder.tv_shouhuo_address.setText(dataLists.get(position).getBuyeraddress());
			holder.tv_shouhuo_name.setText(dataLists.get(position).getBuyername());
			holder.tv_shouhuo_phones.setText(dataLists.get(position).getBuyerphone());
			PaoTuiBean.MsgBean msgBean = dataLists.get(position);
			List<PaoTuiBean.MsgBean.BtnarrBean> buton = msgBean.getBtnarr();
			//按钮
			holder.myfl_operation_paotui.removeAllViews();
			for (int i = 0; i < buton.size(); i++) {
				initFlowLayoutView(holder.myfl_operation_paotui, buton.get(i), msgBean);
			}
			return convertView;

		}


	}

}
