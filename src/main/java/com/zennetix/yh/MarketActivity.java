/*
 * Reuses WaimaiActivity's shop list and only changes the title to 超市.
 */
package com.zennetix.yh;

/** The shops of the market category sendid, in the list of WaimaiActivity. */
public class MarketActivity extends WaimaiActivity {
	@Override
	protected String getTitleName() {
		return "超市";
	}
}
