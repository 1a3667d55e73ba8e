/*
 * Reuses WaimaiActivity's shop list with a title of its own and an extra &is_ziti=1 query part.
 */
package com.inshopbuy;

import com.zennetix.yh.WaimaiActivity;

/** The shops one can buy in (is_ziti "1"), in the list of WaimaiActivity. */
public class InShopBuyShopsActivity extends WaimaiActivity {
	@Override
	protected String getKind() {
		return "&is_ziti=1";
	}

	@Override
	protected String getTitleName() {
		return "到店优惠";
	}
}
