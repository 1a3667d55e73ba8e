/*
 * Runs a shop's ordering page. onCreate fetches the shop's goods and writes every good and format
 * into the local cart table. The goods are then shown in a SortDetailFragment, while the bottom
 * bar shows the count, the total, an expandable cart list and the settle button. Cart changes
 * arrive three ways: as EventCartMessage events, from the plus and minus buttons of the cart list,
 * and as a local CART_BROADCAST. Each ends in refreshCart, which rereads the table and redraws the
 * bar and the goods list. The goods must be in the table before CartChange can count them, so
 * putGoods runs before GOODS_SUCCESS is sent.
 */
package frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import Plugclass.HttpConn;

import bean.CartGoodBean;
import bean.GoodListBean;

import com.amap.map2d.demo.util.ToastUtil;
import com.google.gson.Gson;
import com.zennetix.yh.CarOrderActivity;
import com.zennetix.yh.R;

import dbutil.CartChangeDataBase;
import dbutil.DBUtil;

import java.util.ArrayList;
import java.util.List;

import myapp.MyApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import test1.SortDetailFragment;

import util.CartChange;
import util.EventCartMessage;

/**
 * 店铺点菜页：分类商品（SortDetailFragment）和购物车栏（数量、合计、购物车列表、去结算）
 */
public class FragmentShop extends Fragment implements View.OnClickListener {
	private static final int GOODS_SUCCESS = 1;
	private static final int ERROR = 0;
	/**
	 * These are static, so other classes can reach the bar and the cart icon. They point at the
	 * views made by the latest onCreateView.
	 */
	public static LinearLayout orderLlay;
	public static TextView cartNumTv;
	public static ImageView cartImv;
	private TextView totalTv;
	private LinearLayout cartListLlay;
	private String shopId;
	private String shopName = "";
	private MyApp myApp;
	/**
	 * Null until the goods have loaded, and until then onEvent ignores cart events.
	 */
	private ArrayList<GoodListBean.MsgBean.GoodsBean> goodList;
	private SortDetailFragment sortFragment;

	public static FragmentShop newInstance(String shopId, String type, String shopType) {
		FragmentShop fragment = new FragmentShop();
		Bundle args = new Bundle();
		args.putString("shopId", shopId);
		args.putString("type", type);
		args.putString("shopType", shopType);
		fragment.setArguments(args);
		return fragment;
	}

