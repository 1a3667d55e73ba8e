/*
 * Runs a search screen for shops and goods. On start it loads the search history from the local
 * NotesService and fetches hot keywords on a background thread. Each search fetches matching shops
 * and goods on a worker thread, which parses the JSON into temshopls and temgood. It then posts a
 * code to the main-thread handler, which copies those lists into shopls and good, the lists the
 * adapters display. init() must run before initLiner() and the listener setup in onCreate, because
 * both use the views and adapters it creates.
 */
package com.zennetix.yh;

import Plugclass.HttpConn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import bean.GoodsBean;
import bean.NotesBean;
import bean.ShopBean;
import bean.ShopdetActivityBean;

import data.NotesAdapter;
import data.SecrahgoodsAdapter;
import data.ShopData3;

import dbclass.NotesService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import myapp.MyApp;
import myapp.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CustomProgressDialog2;
import util.ScrollViewAndListView;
import util.SystemStatusManager;

public class SearchActivity extends Activity {
    private GridView gv;
    private ListView lv;
    private EditText et;
    private TextView tv,tv2,tv_history;
    private Button bt,delbt;
    private ImageView back;
    private ScrollView sc;
	/**
	 * Both static fields are set to the current instance in onCreate, so they point at the most
	 * recently created SearchActivity.
	 */
	public static SearchActivity me = null;
	public static SearchActivity eva = null;
	private LinearLayout ll;
	private ListView lv_shop,lv_goods;
	private Context mcontext;
	public Handler h = null;
	/**
	 * Hot keywords, one map per keyword holding a single "text" entry. The worker in
	 * getgoodsSource fills it, and case 4 of the handler wraps it in an adapter.
	 */
	private List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
	private SimpleAdapter sim_adapter;
	String[] goods={"柴","米","油"};
	List<NotesBean> list;
	private ShopData3 spbd;
	private SecrahgoodsAdapter ga;
	MyApp m = null;
    private NotesService s;
    private NotesService service;
    private String searchvalue;
    private CustomProgressDialog2 customProgressDialog;
    /**
     * Sent with every search request. When it is 1, case 2 replaces the shown results instead of
     * appending to them.
     */
    private int page = 1;
    private JSONArray jarrayshop;
    private JSONArray jarraygood;
    /**
     * shopls and good are the lists the two adapters display; temshopls and temgood are scratch
     * lists that only the network thread fills. Keeping them apart means the worker never touches
     * a list an adapter is reading.
     */
    private List<ShopBean> shopls = new ArrayList<ShopBean>();
    private List<ShopBean> temshopls = new ArrayList<ShopBean>();
    private List<GoodsBean> good = new ArrayList<GoodsBean>();
	private List<GoodsBean> temgood = new ArrayList<GoodsBean>();
	private String areaid = "";
	/**
	 * getHttpSource replaces this with Message.obtain() before each send, so a Message that has
	 * already been dispatched is never reused.
	 */
	private Message message = new Message();
	 /**
	  * Message codes: 1 means the server reported an error (obj holds its text), 2 means shop and
	  * goods results are ready, 3 means a network or parse failure, 4 means hot keywords are
	  * ready, and 5 and 6 resize the shop and goods lists. The handler was created without an
	  * explicit Looper, so it runs on the thread that constructed the activity.
	  */
	 Handler handler = new Handler(new Handler.Callback() {
	        @Override
	        public boolean handleMessage(Message msg) {
	            switch(msg.what){
	            // A server error hides both result lists, shows both empty-state labels and makes
	            // the search button clickable again.
	            case 1:
	                if(customProgressDialog != null && customProgressDialog.isShowing()){
	                        customProgressDialog.dismiss();
	                }
	                    Toast.makeText(mcontext, "" + msg.obj, Toast.LENGTH_LONG).show();
						tv2.setVisibility(View.VISIBLE);
                        lv_goods.setVisibility(View.GONE);
						tv.setVisibility(View.VISIBLE);
						lv_shop.setVisibility(View.GONE);
                        bt.setClickable(true);

	            break;
	            case 2:
					if (customProgressDialog != null
							&& customProgressDialog.isShowing()) {
						customProgressDialog.dismiss();
					}
					// On the first page the old results are dropped, so a new search replaces the
					// previous one rather than growing it.
					if (page == 1) {
						shopls.clear();
						good.clear();
					}
					shopls.addAll(temshopls);
					spbd.setData(shopls);
					if(shopls.size() > 0){
						tv.setVisibility(View.GONE);
						lv_shop.setVisibility(View.VISIBLE);
					}else{
						tv.setVisibility(View.VISIBLE);
						lv_shop.setVisibility(View.GONE);
					}
					// The resize is queued rather than done inline, so it runs after this case
					// returns and the adapter already holds the new data.
					handler.sendEmptyMessage(5);
					good.addAll(temgood);
					ga.setData(good);
					
					if(good.size() > 0){
						tv2.setVisibility(View.GONE);
						lv_goods.setVisibility(View.VISIBLE);
					}else{
						lv_goods.setVisibility(View.GONE);
						tv2.setVisibility(View.VISIBLE);
					}
					handler.sendEmptyMessage(6);
	            break;
	            case 3:
	                if(customProgressDialog != null && customProgressDialog.isShowing()){
	                        customProgressDialog.dismiss();
	                    }	
	                    // A failure only dismisses the dialog and shows a toast; the previously
	                    // shown lists and labels stay as they were.
	                    Toast.makeText(mcontext, "网络错误，请稍后重试", Toast.LENGTH_LONG).show();
	            break;
	            case 4:
	            	// Binds each map's "text" value to R.id.text in item_searchgv, one grid cell
	            	// per keyword.
	            	String[] from = { "text" };
	        		int[] to = { R.id.text};
                   sim_adapter = new SimpleAdapter(mcontext, data_list, R.layout.item_searchgv , from, to);
                   gv.setAdapter(sim_adapter);
	            break;
	            case 5:
					ScrollViewAndListView
							.setListViewHeightBasedOnChildren(lv_shop);
	            break;
	            case 6:
					ScrollViewAndListView
							.setListViewHeightBasedOnChildren(lv_goods);
	            break;
	            default:
	            break;
	            }
	            return false;
	        }
	    });
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The layout must be set before init() calls findViewById.
			setContentView(R.layout.activity_search);
			Log.e("Activity:", getClass().getName());
			m = (MyApp) getApplicationContext();
			ArrayList<Activity> activityList = m.getActivity();
			setTranslucentStatus();
			// Registers this screen in the application's shared activity list.
			activityList.add(this);
			mcontext = this;
			me = this;
			eva = this;
			customProgressDialog = new CustomProgressDialog2(this, "",R.style.CommProgressDialog);
			WindowManager.LayoutParams params =customProgressDialog.getWindow().getAttributes();
			 // The dialog is drawn at 70% opacity, and the window behind it is not dimmed.
			 params.alpha = 0.7f;  
			 params.dimAmount=0f;
			 customProgressDialog.getWindow().setAttributes(params);
			// init() binds the views and creates the adapters, and initLiner() and every listener
			// below depend on them.
			init();
			initLiner();
			
