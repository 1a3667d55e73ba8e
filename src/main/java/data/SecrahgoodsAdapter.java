package data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import bean.GoodsBean;

/** SHELL (issue 4 writes it): the goods rows of a search. */
public class SecrahgoodsAdapter extends BaseAdapter {
	public SecrahgoodsAdapter(Context context, List<GoodsBean> list, int color) {
	}

	public void setData(List<GoodsBean> list) {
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
