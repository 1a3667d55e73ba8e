/*
 * Drives the shop goods search screen from start to finish. It opens the screen for shop 1,
 * searches for a text and waits until the goods list holds exactly one row. It then taps that row
 * and checks that the goods detail screen is started with the row's goodId.
 */
package com.zennetix.yh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopSearchGoodsActivityTest extends AppTest {

	@Test
	public void findsTheShopsGoodsAndOpensOne() throws Exception {
		Intent intent = new Intent(app(), ShopSearchGoodsActivity.class).putExtra("shopId", "1")
				.putExtra("shopstr", "{\"shopname\":\"川味小馆\",\"opentype\":\"2\",\"limitcost\":\"20\",\"point\":4.5,\"collect\":0}");
		ShopSearchGoodsActivity a = Robolectric.buildActivity(ShopSearchGoodsActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.search_et)).setText("鱼");
		a.findViewById(R.id.tv_search).performClick();
		final ListView lv = (ListView) a.findViewById(R.id.lv_goods);
		// The list is polled rather than read right after the click, because the rows arrive only
		// after the search answer comes back.
		waitFor(() -> lv.getAdapter().getCount() == 1);
		shadowOf(lv).performItemClick(0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodInformationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13", next.getStringExtra("goodId"));
	}
}
