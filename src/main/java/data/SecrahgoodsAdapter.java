/*
 * Draws search hits as rows with image, name, shop name, price and sales count. setData replaces
 * the list and redraws it. The application object supplies the image loader and the money sign, so
 * the context passed in must belong to an app whose application class is MyApp.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetix.yh.R;

import java.util.List;

import bean.GoodsBean;
import myapp.MyApp;

/** The goods rows of a search: image, name, shop, price in the given colour, sales. */
public class SecrahgoodsAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsBean> list;
	private int color;
	private MyApp m;

	public SecrahgoodsAdapter(Context context, List<GoodsBean> list, int color) {
		this.context = context;
		this.list = list;
		this.color = color;
		// The cast fails unless the application is MyApp. The instance is kept for the images and
		// the currency sign of every row.
		m = (MyApp) context.getApplicationContext();
	}

	public void setData(List<GoodsBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_secrahgoods, parent, false);
		}
		GoodsBean bean = list.get(position);
		m.imageLoader.displayImage(MyApp.ImgUrl(bean.getImg()), (ImageView) convertView.findViewById(R.id.good_img), MyApp.getDefaultOptions());
		((TextView) convertView.findViewById(R.id.good_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.good_shopname)).setText(bean.getShopname());
		TextView cost = (TextView) convertView.findViewById(R.id.good_cost);
		// The price has two decimals behind the app's money sign, so a cost of 12.5 shows as the
		// sign followed by 12.50. String.format uses the default locale, so some locales print a
		// decimal comma.
		cost.setText(m.getMoneysign() + String.format("%.2f", bean.getCost()));
		cost.setTextColor(color);
		((TextView) convertView.findViewById(R.id.good_sellcount)).setText("已售" + bean.getSellcount());
		return convertView;
	}
}
