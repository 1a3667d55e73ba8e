/*
 * Starts the category and shop-list screens under Robolectric with chosen intent extras, waits for
 * their lists to fill from the server's reply, and checks row texts, titles and the intent a row
 * tap starts. The helpers open, title and rows are shared by all three tests. rows must follow
 * open, because it reads the list the screen built during setup.
 */
package com.zennetix.yh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.inshopbuy.InShopBuyShopsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryScreensTest extends AppTest {

	/** Starts the screen with the extras given as name, value, name, value... */
	private <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(app(), screen);
		// Extras come in name, value pairs, so an odd count would read past the end at i + 1 and
		// throw; for ("sendid", "1") the loop runs once with i = 0.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup() takes the screen through create, start and resume, so its views exist and its
		// request has gone out before get() returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
	}

	/** The texts of view id in every row of the screen's list, after the reply. */
	private String rows(Activity a, int id) throws Exception {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// Reading before the reply would give an empty string, so the loop starts only once at
		// least one row exists.
		waitFor(() -> lv.getAdapter().getCount() > 0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built anew with a null convertView, so its text comes from the adapter's
			// data rather than from on-screen children; the "|" after every row makes two shops
			// read as "A|B|".
			sb.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText()).append("|");
		}
		return sb.toString();
	}

	@Test
	public void shopListsShowTheShopsOfTheirCategoryOrKind() throws Exception {
		WaimaiActivity waimai = open(WaimaiActivity.class, "sendid", "1");
		assertEquals("川味小馆|茶语奶茶铺|", rows(waimai, R.id.shop_name));
		assertEquals("外卖", title(waimai));
		MarketActivity market = open(MarketActivity.class, "sendid", "2");
		assertEquals("鲜果超市|", rows(market, R.id.shop_name));
		assertEquals("超市", title(market));
		assertEquals("鲜果超市|", rows(open(WaimaiTopAdvActivity3.class), R.id.shop_name));
		InShopBuyShopsActivity inShop = open(InShopBuyShopsActivity.class);
		assertEquals("川味小馆|", rows(inShop, R.id.shop_name));
		assertEquals("到店优惠", title(inShop));

		ListView lv = (ListView) waimai.findViewById(R.id.lv);
		// Position 1 is the second waimai row, whose intent must carry shopId 3, its logo URL,
		// type single and shopType 0.
		lv.performItemClick(null, 1, 1);
		Intent next = shadowOf(waimai).getNextStartedActivity();
		assertEquals(ShopGoodListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("shopId"));
		assertEquals(server.img("/img/shop3.png"), next.getStringExtra("shopLogo"));
		assertEquals("single", next.getStringExtra("type"));
		assertEquals("0", next.getStringExtra("shopType"));
	}

	@Test
	public void lifelistShowsTheNotices() throws Exception {
		LifelistActivity a = open(LifelistActivity.class);
		assertEquals("家政保洁|管道疏通|", rows(a, R.id.tvtg_name));
		assertEquals("2026-12-01|2026-12-05|", rows(a, R.id.tvtg_con));
	}

	@Test
	public void webviewLoadsTheUrlUnderItsTitle() {
		WebviewActivity a = open(WebviewActivity.class, "url", server.img("/img/event.png"), "title", "活动");
		// The shadow keeps the last URL loaded, which shows the url extra reached the WebView
		// unchanged.
		assertEquals(server.img("/img/event.png"), shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("活动", title(a));
	}
}
