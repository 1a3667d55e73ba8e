/*
 * Draws the search history terms, one per row, from the list it was given. Each term is the bean's
 * getConcet text placed in R.id.tv, and rows are recycled.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetix.yh.R;

import java.util.List;

import bean.NotesBean;

/** The search history rows: each term in R.id.tv. */
public class NotesAdapter extends BaseAdapter {
	private Context context;
	private List<NotesBean> list;

	public NotesAdapter(Context context, List<NotesBean> list) {
		this.context = context;
		this.list = list;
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
		// A recycled row is reused as it is, and only its text is replaced below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notes, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv)).setText(list.get(position).getConcet());
		return convertView;
	}
}
