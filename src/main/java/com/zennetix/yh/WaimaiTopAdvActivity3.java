/*
 * Reuses WaimaiActivity's shop list, filtered by shoptype 1 instead of a sendid, under its own
 * title.
 */
package com.zennetix.yh;

/** The market shops (shoptype "1"), in the list of WaimaiActivity. */
public class WaimaiTopAdvActivity3 extends WaimaiActivity {
	@Override
	protected String getKind() {
		return "&shoptype=1";
	}

	@Override
	protected String getTitleName() {
		return "超市";
	}
}
