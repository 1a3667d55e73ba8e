/*
 * Builds a two-tab bottom bar in code: the constructor adds one equal-width TextView per tab, each
 * of which starts its screen on a tap, and SetOn later colors the current tab and removes its
 * listener. The run tab is added first, so it sits on the left.
 */
package com.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbetec.orderinformation.PaoTuiOrderActivity;
import com.zennetix.yh.BaseActivity;
import com.zennetix.yh.RunActivity3;

/** The errand section's bottom menu: 跑腿 (RunActivity3) and 订单 (PaoTuiOrderActivity). */
public class BottomMenu extends LinearLayout {
	private TextView run;
	private TextView order;

	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The order of these calls sets the left-to-right order, because tab adds each view as
		// soon as it is made.
		run = tab("跑腿", RunActivity3.class);
		order = tab("订单", PaoTuiOrderActivity.class);
	}

	private TextView tab(String name, final Class<?> screen) {
		TextView tv = new TextView(getContext());
		tv.setText(name);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 24, 0, 24);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(getContext(), screen));
			}
		});
		// Width 0 with weight 1 splits the bar evenly between the tabs.
		addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return tv;
	}

	/** Marks the tab of the current screen, "run" or "order", which then opens nothing. */
	public void SetOn(String name) {
		// Any name other than "order", a typo included, marks the run tab, and a null name throws.
		TextView on = name.equals("order") ? order : run;
		on.setTextColor(Color.parseColor(BaseActivity.color));
		// With no listener, a tap on the current tab does nothing, so the screen is not started
		// again on top of itself.
		on.setOnClickListener(null);
	}
}
