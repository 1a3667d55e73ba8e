/*
 * Shows a shop's goods by category. A left ListView lists category names, and a right RecyclerView
 * mixes category headers (Strings) with goods (DetBean), in two columns when type is "even".
 * Tapping a category scrolls the list to that category's header via sortPositions. The plus and
 * minus buttons post an EventCartMessage tagged "goods". The counts shown come from DBUtil, and
 * refresh() rebinds them after the cart changes. The list and its manager are handed to
 * ShopGoodListActivity.shopCarView so the header's drag can check whether the list is at its top.
 */
package test1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bean.GoodListBean;

import com.bumptech.glide.Glide;
import com.zennetix.yh.GoodInformationActivity;
import com.zennetix.yh.R;
import com.zennetix.yh.ShopGoodListActivity;

import dbutil.DBUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import util.EventCartMessage;

/**
 * 店铺商品：左边分类，右边按分类排的商品（"even" 两列）；+、- 发出 EventCartMessage，由 FragmentShop 改购物车
 */
public class SortDetailFragment extends Fragment {
	/**
	 * Static, so the latest onCreateView of any instance replaces them; the category taps scroll
	 * through mManager.
	 */
	public static RecyclerView mGoodRv;
	public static LinearLayoutManager mManager;
	private String shopId;
	private String type;
	private String moneysign;
	private List<GoodListBean.MsgBean.GoodsBean> goodList;
	/**
	 * For each category: its name, then its goods, in category order.
	 */
	private List<Object> rows = new ArrayList<Object>();// 分类名（String）或商品
	/**
	 * For each category, the index of its header in rows; this follows the same order as the left
	 * list.
	 */
	private List<Integer> sortPositions = new ArrayList<Integer>();
	private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

	/**
	 * The fields are set directly, so the fragment must be created here, before onCreateView reads
	 * goodList.
	 */
	public static SortDetailFragment newInstance(String shopId, String type, List<GoodListBean.MsgBean.GoodsBean> goodList) {
		SortDetailFragment fragment = new SortDetailFragment();
		fragment.shopId = shopId;
		fragment.type = type;
		fragment.goodList = goodList;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sort_detail, container, false);
		moneysign = getString(R.string.moneysign);
		List<String> sorts = new ArrayList<String>();
		// onCreateView runs again whenever the view is rebuilt; clearing first prevents duplicate
		// rows.
		rows.clear();
		sortPositions.clear();
		for (GoodListBean.MsgBean.GoodsBean goods : goodList) {
			sorts.add(goods.getName());
			// For example, category A with 3 goods and category B with 2 give rows [A, a1, a2, a3,
			// B, b1, b2] and sortPositions [0, 4].
			sortPositions.add(rows.size());
			rows.add(goods.getName());
			rows.addAll(goods.getDet());
		}
		ListView sortLv = (ListView) view.findViewById(R.id.lv_sort);
		sortLv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, sorts));
		sortLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// An offset of 0 puts the category header at the top of the list.
				mManager.scrollToPositionWithOffset(sortPositions.get(position), 0);
			}
		});
		mGoodRv = (RecyclerView) view.findViewById(R.id.rv_goods);
		if ("even".equals(type)) {
			GridLayoutManager grid = new GridLayoutManager(getActivity(), 2);
			grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Headers span both columns; each good takes one.
					return rows.get(position) instanceof String ? 2 : 1;
				}
			});
			mManager = grid;
		} else {
			mManager = new LinearLayoutManager(getActivity());
		}
		mGoodRv.setLayoutManager(mManager);
		adapter = new GoodAdapter();
		mGoodRv.setAdapter(adapter);
		// When shopCarView is null, the header's drag does not consult this list.
		if (ShopGoodListActivity.shopCarView != null) {
			ShopGoodListActivity.shopCarView.setContentLv(mGoodRv);
			ShopGoodListActivity.shopCarView.setManager(mManager);
		}
		return view;
	}

	/** 购物车变了：重显各商品的数量 */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The receiver finds the row by position and the cart entry by goods and format id.
	 */
	private void post(String goodId, String formatId, String operation, int position) {
		EventCartMessage.Message message = new EventCartMessage.Message();
		message.setGoodId(goodId);
		message.setFormatId(formatId);
		message.setCartOperation(operation);
		message.setPosition(position);
		EventBus.getDefault().post(new EventCartMessage("goods", message));
	}

	/** 多规格商品：选规格后再加减 */
	private void chooseFormat(final GoodListBean.MsgBean.GoodsBean.DetBean det, final String operation, final int position) {
		final List<GoodListBean.MsgBean.GoodsBean.DetBean.Product> products = det.getProduct();
		String[] names = new String[products.size()];
		for (int i = 0; i < names.length; i++) {
			// Each choice shows the format name, its price, and the current cart count for that
			// format id.
			names[i] = products.get(i).getAttrname() + "  " + moneysign + products.get(i).getCost()
					+ "  x" + DBUtil.queryFormatCount(getActivity(), products.get(i).getId());
		}
		new AlertDialog.Builder(getActivity()).setTitle("选择规格").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes products, because names was built in the same order.
				post(det.getId(), products.get(which).getId(), operation, position);
			}
		}).show();
	}

	private class GoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public int getItemViewType(int position) {
			// 0 is a category header, 1 is a good; onCreateViewHolder depends on these values.
			return rows.get(position) instanceof String ? 0 : 1;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view;
			if (viewType == 0) {
				view = new TextView(getActivity());
				// Padding is in pixels.
				view.setPadding(16, 8, 8, 8);
				view.setBackgroundResource(R.color.normalbk);
				view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_shop_good, parent, false);
			}
			return new RecyclerView.ViewHolder(view) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if (rows.get(position) instanceof String) {
				((TextView) holder.itemView).setText((String) rows.get(position));
				return;
			}
			final GoodListBean.MsgBean.GoodsBean.DetBean det = (GoodListBean.MsgBean.GoodsBean.DetBean) rows.get(position);
			// Goods with at least one product must have a format chosen before adding or removing.
			final boolean format = det.getProduct() != null && det.getProduct().size() > 0;
			View v = holder.itemView;
			Glide.with(getActivity()).load(det.getImg()).placeholder(R.drawable.new_default).into((ImageView) v.findViewById(R.id.img_good));
			((TextView) v.findViewById(R.id.tv_good_name)).setText(det.getName());
			((TextView) v.findViewById(R.id.tv_good_sale)).setText("月售" + det.getSellcount());
			((TextView) v.findViewById(R.id.tv_cost)).setText(moneysign + det.getCost());
			int count = DBUtil.queryGoodCount(getActivity(), det.getId());
			((TextView) v.findViewById(R.id.tv_good_count)).setText(count > 0 ? count + "" : "");
			// INVISIBLE keeps the minus button's space, so the layout does not shift when the
			// count goes to 0 or back.
			v.findViewById(R.id.tv_minus).setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
			v.findViewById(R.id.tv_minus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (format) {
						chooseFormat(det, "del", position);
					} else {
						// An empty format id marks goods that have no formats.
						post(det.getId(), "", "del", position);
					}
				}
			});
			v.findViewById(R.id.tv_plus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (format) {
						chooseFormat(det, "add", position);
					} else {
						post(det.getId(), "", "add", position);
					}
				}
			});
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), GoodInformationActivity.class);
					intent.putExtra("shopId", shopId);
					// The goods page is opened with both the shop id and the goods id.
					intent.putExtra("goodId", det.getId());
					startActivity(intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			return rows.size();
		}
	}
}
