/*
 * The header's visible height is made from padding set by setHeaderHeight, driven by the pull
 * distance that onTouchEvent tracks. The refreshing and loading flags stop a second refresh or
 * load from starting. The owner must call stopRefresh and stopLoadMore when its work ends, or the
 * header stays open and the footer stays busy; setPullLoadEnable shows or hides the footer.
 */
package com.lorbetec.Lstview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header (always row 0) and a load-more footer. Pulling the header
 * down past its threshold and letting go calls onRefresh; tapping the footer calls onLoadMore.
 */
public class XListView extends ListView {
	/**
	 * The pull distance, in units of half the finger's travel, above which letting go starts a
	 * refresh; 120 means about 240 pixels of finger movement.
	 */
	private static final int PULL_THRESHOLD = 120;
	private final LinearLayout header;
	private final TextView headerHint;
	private final TextView headerTime;
	private final TextView footer;
	private IXListViewListener listener;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 marks that no gesture is in progress; it is reset on every up or cancel.
	 */
	private float lastY = -1;
	/**
	 * The accumulated pull: half the finger's movement, never below 0.
	 */
	private int pulled;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		header.addView(headerHint);
		header.addView(headerTime);
		// The header starts collapsed, because zero padding and hidden texts give it no visible
		// height.
		setHeaderHeight(0);
		// The header is added as not selectable, so it is not treated as a list item for clicks.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 30, 0, 30);
		footer.setText("查看更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Header and footer are added in the constructor, before any adapter can be set on the
		// list.
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Only the flag and the footer's visibility change; a load already running is not stopped.
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		// Collapses the header; the caller must call this when onRefresh's work ends, or
		// refreshing stays true and later pulls are ignored.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		// Clears loading so that the next footer tap can load again.
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void startLoadMore() {
		// All three must hold, loading enabled, no load running and a listener set; otherwise the
		// tap is ignored.
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		// The height is shown as equal top and bottom padding; for example, a pull of 150 gives 75
		// on each side.
		header.setPadding(0, height > 0 ? height / 2 : 0, 0, height > 0 ? height / 2 : 0);
		headerHint.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		headerTime.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Pulls only while the header row is in view and no refresh runs; once the header is
			// pulled, upward moves shrink it instead of scrolling the list.
			if (!refreshing && getFirstVisiblePosition() == 0 && (deltaY > 0 || pulled > 0)) {
				// Half of the finger's movement is added, so dragging 300 px down gives pulled
				// 150; an upward move can bring it down to 0 but never below.
				pulled = Math.max(0, pulled + (int) (deltaY / 2));
				setHeaderHeight(pulled);
				headerHint.setText(pulled > PULL_THRESHOLD ? "松开刷新数据" : "下拉刷新");
				// Consuming the move keeps the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			lastY = -1;
			// Letting go past the threshold starts a refresh: a pull of 150, being over 120, calls
			// onRefresh and leaves the header open until stopRefresh.
			if (pulled > PULL_THRESHOLD && listener != null) {
				refreshing = true;
				headerHint.setText("正在刷新...");
				listener.onRefresh();
			} else if (!refreshing) {
				// A short pull springs back, while during a refresh the header is left open.
				setHeaderHeight(0);
			}
			// Reset so that the next gesture starts from zero.
			pulled = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Both callbacks are called from the touch or click handling on the UI thread, so long work
	 * must be moved elsewhere.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
