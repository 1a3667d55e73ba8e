/*
 * Converts dp values to pixels by scaling with the screen's density and rounding half up to the
 * nearest whole pixel.
 */
package util;

import android.content.Context;

public class DensityUtil {
	/** dp to pixels. */
	public static int dip2px(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp(Context context, int dpValue) {
		return dip2px(context, dpValue);
	}
}
