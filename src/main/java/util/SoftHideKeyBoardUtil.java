/*
 * Registers a global-layout listener on the first child of the activity's content view. Whenever
 * the height of the window's visible frame changes, for example when the soft keyboard opens or
 * closes, the listener sets the child's height to that visible height and requests a layout. Call
 * it after the content view is set; with no child it does nothing.
 */
package util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/** Keeps a screen's content above the soft keyboard by fitting it to the visible area. */
public class SoftHideKeyBoardUtil {
	public static void assistActivity(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		final View child = content.getChildAt(0);
		if (child == null) {
			return;
		}
		child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// This starts at 0, so the first layout with a positive height always resizes the
			// child.
			private int usableHeightPrevious;

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				child.getWindowVisibleDisplayFrame(r);
				int usableHeight = r.bottom - r.top;
				// Comparing with the last applied height stops the requestLayout below from
				// triggering this listener again and again. A height of zero is skipped.
				if (usableHeight != usableHeightPrevious && usableHeight > 0) {
					// The cast relies on android.R.id.content being a FrameLayout, so its child
					// carries FrameLayout params.
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
					params.height = usableHeight;
					child.requestLayout();
					usableHeightPrevious = usableHeight;
				}
			}
		});
	}
}
