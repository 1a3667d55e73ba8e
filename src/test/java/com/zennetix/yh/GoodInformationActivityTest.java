/*
 * Opens the good screen for shop 1 and good 14, picks the second format once both have loaded,
 * adds it to the cart, and checks the price, the count line and what DBUtil stored.
 */
package com.zennetix.yh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import dbutil.DBUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GoodInformationActivityTest extends AppTest {

	@Test
	public void addsTheChosenFormat() throws Exception {
		Intent intent = new Intent(app(), GoodInformationActivity.class).putExtra("shopId", "1").putExtra("goodId", "14");
		GoodInformationActivity a = Robolectric.buildActivity(GoodInformationActivity.class, intent).setup().get();
		final LinearLayout formats = (LinearLayout) a.findViewById(R.id.llay_format);
		// The format views arrive with the reply, so a click before both exist would have nothing
		// to pick.
		waitFor(() -> formats.getChildCount() == 2);
		formats.getChildAt(1).performClick();
		assertEquals("¥3", ((TextView) a.findViewById(R.id.tv_cost)).getText().toString());
		a.findViewById(R.id.tv_add_cart).performClick();
		// Only the clicked format, 142, gets a stored count; the other, 141, must stay at zero.
		assertEquals(1, DBUtil.queryFormatCount(a, "142"));
		assertEquals(0, DBUtil.queryFormatCount(a, "141"));
		assertEquals("购物车中1碗", ((TextView) a.findViewById(R.id.tv_good_count)).getText().toString());
		assertEquals("米饭(大碗)", DBUtil.queryShopData(a, "1").get(0).getName());
	}
}
