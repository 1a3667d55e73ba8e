/*
 * Draws one row per shop. Each row shows the logo, name, a read-only star rating, sales, start
 * price and delivery fee, distance, an open-state label and the shop's promotions. setData
 * replaces the list and redraws it. Promotions come from a Main_ShopActivitysAdapter2: each of its
 * views is requested and added straight into the row's layout, since the row itself sits inside a
 * ListView.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetix.yh.R;

import java.util.List;

import bean.ShopBean;
import myapp.MyApp;
import myview.StarView;

/**
 * The shop rows of a list: logo, name, point as stars, sales, start price, delivery fee, distance,
 * open state and the shop's promotions.
 */
public class ShopData3 extends BaseAdapter {
	private Context context;
	private List<ShopBean> list;
	private MyApp m;

	public ShopData3(Context context, List<ShopBean> list, Context appContext, ListView listView, int type, ListView listView2) {
		this.context = context;
		this.list = list;
		// appContext must be the MyApp instance, because it provides the image loader and the
		// money sign.
		m = (MyApp) appContext;
	}

	public void setData(List<ShopBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shopdata3, parent, false);
		}
		ShopBean bean = list.get(position);
		m.imageLoader.displayImage(MyApp.ImgUrl(bean.getShopImg()), (ImageView) convertView.findViewById(R.id.shop_logo), MyApp.getDefaultOptions());
		((TextView) convertView.findViewById(R.id.shop_name)).setText(bean.getShopName());
		StarView star = (StarView) convertView.findViewById(R.id.shop_star);
		// The stars only display here. point must parse as a float, or the row fails to draw.
		star.setClick(false);
		star.setCurrentChoose(Float.parseFloat(bean.getPoint()));
		((TextView) convertView.findViewById(R.id.shop_sellcount)).setText("已售" + bean.getSellcount() + "单");
		((TextView) convertView.findViewById(R.id.shop_cost)).setText("起送" + m.getMoneysign() + bean.getLimitCost()
				+ "  配送费" + m.getMoneysign() + bean.getPscost());
		((TextView) convertView.findViewById(R.id.shop_juli)).setText(bean.getJuLi());
		// 2 is open; 3 takes bookings until it opens; 4 rests; any other is closed.
		TextView open = (TextView) convertView.findViewById(R.id.shop_open);
		open.setVisibility(bean.getOpenType().equals("2") ? View.GONE : View.VISIBLE);
		if (bean.getOpenType().equals("3")) {
			// When starttime is 10:00, this reads 预定中，10:00开始配送.
			open.setText("预定中，" + bean.getStarttime() + "开始配送");
		} else if (bean.getOpenType().equals("4")) {
			open.setText("休息中 ,暂不接受预订");
		} else {
			open.setText("已打烊 ,暂不接受预订");
		}
		LinearLayout cx = (LinearLayout) convertView.findViewById(R.id.shop_cx);
		// A recycled row still holds the previous shop's promotions, so they are removed before
		// the new ones are added.
		cx.removeAllViews();
		Main_ShopActivitysAdapter2 adapter = new Main_ShopActivitysAdapter2(context, bean.getActivityBeans());
		// Every promotion view is built afresh with a null convertView on each draw, so nothing is
		// shared between rows.
		for (int i = 0; i < adapter.getCount(); i++) {
			cx.addView(adapter.getView(i, null, cx));
		}
		return convertView;
	}
}
