/*
 * Flow layout: onMeasure measures every child with its margins and then runs flow without placing
 * anything, to get the total height. onLayout runs the same flow with placement, so both passes
 * break rows at the same children. The layout-params overrides give every child
 * MarginLayoutParams, which flow casts to without a check.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Places its children left to right with their margins, and wraps to a new line when a row is full. */
public class MyFlowLayout extends ViewGroup {

	public MyFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The width is always the full size of the spec, even under wrap_content. The height is
		// the flowed height, clamped by resolveSize to the parent's limit.
		setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed relative to this view, so only the width r − l matters.
		flow(r - l, true);
	}

	/** Walks the children in rows no wider than width, placing them if asked; answers the height. */
	private int flow(int width, boolean place) {
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no space and never end a row.
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// A row wraps only when the child would cross the right padding and the row already
			// holds something, so a child wider than the row gets a line of its own. Example: with
			// width 300, no padding and three children 120 wide, the third has x 240 + 120 > 300,
			// so it starts a new row below the tallest child of the first row.
			if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			if (place) {
				child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
						y + lp.topMargin + child.getMeasuredHeight());
			}
			x += w;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
		// The last row's height is added here, because y only grows on a wrap. With no visible
		// children the result is just the vertical padding.
		return y + lineHeight + getPaddingBottom();
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
