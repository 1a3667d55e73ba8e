/*
 * Builds the home screen, waits until the server data has filled its RecyclerView, and checks the
 * shop rows, the category grid, the tiles and what taps start. Adapter positions 0 to 4 come
 * before the shops, which begin at 5. row(i) needs the holder for position i to be bound; the tall
 * qualifier and the idle looper ensure that. eachCategoryOpensItsScreen edits server.data before
 * open, so the home reply already carries its changes.
 */
package com.zennetix.yh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.inshopbuy.InShopBuyShopsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * A 2000dp height lets every row be laid out at once; on a short screen
 * findViewHolderForAdapterPosition returns null for rows off screen and row() would throw.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class MainActivityTest extends AppTest {
	private MainActivity a;
	private RecyclerView list;

	private void open() throws Exception {
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (RecyclerView) a.findViewById(R.id.recycler_view);
		// More than 6 items means the shop rows have arrived; idling the main looper then runs the
		// pending layout so that their view holders exist.
		waitFor(() -> list.getAdapter().getItemCount() > 6);
		shadowOf(a.getMainLooper()).idle();
	}

	/** The texts of the view and all views in it. */
	static String texts(View v) {
		// A TextView ends the recursion with its text and a "|", so a shop row reads in layout
		// order, such as "川味小馆|¥20|...".
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		// The ViewGroup test sits in the loop condition, so a plain View that is not a TextView
		// adds nothing.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The row of adapter position i (the shops start at 5). */
	private View row(int i) {
		return list.findViewHolderForAdapterPosition(i).itemView;
	}

	@Test
	public void homeShowsShopsCategoriesAndTilesAndOpensSearch() throws Exception {
		open();
		assertEquals(3 + 6, list.getAdapter().getItemCount());
		String shop1 = texts(row(5));
		assertTrue(shop1, shop1.contains("川味小馆|") && shop1.contains("¥20|") && shop1.contains("已售321单|")
				&& shop1.contains("配送费|¥3|") && shop1.contains("0.7km|") && shop1.contains("30分钟送达|"));
		String shop3 = texts(row(7));
		assertTrue(shop3, shop3.contains("茶语奶茶铺|") && shop3.contains("免配送费|") && shop3.contains("预定中，10点开始配送|"));
		RecyclerView categories = (RecyclerView) row(1);
		assertEquals(7, categories.getChildCount());
		assertTrue(texts(categories).startsWith("美食外卖|超市|到店优惠|生活服务|跑腿|超市精选|活动|"));
		assertEquals(3, ((RecyclerView) row(2)).getChildCount());

		a.findViewById(R.id.tv_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachCategoryOpensItsScreen() throws Exception {
		// Before open, the seventh entry gets a whole address as its link and an eighth entry is
		// added whose act names no screen, so both arrive in the home reply.
		server.data.getAsJsonObject("home").getAsJsonArray("categories").get(6).getAsJsonObject()
				.addProperty("link", "https://www.example.com/vip?id=7");
		server.data.getAsJsonObject("home").getAsJsonArray("categories").add(new JsonParser()
				.parse("{\"name\": \"会员\", \"img\": \"/img/cat8.png\", \"act\": \"vip\", \"param\": \"\", \"link\": \"\"}"));
		open();
		RecyclerView categories = (RecyclerView) row(1);
		Class<?>[] screens = {WaimaiActivity.class, MarketActivity.class, InShopBuyShopsActivity.class, LifelistActivity.class,
				RunActivity3.class, WaimaiTopAdvActivity3.class, WebviewActivity.class};
		Intent next = null;
		for (int i = 0; i < screens.length; i++) {
			categories.getChildAt(i).performClick();
			next = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only the first two categories pass sendid, as "1" and "2"; from i = 2 on, the extra
			// must be absent, so null is expected.
			assertEquals(i < 2 ? String.valueOf(i + 1) : null, next.getStringExtra("sendid"));
		}
		// the last entry's param holds "weblink": its link, a whole address, opens as it is with its name as the title
		assertEquals("https://www.example.com/vip?id=7", next.getStringExtra("url"));
		assertEquals("活动", next.getStringExtra("title"));
		// an entry whose act names no screen opens nothing
		categories.getChildAt(7).performClick();
		// When nothing was started, the shadow has no intent queued and returns null.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void promotionsExpandAndCollapseAndShopOpens() throws Exception {
		open();
		View shop1 = row(5);
		LinearLayout content = (LinearLayout) shop1.findViewById(R.id.llay_activity_content);
		View count = shop1.findViewById(R.id.llay_activity_count);
		// The first shop shows its count button and 2 of its 3 promotions; each click on the
		// button toggles between all 3 and the first 2.
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("3个活动", ((TextView) shop1.findViewById(R.id.tv_activity_count)).getText().toString());
		assertEquals(2, content.getChildCount());
		count.performClick();
		assertEquals(3, content.getChildCount());
		count.performClick();
		assertEquals(2, content.getChildCount());
		assertEquals(View.GONE, row(6).findViewById(R.id.llay_activity_count).getVisibility());

		// Tapping the second shop's whole row opens its good list with type even and shopType 1,
		// unlike the single and 0 of shop 3.
		row(6).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopGoodListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("shopId"));
		assertEquals(server.img("/img/shop2.png"), next.getStringExtra("shopLogo"));
		assertEquals("even", next.getStringExtra("type"));
		assertEquals("1", next.getStringExtra("shopType"));
	}
}
