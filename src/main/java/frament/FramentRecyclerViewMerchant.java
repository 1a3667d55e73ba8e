/*
 * Shows a shop's address, phone, opening time and notice as four text rows, fetched from the
 * newshopinfo action. onCreateView builds the list, and getData fetches on a worker thread. The
 * worker posts either the four labelled lines (what 1) or an error text to handler. Handler then
 * replaces rows and refreshes the list, or toasts the text, on the main thread. The shop id comes
 * from the host activity's "shopId" intent extra.
 */
package frament;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import Plugclass.HttpConn;

import com.amap.map2d.demo.util.ToastUtil;
import com.zennetix.yh.R;

import java.util.ArrayList;
import java.util.List;

import myapp.MyApp;

import org.json.JSONObject;

/**
 * 商家页：店铺的地址、电话、营业时间和公告
 */
public class FramentRecyclerViewMerchant extends Fragment {
	public static RecyclerView mGoodRv;
	public static LinearLayoutManager mManager;
	/**
	 * One string per row, in display order; it is changed only inside handler on the main thread.
	 */
	private List<String> rows = new ArrayList<String>();
	private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// A late reply after the fragment has left its activity is ignored.
			if (getActivity() == null) {
				return false;
			}
			if (msg.what == 1) {
				rows.clear();
				// The cast holds because what is 1 only when obj is the List built in getData.
				rows.addAll((List<String>) msg.obj);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showToastByThread(getActivity(), msg.obj.toString());
			}
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mGoodRv = new RecyclerView(getActivity());
		mManager = new LinearLayoutManager(getActivity());
		mGoodRv.setLayoutManager(mManager);
		adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				TextView view = new TextView(getActivity());
				// Padding is given in pixels, so its on-screen size depends on screen density.
				view.setPadding(30, 24, 30, 24);
				view.setTextColor(getResources().getColor(R.color.a333));
				view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				return new RecyclerView.ViewHolder(view) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				((TextView) holder.itemView).setText(rows.get(position));
			}

			@Override
			public int getItemCount() {
				return rows.size();
			}
		};
		mGoodRv.setAdapter(adapter);
		// A missing "shopId" extra goes into the query as the text "null".
		getData(getActivity().getIntent().getStringExtra("shopId"), (MyApp) getActivity().getApplication());
		return mGoodRv;
	}

	private void getData(final String shopId, final MyApp myApp) {
		new Thread() {
			@Override
			public void run() {
				String result = HttpConn.getStr(myApp.getWebConfig() + "/index.php?ctrl=app&action=newshopinfo&datatype=json&shopid=" + shopId, myApp);
				Message message = new Message();
				try {
					// A null or non-JSON result, or any missing key along msg.shopinfo, throws
					// into the catch, and the http_exception text is shown.
					JSONObject jo = new JSONObject(result);
					if (jo.getString("error").equals("false")) {
						JSONObject shop = jo.getJSONObject("msg").getJSONObject("shopinfo");
						List<String> list = new ArrayList<String>();
						// The order of these adds fixes the row order; each value is prefixed with
						// its label.
						list.add("地址：" + shop.getString("address"));
						list.add("电话：" + shop.getString("phone"));
						// Only "starttime" is read, so this row shows just that field.
						list.add("营业时间：" + shop.getString("starttime"));
						list.add("公告：" + shop.getString("notice_info"));
						message.what = 1;
						message.obj = list;
					} else {
						message.obj = jo.getString("msg");
					}
				} catch (Exception e) {
					message.obj = myApp.getString(R.string.http_exception);
				}
				// what stays 0 on every failure path, which makes handler toast obj.
				handler.sendMessage(message);
			}
		}.start();
	}
}