	// 下单后（CarOrderActivity）购物车变了
	private BroadcastReceiver cartReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshCart();
		}
	};

	/**
	 * A reply that arrives after the fragment left its activity is dropped.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (getActivity() == null) {
				return false;
			}
			switch (msg.what) {
				case GOODS_SUCCESS:
					// The goods list is built only once the load succeeds. commitAllowingStateLoss
					// lets the transaction commit even after the activity saved its state.
					sortFragment = SortDetailFragment.newInstance(shopId, getArguments().getString("type"), goodList);
					getChildFragmentManager().beginTransaction().replace(R.id.fl_sort, sortFragment).commitAllowingStateLoss();
					refreshCart();
					break;
				case ERROR:
					ToastUtil.showToastByThread(getActivity(), msg.obj.toString());
					break;
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shopId = getArguments().getString("shopId");
		myApp = (MyApp) getActivity().getApplication();
		// Registering here rather than in onCreateView keeps events and broadcasts arriving while
		// the view is gone. Both registrations are undone in onDestroy.
		EventBus.getDefault().register(this);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cartReceiver, new IntentFilter("android.intent.action.CART_BROADCAST"));
		// The request starts before the view exists. refreshCart skips its work until totalTv is
		// set.
		getData();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cartReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop, container, false);
		orderLlay = (LinearLayout) view.findViewById(R.id.llay_order);
		cartNumTv = (TextView) view.findViewById(R.id.tv_cart_num);
		cartImv = (ImageView) view.findViewById(R.id.imv_cart);
		totalTv = (TextView) view.findViewById(R.id.tv_cart_total);
		cartListLlay = (LinearLayout) view.findViewById(R.id.llay_cart_list);
		cartImv.setOnClickListener(this);
		view.findViewById(R.id.tv_settle).setOnClickListener(this);
		refreshCart();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshCart();
	}

	private void getData() {
		new Thread() {
			@Override
			public void run() {
				String result = HttpConn.getStr(myApp.getWebConfig() + "/index.php?ctrl=app&action=shopgoods&datatype=json&shopid=" + shopId, myApp);
				Message message = new Message();
				try {
					JSONObject jo = new JSONObject(result);
					if (jo.getString("error").equals("false")) {
						GoodListBean.MsgBean bean = new Gson().fromJson(jo.getJSONObject("msg").toString(), GoodListBean.MsgBean.class);
						// shopName is kept for the settle screen.
						shopName = bean.getShopname();
						goodList = new ArrayList<GoodListBean.MsgBean.GoodsBean>(bean.getGoods());
						// The table is written on this background thread before the message is
						// sent, so the cart already knows the goods when the UI shows them.
						putGoods();
						message.what = GOODS_SUCCESS;
					} else {
						message.what = ERROR;
						message.obj = jo.getString("msg");
					}
				} catch (Exception e) {
					message.what = ERROR;
					message.obj = myApp.getString(R.string.http_exception);
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/** 店铺显示的商品和规格记入本地购物车表，购物车才能按 id 加减 */
	private void putGoods() {
		for (GoodListBean.MsgBean.GoodsBean goods : goodList) {
			for (GoodListBean.MsgBean.GoodsBean.DetBean det : goods.getDet()) {
				// A good is stored with formatid '' and its own count as stock. Each format gets
				// its own row, named after the good with the attribute in brackets, such as
				// Tea(Large), with the format's price and stock but the good's promotion. A count
				// or stock that isn't an integer throws, and the load ends in the error toast.
				CartChangeDataBase.putGood(myApp, shopId, det.getId(), "", det.getName(), det.getImg(), det.getCost(),
						Integer.parseInt(det.getCount()), det.getIs_cx() + "", det.getCxnum());
				for (GoodListBean.MsgBean.GoodsBean.DetBean.Product product : det.getProduct()) {
					CartChangeDataBase.putGood(myApp, shopId, det.getId(), product.getId(), det.getName() + "(" + product.getAttrname() + ")",
							det.getImg(), product.getCost(), Integer.parseInt(product.getStock()), det.getIs_cx() + "", det.getCxnum());
				}
			}
		}
	}

	@Subscribe
	public void onEvent(EventCartMessage event) {
		EventCartMessage.Message message = event.getMessage();
		if (goodList == null || message == null) {
			return;
		}
		// Any operation other than "add" is treated as a removal.
		if (message.getCartOperation().equals("add")) {
			CartChange.addCart(getActivity(), goodList, message.getGoodId(), message.getFormatId());
		} else {
			CartChange.detCart(getActivity(), message.getGoodId(), message.getFormatId());
		}
		refreshCart();
	}

	/** 购物车栏：数量、合计，打开着的购物车列表和商品的数量 */
	private void refreshCart() {
		if (totalTv == null || getActivity() == null) {
			return;
		}
		// Only this shop's rows with a count above zero.
		List<CartGoodBean> cart = DBUtil.queryShopData(getActivity(), shopId);
		int count = 0;
		double total = 0;
		for (CartGoodBean good : cart) {
			count += good.getCount();
			// cost is stored as text, so it is parsed on every refresh. Two of 3.50 and one of 4
			// give a count of 3 and a total of 11.00.
			total += Double.parseDouble(good.getCost()) * good.getCount();
		}
		cartNumTv.setText(count + "");
		totalTv.setText(count == 0 ? "购物车是空的" : myApp.getMoneysign() + String.format("%.2f", total));
		// An empty cart collapses the list, and an open list is rebuilt so its numbers match the
		// table.
		if (cart.size() == 0) {
			cartListLlay.setVisibility(View.GONE);
		}
		if (cartListLlay.getVisibility() == View.VISIBLE) {
			showCartList(cart);
		}
		// The goods list rereads its counts as well, so both places show the same numbers.
		if (sortFragment != null) {
			sortFragment.refresh();
		}
	}

	private void showCartList(List<CartGoodBean> cart) {
		// The list is rebuilt from scratch each time, and each row's listeners keep the record it
		// was drawn from.
		cartListLlay.removeAllViews();
		for (final CartGoodBean good : cart) {
			View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_shop_good, cartListLlay, false);
			// Reuses the goods row layout without its image.
			row.findViewById(R.id.img_good).setVisibility(View.GONE);
			((TextView) row.findViewById(R.id.tv_good_name)).setText(good.getName());
			((TextView) row.findViewById(R.id.tv_cost)).setText(myApp.getMoneysign() + good.getCost());
			((TextView) row.findViewById(R.id.tv_good_count)).setText(good.getCount() + "");
			row.findViewById(R.id.tv_plus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Redrawing after the change also rebuilds this list, so the row shows its new
					// count.
					CartChange.addFormCart(getActivity(), good.getGoodId(), good.getFormatId());
					refreshCart();
				}
			});
			row.findViewById(R.id.tv_minus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CartChange.detCart(getActivity(), good.getGoodId(), good.getFormatId());
					// A row whose count reaches zero drops out on the redraw. When the last one
					// goes, the list hides.
					refreshCart();
				}
			});
			cartListLlay.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		// The cart is read fresh on each click, so both buttons act on the table as it is now.
		List<CartGoodBean> cart = DBUtil.queryShopData(getActivity(), shopId);
		switch (v.getId()) {
			case R.id.imv_cart:
				// The icon toggles the list but never opens it for an empty cart.
				if (cartListLlay.getVisibility() == View.VISIBLE || cart.size() == 0) {
					cartListLlay.setVisibility(View.GONE);
				} else {
					cartListLlay.setVisibility(View.VISIBLE);
					showCartList(cart);
				}
				break;
			case R.id.tv_settle:
				// Settling needs at least one item, and otherwise the tap does nothing.
				if (cart.size() > 0) {
					Intent intent = new Intent(getActivity(), CarOrderActivity.class);
					intent.putExtra("shopid", shopId);
					intent.putExtra("shopname", shopName);
					startActivity(intent);
				}
				break;
		}
	}
}
