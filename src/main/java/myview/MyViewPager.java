/*
 * A plain ViewPager subclass with only the layout-inflation constructor, so it can be declared in
 * XML.
 */
package myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The shop page's pager of goods, comments and merchant pages. */
public class MyViewPager extends ViewPager {
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
