/*
 * A star rating with taps turned off, so it only shows a value set in code.
 */
package myview;

import android.content.Context;
import android.util.AttributeSet;

/** The shop header's read-only star rating. */
public class StarView2 extends StarView {
	public StarView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClick(false);
	}
}
