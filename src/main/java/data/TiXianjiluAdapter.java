/*
 * Lists withdrawal records with their amount, state and time. ViewHolder keeps a row's three
 * TextViews in the row's tag, so a recycled row skips findViewById. setData may replace the list
 * at any time.
 */
package data;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.YongjinBean;

import com.zennetix.yh.R;

import java.util.List;

/**
 * Shows withdrawal records, each with its amount, state and time.
 */
public class TiXianjiluAdapter extends BaseAdapter {
	List<YongjinBean> mData;
	private LayoutInflater mInflater;

	public TiXianjiluAdapter(Context context, List<YongjinBean> datas, Handler handler) {
		mInflater = LayoutInflater.from(context);
		mData = datas;
	}

	/**
	 * Replaces the data and redraws at once; the caller may pass the list it built this adapter with.
	 */
	public void setData(List<YongjinBean> list) {
		this.mData = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public final class ViewHolder {
		public TextView cost;
		public TextView status;
		public TextView time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row gets a fresh holder stored as its tag, and a recycled row takes its holder
		// back from the tag. Every row view must therefore come from this method.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with no parent, so the layout params of the item's root aren't
			// applied.
			convertView = mInflater.inflate(R.layout.item_tixian_jilu, null);
			holder.cost = (TextView) convertView.findViewById(R.id.tv_txcost);
			holder.status = (TextView) convertView.findViewById(R.id.tv_tx_status);
			holder.time = (TextView) convertView.findViewById(R.id.tv_tx_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The amount follows a fixed ¥ sign, not the app's money sign, so a txcost of 50 shows as
		// ¥50.
		holder.cost.setText("¥" + mData.get(position).getTxcost());
		holder.status.setText(mData.get(position).getTxstatus());
		holder.time.setText(mData.get(position).getTxaddtime());
		return convertView;
	}
}
