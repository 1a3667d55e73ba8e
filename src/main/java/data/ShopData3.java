package data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import bean.ShopBean;

/** SHELL (issue 4 writes it): the shop rows of a list. */
public class ShopData3 extends BaseAdapter {
	public ShopData3(Context context, List<ShopBean> list, Context appContext, ListView listView, int type, ListView listView2) {
	}

	public void setData(List<ShopBean> list) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