			service = new NotesService(this);
			bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Rapid repeated taps are ignored, and so is input that is empty or only
					// whitespace.
					if(Util.isFastDoubleClick()){
						return;
					}
					if (et.getText().toString().trim().equals("")) {
						return;
					}
					NotesBean user = new NotesBean();
					// The check uses the trimmed text, but the untrimmed text is what gets stored
					// and searched; for example, " rice " is saved and sent with its spaces.
					user.setConcet(et.getText().toString());
					// Each search adds a history row even when the same text is already stored;
					// duplicates are removed only when getData1 reads the history back.
					service.addNote(user);
					ll.setVisibility(View.GONE);
					sc.setVisibility(View.VISIBLE);
					searchvalue = et.getText().toString();
					customProgressDialog.show();
					getHttpSource();
				}
			});
			//清空历史搜索
			delbt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// After the rows are deleted, the history is reloaded from the store and
					// re-bound, and the list is resized to its new content.
					service.delete();
					list = getData1();
					delbt.setVisibility(View.GONE);
					tv_history.setVisibility(View.VISIBLE);
					NotesAdapter adapter = new NotesAdapter(SearchActivity.this, list);
					lv.setAdapter(adapter);
					ScrollViewAndListView.setListViewHeightBasedOnChildren(lv);
				}
			});
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			// Runs in the background; the grid is filled later, when case 4 arrives.
			getgoodsSource();

			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// The keyword is read from the tapped cell's view, not from data_list.
					TextView tv= (TextView) arg1.findViewById(R.id.text);
					searchvalue = tv.getText().toString();
					et.setText(searchvalue);
					et.setSelection(searchvalue.length());
					NotesBean user = new NotesBean();
					user.setConcet(searchvalue);
					service.addNote(user);
					ll.setVisibility(View.GONE);
					sc.setVisibility(View.VISIBLE);
					customProgressDialog.show();
					getHttpSource();
				}
			});
			list = getData1();
			// An empty history shows the label in place of the clear button.
			if(list.size() == 0){
				delbt.setVisibility(View.GONE);
				tv_history.setVisibility(View.VISIBLE);
			}else{
				delbt.setVisibility(View.VISIBLE);
				tv_history.setVisibility(View.GONE);
			}
			NotesAdapter adapter = new NotesAdapter(SearchActivity.this, list);
			lv.setAdapter(adapter);
			ScrollViewAndListView.setListViewHeightBasedOnChildren(lv);
			
			//单击列表输入框赋值
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Unlike a grid tap or the search button, tapping a history entry searches
					// without adding another history row.
					TextView tv= (TextView) arg1.findViewById(R.id.tv);
					
					searchvalue = tv.getText().toString();
					et.setText(searchvalue);
					et.setSelection(searchvalue.length());
					ll.setVisibility(View.GONE);
					sc.setVisibility(View.VISIBLE);
					customProgressDialog.show();
					getHttpSource();
				}
			});
		}

		private void init() {
			tv_history = (TextView) findViewById(R.id.tv_history);
			gv = (GridView)findViewById(R.id.search_gv);
			// A fully transparent selector, so pressed rows show no highlight.
			gv.setSelector(new ColorDrawable(0)); 
			lv =(ListView) findViewById(R.id.search_list);
			lv.setSelector(new ColorDrawable(0)); 
			lv_shop = (ListView)findViewById(R.id.shop_list);
           lv_goods = (ListView)findViewById(R.id.goods_list);
           lv_goods.setSelector(new ColorDrawable(0)); 
		    et = (EditText)findViewById(R.id.search_et);
			tv = (TextView)findViewById(R.id.shop_tv);
			tv2 = (TextView)findViewById(R.id.shop_tv2);
			bt = (Button)findViewById(R.id.searchbt);
			back = (ImageView)findViewById(R.id.search_back);
			delbt = (Button)findViewById(R.id.del_bt);
			sc = (ScrollView)findViewById(R.id.sc);
			ll =(LinearLayout)findViewById(R.id.search_ll);
			LinearLayout ll_top =(LinearLayout)findViewById(R.id.ll_top);
			LinearLayout top = (LinearLayout)findViewById(R.id.top);
			// The theme colour comes from the "colors" preferences and defaults to "#ff6e6e".
			// Color.parseColor throws IllegalArgumentException on a malformed string, and that
			// would fail init().
			SharedPreferences preference = getSharedPreferences("colors", 0);
			String color = preference.getString("color", "#ff6e6e");
			String colorname = preference.getString("colorName", "");
			ll_top.setBackgroundColor(Color.parseColor(color));
			top.setBackgroundColor(Color.parseColor(color));
			delbt.setTextColor(Color.parseColor(color));
			// "_green" and "_yellow" pick the matching drawable; any other name keeps the button's
			// existing background.
			if (colorname != null) {
				if (colorname.equals("_green")) {
					delbt.setBackgroundResource(R.drawable.grayshape_green);
				} else if (colorname.equals("_yellow")) {
					delbt.setBackgroundResource(R.drawable.grayshape_yellow);
				}
			}else{
				delbt.setBackgroundResource(R.drawable.grayshape);
			}
			// The adapters wrap shopls and good, the same lists the handler later updates through
			// setData.
			spbd = new ShopData3(mcontext, shopls, getApplicationContext(),
					lv_shop, 0, lv_shop);
			lv_shop.setAdapter(spbd);
			
			ga = new SecrahgoodsAdapter(this, good,Color.parseColor(color));
			lv_goods.setAdapter(ga);
		}

		public void initLiner() {

			lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int arg2,
						long arg3) {
					if(Util.isFastDoubleClick()){
						return;
					}
					Log.e("lv_shop", "click");
					Intent intent = new Intent();
					// The tapped position indexes shopls directly, which matches the adapter's
					// order. A goodlistmodule of "0" opens the "single" layout, and any other
					// value opens "even".
					intent.putExtra("shopId", shopls.get(arg2).getShopId());
					intent.putExtra("openType", shopls.get(arg2).getOpenType());
					intent.putExtra("shopType", shopls.get(arg2).getShoptype());
					intent.putExtra("shopLogo", shopls.get(arg2).getShopImg());
					if (shopls.get(arg2).getGoodlistmodule().equals("0")){
						intent.putExtra("type", "single");
					}else{
						intent.putExtra("type", "even");
					}
					intent.setClass(SearchActivity.this,
							ShopGoodListActivity.class);
					startActivity(intent);
				}
			});
			lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int arg2,
						long arg3) {
					if(Util.isFastDoubleClick()){
						return;
					}
					Intent intent = new Intent();
					// A goods tap opens the detail screen with both the shop id and the goods id
					// taken from good at the tapped position.
					intent.putExtra("shopId", good.get(arg2).getShopid());
					intent.putExtra("goodId", good.get(arg2).getId());
					intent.setClass(mcontext,
							GoodInformationActivity.class);
					startActivity(intent);
				}
			});
		}
	  /**
	   * Each call creates a new NotesService, stores it in s and returns the history with
	   * duplicate texts removed.
	   */
	  private List<NotesBean> getData1() {
	        s = new NotesService(this);
	        List<NotesBean> data = s.getAllNoteList();
	        SearchActivity.removeDuplicate(data);
	        return data;
	    }
		 /**
		  * Removes duplicates in place and keeps the first occurrence of each text. The inner loop
		  * counts down, so removing index j never shifts an index that has not been checked yet.
		  * For example, [a,b,a,c,b] becomes [a,b,c,b] when i is 0, then [a,b,c] when i is 1. A
		  * null text at position j throws a NullPointerException.
		  */
		 public static void removeDuplicate(List<NotesBean> list) {
			    for ( int  i = 0 ; i < list.size() - 1 ; i ++ )  {
			        for ( int  j = list.size() - 1 ; j > i; j -- )  {
			        	Log.i("11111111111111", ""+list.get(i).getConcet());
			        	Log.i("2222222222", ""+list.get(j).getConcet());
			            if  (list.get(j).getConcet().equals((list.get(i).getConcet())) )  {
			                list.remove(j);
			            } 
			        } 
			    } 
			    System.out.println(list);
			}
		    public void getHttpSource() {
				// Only searchvalue is URL-encoded; the coordinates, areaid and adcode are appended
				// as they are.
				String url = m.getWebConfig()
						+ "/index.php?ctrl=app&source=1&action=newsearchshop&lat="+m.getLat()+"&lng="+m.getLng()+"&searchvalue="
						+ Uri.encode(searchvalue) + "&page=" + page+"&areaid="+areaid
						+"&datatype=json&adcode="+m.getAdcode();
				Log.e("---url", url);
				// The network call and the parsing run off the main thread, and results reach the
				// views only through handler messages.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String str = HttpConn.getStr(url, m);
						// The scratch lists are cleared before parsing. If parsing fails part-way
						// they may hold partial data, but case 3 never reads them.
						temshopls.clear();
		            	temgood.clear();
						try {
							JSONObject json = new JSONObject(str);
							if (json.getString("error").equals("true")) {
								// a Message cannot be sent again once it has been dispatched
								message = Message.obtain();
								message.obj = json.getString("msg");
								message.what = 1;
								handler.sendMessage(message);
							} else {
								// On success, "msg" is an object holding "shoplist" and
								// "goodslist". Any missing required key throws a JSONException,
								// which lands in the catch and sends code 3.
								JSONObject json1 = json.getJSONObject("msg");
								jarrayshop = json1.getJSONArray("shoplist");
								for (int i = 0; i < jarrayshop.length(); i++) {
									ShopBean bb = new ShopBean();
									bb.setGoodlistmodule(jarrayshop
											.getJSONObject(i).getString(
													"goodlistmodule"));
									bb.setShopId(jarrayshop.getJSONObject(i)
											.getString("id"));
									bb.setShopName(jarrayshop.getJSONObject(i)
											.getString("shopname"));
									bb.setJuLi(jarrayshop.getJSONObject(i)
											.getString("juli"));
									bb.setLimitCost(jarrayshop.getJSONObject(i)
											.getString("limitcost"));
									bb.setPoint(jarrayshop.getJSONObject(i)
											.getString("point"));
									bb.setShopImg(jarrayshop.getJSONObject(i)
											.getString("shoplogo"));
									bb.setOpenType(jarrayshop.getJSONObject(i)
											.getString("opentype"));
									bb.setsendtype(jarrayshop.getJSONObject(i)
											.getString("sendtype"));
									bb.setpscost(jarrayshop.getJSONObject(i)
											.getString("pscost"));
									bb.setstarttime(jarrayshop.getJSONObject(i)
											.getString("newstartime"));
									bb.setarrivetime(jarrayshop.getJSONObject(i)
											.getString("arrivetime"));
									bb.setaddress(jarrayshop.getJSONObject(i)
											.getString("address"));
									// A missing or null sellcount is stored as "0".
									bb.setSellcount(jarrayshop.getJSONObject(i)
											.isNull("sellcount") ? "0"
											: jarrayshop.getJSONObject(i).getString("sellcount"));
									bb.setPsimg(jarrayshop.getJSONObject(i)
											.getString("psimg"));
									bb.setShoptype(jarrayshop.getJSONObject(i)
											.getString("shoptype"));
									bb.setOutrange(jarrayshop.getJSONObject(i)
											.getString("outrange"));
									// is_show_ztimg and ztimg are optional. If either is missing,
									// is_show_ztimg is set to null.
									try {
										bb.setIs_show_ztimg(jarrayshop
												.getJSONObject(i).getString(
														"is_show_ztimg"));
										bb.setZtimg(jarrayshop.getJSONObject(i)
												.getString("ztimg"));
									} catch (Exception e) {
										bb.setIs_show_ztimg(null);
									}

									// Each cxlist entry becomes one promotion bean holding its
									// name and imgurl; an empty array gives the shop an empty
									// list.
									JSONArray arraycx = jarrayshop
											.getJSONObject(i)
											.getJSONArray("cxlist");
									List<ShopdetActivityBean> activityBeans = new ArrayList<>();
									if (arraycx != null && arraycx.length() > 0) {
										for (int j = 0; j < arraycx.length(); j++) {

											ShopdetActivityBean shopdetActivityBean = new ShopdetActivityBean();
											shopdetActivityBean
													.setName(arraycx
															.getJSONObject(j)
															.getString("name"));
											shopdetActivityBean
											.setMigurl(arraycx
													.getJSONObject(j)
													.getString(
															"imgurl"));
											activityBeans
													.add(shopdetActivityBean);
										}
									}
									bb.setActivityBeans(activityBeans);
									temshopls.add(bb);
								}
			
									jarraygood =json1.getJSONArray("goodslist");
									for (int i = 0; i < jarraygood.length(); i++) {
										GoodsBean gb = new GoodsBean();
										gb.setShopid(jarraygood
												.getJSONObject(i).getString(
														"shopid"));
										gb.setname(jarraygood
												.getJSONObject(i).getString(
														"name"));
										gb.setOpentype(jarraygood
												.getJSONObject(i).getString(
														"opentype"));
										gb.setsellcount(jarraygood
												.getJSONObject(i).getString(
														"sellcount"));
										// The cost string is parsed as a float. A non-numeric
										// value throws NumberFormatException, which the generic
										// catch below turns into code 3.
										gb.setcost(Float.valueOf(jarraygood
												.getJSONObject(i).getString(
														"cost")));
										gb.setInstro(jarraygood
												.getJSONObject(i).getString(
														"instro"));
										gb.setimg(jarraygood
												.getJSONObject(i).getString(
														"img"));
										gb.setShopType(jarraygood
												.getJSONObject(i).getString(
														"shoptype"));
										gb.setLimitcost(jarraygood
												.getJSONObject(i).getString(
														"limitcost"));
										gb.setOutrange(jarraygood
												.getJSONObject(i).getString(
														"outrange"));
										gb.setGoodlistmodule(jarraygood
												.getJSONObject(i).getString(
														"goodlistmodule"));
										gb.setShopname(jarraygood
												.getJSONObject(i).getString(
														"shopname"));
										gb.setCxnum(jarraygood
												.getJSONObject(i).getString(
														"cxnum"));
										gb.setId(jarraygood
												.getJSONObject(i).getString(
														"id"));
										Log.e("解析------ID", "" + jarraygood
												.getJSONObject(i).getString(
														"id"));
										temgood.add(gb);
									}
						
								// Sent only after both arrays have been fully parsed, so case 2
								// never sees half a response.
								handler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(3);
						}
					}
				}).start();
			}
		    
		    /**
		     * Returns data_list at once, before the thread has filled it, so the returned list
		     * starts empty. The grid is populated only when case 4 runs.
		     */
		    public   List<Map<String, Object>> getgoodsSource() {
			  new Thread() {
			    @Override
			    public void run() {
			     super.run();
			     String url =m.getWebConfig()+"/index.php?ctrl=app&source=1&action=searchhotkey&datatype=json";
			     String str = HttpConn.getStr(url, m);
			     try {
						JSONObject json = new JSONObject(str);
						if (json.getString("error").equals("true")) {
							message.what = 1;
							message.obj = json.getString("msg");
						} else {
							JSONArray jarray = json.getJSONArray("msg");
							for (int i = 0; i < jarray.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("text", jarray.getJSONObject(i).getString("name"));
								// data_list is added to on this worker thread, and the
								// SimpleAdapter that reads it is created later, in case 4 on the
								// handler's thread.
								data_list.add(map);
							}							
							handler.sendEmptyMessage(4);
						}
					} catch (JSONException e) {
						// Only JSONException is caught here, and it shows the same network-error
						// toast as a failed search.
						e.printStackTrace();
						handler.sendEmptyMessage(3);
					}

			    }

			    @Override
			    public synchronized void start() {
			     super.start();
			    };
			   }.start();
			   return data_list;
			  }

	 public void setTranslucentStatus() {
			// On API 19 and above, the translucent-status flag lets the layout draw beneath the
			// status bar.
			if (Build.VERSION.SDK_INT >= 19) { // 4.4透明状态栏
				Window win = getWindow();
				WindowManager.LayoutParams winParams = win.getAttributes();
				final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				winParams.flags |= bits;
				win.setAttributes(winParams);
			}
			SystemStatusManager tintManager = new SystemStatusManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// Resource 0 gives the status-bar tint no background.
			tintManager.setStatusBarTintResource(0);// 状态栏无背景
		}
}
