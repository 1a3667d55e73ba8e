/*
 * Adds a full-width view to the top of the decor view, sized to the system status_bar_height
 * dimension. The view stays GONE until setStatusBarTintEnabled(true), and setStatusBarTintResource
 * sets its background.
 */
package util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A tint view behind the translucent status bar. */
public class SystemStatusManager {
	private final View tintView;

	public SystemStatusManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		tintView = new View(activity);
		// If the framework dimension can't be found, the view gets height 0 and shows nothing even
		// when enabled.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		tintView.setVisibility(View.GONE);
		// The view is added once per manager, so a second manager for the same activity adds a
		// second view.
		decor.addView(tintView, params);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** 0 leaves the bar without a background. */
	public void setStatusBarTintResource(int res) {
		if (res == 0) {
			tintView.setBackground(null);
		} else {
			tintView.setBackgroundResource(res);
		}
	}
}
