/*
 * Shows a shop's comments in a RecyclerView whose rows are built by GoodsevaAdapter's getView.
 * onCreateView sets up the list and its adapter, then getData fetches the comments on a worker
 * thread. It turns each JSON comment into a string map and posts a Message to handler. On the main
 * thread, handler either replaces the shared list and refreshes the rows, or toasts the error
 * text. The shop id comes from the host activity's "shopId" intent extra.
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

import Plugclass.HttpConn;

import com.amap.map2d.demo.util.ToastUtil;
import com.zennetix.yh.R;

import data.GoodsevaAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import myapp.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺评价页：店铺的评价，每行由 GoodsevaAdapter 做
 */
public class FramentRecyclerViewEvaluate extends Fragment {
	/**
	 * Static, so each onCreateView replaces the view and manager that every instance sees.
	 */
	public static RecyclerView mGoodRv;
	public static LinearLayoutManager mManager;
	/**
	 * Shared by GoodsevaAdapter and the RecyclerView adapter; it is only replaced inside handler,
	 * on the main thread.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private GoodsevaAdapter evaAdapter;
	private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The reply can arrive after the fragment has left its activity; then it is dropped.
			if (getActivity() == null) {
				return false;
			}
			// what 1 means success with the comment list in obj; any other value carries a text to
			// show, either the server's msg or the http_exception string.
			if (msg.what == 1) {
				list.clear();
				// The unchecked cast holds because getData only sets what to 1 together with a
				// List of maps.
				list.addAll((List<Map<String, Object>>) msg.obj);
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
		evaAdapter = new GoodsevaAdapter(getActivity(), list);
		adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// Each holder gets a fresh view from getView at position 0 with no convertView;
				// onBindViewHolder fills it for the real row.
				View view = evaAdapter.getView(0, null, parent);
				view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				return new RecyclerView.ViewHolder(view) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				// The view getView returns is not used, so only the changes it makes to
				// holder.itemView reach the screen.
				evaAdapter.getView(position, holder.itemView, mGoodRv);
			}

			@Override
			public int getItemCount() {
				return list.size();
			}
		};
		mGoodRv.setAdapter(adapter);
		// A missing "shopId" extra is concatenated as the text "null" into the query.
		getData(getActivity().getIntent().getStringExtra("shopId"), (MyApp) getActivity().getApplication());
		return mGoodRv;
	}

	private void getData(final String shopId, final MyApp myApp) {
		new Thread() {
			@Override
			public void run() {
				String result = HttpConn.getStr(myApp.getWebConfig() + "/index.php?ctrl=app&action=shopcomment&datatype=json&shopid=" + shopId, myApp);
				Message message = new Message();
				try {
					// A null or non-JSON result, or a missing "error" or "msg" key, throws into
					// the catch, and the http_exception text is shown.
					JSONObject jo = new JSONObject(result);
					// getString turns a JSON boolean false into "false" as well, so both forms
					// count as success.
					if (jo.getString("error").equals("false")) {
						List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
						JSONArray array = jo.getJSONArray("msg");
						for (int i = 0; i < array.length(); i++) {
							JSONObject comment = array.getJSONObject(i);
							Map<String, Object> map = new HashMap<String, Object>();
							for (Iterator<String> keys = comment.keys(); keys.hasNext(); ) {
								String key = keys.next();
								// Every value is stored as its string form; for example, a number
								// 5 becomes "5" and a nested object becomes its JSON text.
								map.put(key, comment.getString(key));
							}
							comments.add(map);
						}
						message.what = 1;
						message.obj = comments;
					} else {
						message.obj = jo.getString("msg");
					}
				} catch (Exception e) {
					message.obj = myApp.getString(R.string.http_exception);
				}
				// On every failure path what stays 0, so handler shows obj as a toast.
				handler.sendMessage(message);
			}
		}.start();
	}
}
