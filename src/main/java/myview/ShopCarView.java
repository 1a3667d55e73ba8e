/*
 * Drags the second child (the panel) over the first by changing its translationY. The translation
 * runs from highest(), which is negative, to lowest(), which is positive. move clamps the
 * translation and reports a share to the listener, and slide animates through move. Touch handling
 * takes over vertical drags when the panel can still move that way; a downward drag is taken only
 * when the content list set by setContentLv and setManager is at its top. parentView, if set,
 * supplies the height used for the lowest position.
 */
package myview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import util.DensityUtil;

/**
 * The shop page's collapsing header: its two children, the header and the panel (resting at its
 * top margin), overlap. A vertical drag, bottom() and recovery() move the panel between just under
 * the top bar (share 1), its rest (share 0.8) and the bottom, where only its tabs show (share 0).
 */
public class ShopCarView extends FrameLayout {
	/**
	 * The share reported at translation 0, the panel's resting place.
	 */
	private static final float REST = 0.8f;
	private View parentView;
	private View panel;
	private RecyclerView contentLv;
	private LinearLayoutManager manager;
	private OnScrollChangeListener listener;
	private final int touchSlop;
	/**
	 * downY is where the gesture started, used for the slop test; lastY is the previous point,
	 * used to compute each move step.
	 */
	private float downY, lastY;

	public ShopCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout needs at least two children, and the panel's params must be
		// MarginLayoutParams, because highest and lowest cast them.
		panel = getChildAt(1);
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public void setScrollListener(OnScrollChangeListener listener) {
		this.listener = listener;
	}

	public void setContentLv(RecyclerView contentLv) {
		this.contentLv = contentLv;
	}

	public void setManager(LinearLayoutManager manager) {
		this.manager = manager;
	}

	public void bottom() {
		slide(lowest());
	}

	public void recovery() {
		slide(0);
	}

	private float highest() {
		// For example, with a 50 dp offset equal to 150 px and a top margin of 200 px, this gives
		// -50, so the panel can rise 50 px.
		return DensityUtil.dp(getContext(), 50) - ((MarginLayoutParams) panel.getLayoutParams()).topMargin;
	}

	private float lowest() {
		int height = parentView != null ? parentView.getHeight() : getHeight();
		// At the lowest position, 64 dp of the panel stays above the bottom edge.
		return height - ((MarginLayoutParams) panel.getLayoutParams()).topMargin - DensityUtil.dp(getContext(), 64);
	}

	private void move(float y) {
		y = Math.max(highest(), Math.min(lowest(), y));
		panel.setTranslationY(y);
		if (listener != null) {
			// Above rest the share goes linearly from 0.8 to 1 at highest; below rest it goes from
			// 0.8 to 0 at lowest. For example, with highest -50 and y -25, the share is 0.8 + 0.2
			// × 0.5 = 0.9.
			listener.scrollChange(y < 0 ? REST + (1 - REST) * y / highest() : REST * (1 - y / lowest()));
		}
	}

	private void slide(float to) {
		// Starting from the current translation lets a new slide take over smoothly from a drag or
		// an unfinished animation.
		ValueAnimator animator = ValueAnimator.ofFloat(panel.getTranslationY(), to);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				move((Float) animation.getAnimatedValue());
			}
		});
		animator.setDuration(250).start();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new Runnable() {
			@Override
			public void run() {
				// Posted so the new bounds are computed after layout; this re-clamps the panel
				// into them.
				move(panel.getTranslationY());
			}
		});
	}

	/** The list of the shown page is at its top (or there is none). */
	private boolean contentAtTop() {
		// findFirstCompletelyVisibleItemPosition gives -1 when no row is fully visible, which also
		// counts as the top here.
		return contentLv == null || manager == null || manager.findFirstCompletelyVisibleItemPosition() <= 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw screen coordinates are used so that moving the panel does not shift the measured
			// finger position.
			downY = lastY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getRawY() - downY, y = panel.getTranslationY();
			// lastY keeps updating before interception, so the first move in onTouchEvent starts
			// from the last seen point without a jump.
			lastY = ev.getRawY();
			// Upward drags are taken while the panel can still rise. Downward drags are taken only
			// while it can still fall and the list is at its top; otherwise the list scrolls.
			return Math.abs(dy) > touchSlop && (dy < 0 ? y > highest() : y < lowest() && contentAtTop());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = panel.getTranslationY();
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			move(y + ev.getRawY() - lastY);
			lastY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// On release the panel snaps to the nearer stop. Above rest it goes to highest once
			// past half of highest; below rest it goes to lowest once past half of lowest. For
			// example, with lowest 600, y 350 snaps to 600 and y 250 back to 0.
			slide(y < 0 ? (y < highest() / 2 ? highest() : 0) : (y > lowest() / 2 ? lowest() : 0));
		}
		// Once the gesture is intercepted, every event is consumed.
		return true;
	}

	public interface OnScrollChangeListener {
		/**
		 * x is the share from 0 (collapsed) to 1 (fully raised).
		 */
		void scrollChange(float x);
	}
}
