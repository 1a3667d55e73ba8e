package myview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** SHELL (issue 5 writes it): the shop page's collapsing header. */
public class ShopCarView extends LinearLayout {
	public ShopCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setParentView(View parentView) {
	}

	public void setScrollListener(OnScrollChangeListener listener) {
	}

	public void setContentLv(RecyclerView contentLv) {
	}

	public void setManager(LinearLayoutManager manager) {
	}

	public void bottom() {
	}

	public void recovery() {
	}

	public interface OnScrollChangeListener {
		void scrollChange(float x);
	}
}
