/*
 * Exercises the search screen: a term typed and sent with the button fetches matching shops and
 * goods, fills two lists, and is stored in a history that a newly opened screen reads back.
 * search() pauses, types, clicks and then waits for the loading dialog to close, so every
 * assertion after it sees the finished reply. The history lasts across screens opened in one test,
 * so open() is called again to see what was stored. Taps on shop, good, hot-word and history rows
 * are checked by the intent they start or the search they set off.
 */
package com.zennetix.yh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import bean.ShopdetActivityBean;
import data.Main_ShopActivitysAdapter;
import stub.StubServer;

public class SearchActivityTest extends AppTest {

	private SearchActivity open() {
		return Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	private void search(SearchActivity a, String term) throws Exception {
		// Every search and tap in these tests follows a 600 ms pause, so no two clicks reach the
		// screen within that span.
		Thread.sleep(600);
		((EditText) a.findViewById(R.id.search_et)).setText(term);
		a.findViewById(R.id.searchbt).performClick();
		// The dialog is taken right after the click; if none was shown, d is null and the wait
		// ends at once.
		Dialog d = ShadowDialog.getLatestDialog();
		waitFor(() -> d == null || !d.isShowing());
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private int shown(SearchActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void searchShowsMatchingShopsAndGoodsAndATapOpensThem() throws Exception {
		SearchActivity a = open();
		search(a, "奶茶");
		ListView shops = a.findViewById(R.id.shop_list), goods = a.findViewById(R.id.goods_list);
		assertEquals(View.VISIBLE, shown(a, R.id.sc));
		assertEquals(View.GONE, shown(a, R.id.search_ll));
		assertEquals(1, shops.getAdapter().getCount());
		View shop = shops.getAdapter().getView(0, null, shops);
		assertEquals("茶语奶茶铺", text(shop, R.id.shop_name));
		// The expected distance is not a literal: it comes from StubServer.km over the same two
		// coordinate pairs, plus a "km" suffix.
		assertEquals(StubServer.km("31.2304", "121.4737", "31.2450", "121.4900") + "km", text(shop, R.id.shop_juli));
		assertEquals("预定中，10:00开始配送", text(shop, R.id.shop_open));
		assertEquals(1, goods.getAdapter().getCount());
		View good = goods.getAdapter().getView(0, null, goods);
		assertEquals("珍珠奶茶", text(good, R.id.good_name));
		assertEquals("茶语奶茶铺", text(good, R.id.good_shopname));
		assertEquals("¥12.00", text(good, R.id.good_cost));

		Thread.sleep(600);
		// The shop tap must start the good list with shopId 3, type single, shopType 0 and the
		// logo URL, just as the home list does.
		shops.performItemClick(shop, 0, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopGoodListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("3", i.getStringExtra("shopId"));
		assertEquals("single", i.getStringExtra("type"));
		assertEquals("0", i.getStringExtra("shopType"));
		assertEquals(server.img("/img/shop3.png"), i.getStringExtra("shopLogo"));
		Thread.sleep(600);
		goods.performItemClick(good, 0, 0);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodInformationActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("3", i.getStringExtra("shopId"));
		assertEquals("31", i.getStringExtra("goodId"));

		// the term goes whole, "&" and all: only the good named so matches
		server.shop("3").getAsJsonArray("goodstype").get(0).getAsJsonObject().getAsJsonArray("det").get(0).getAsJsonObject()
				.addProperty("name", "珍珠奶茶&布丁");
		search(a, "奶茶&布丁");
		assertEquals(0, shops.getAdapter().getCount());
		assertEquals(1, goods.getAdapter().getCount());
	}

	@Test
	public void shopRowsShowThePromotions() throws Exception {
		SearchActivity a = open();
		search(a, "小馆");
		ListView shops = a.findViewById(R.id.shop_list);
		View shop = shops.getAdapter().getView(0, null, shops);
		LinearLayout cx = shop.findViewById(R.id.shop_cx);
		assertEquals(3, cx.getChildCount());
		// The second promotion row under shop_cx holds the "满40减12" name.
		assertEquals("满40减12", text(cx.getChildAt(1), R.id.name));
		assertEquals(View.GONE, shop.findViewById(R.id.shop_open).getVisibility());
		assertEquals(View.VISIBLE, shown(a, R.id.shop_tv2));
	}

	@Test
	public void historyKeepsATermOnceAndDeleteEmptiesIt() throws Exception {
		SearchActivity a = open();
		assertEquals(View.VISIBLE, shown(a, R.id.tv_history));
		search(a, "奶茶");
		// The same term searched twice must leave a single history entry.
		search(a, "奶茶");
		// The history list is filled when a screen is built, so a fresh screen is opened to read
		// what the first one stored.
		ListView lv = open().findViewById(R.id.search_list);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("奶茶", text(lv.getAdapter().getView(0, null, lv), R.id.tv));

		// The list's context is that fresh screen, so b owns the history about to be cleared.
		SearchActivity b = (SearchActivity) lv.getContext();
		// tv_history shows only while the history is empty: hidden with one entry, visible again
		// after delete, when del_bt hides.
		assertEquals(View.GONE, shown(b, R.id.tv_history));
		b.findViewById(R.id.del_bt).performClick();
		assertEquals(0, ((ListView) b.findViewById(R.id.search_list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, shown(b, R.id.tv_history));
		assertEquals(View.GONE, shown(b, R.id.del_bt));
		// A third screen opened after delete finds no entries, so the delete reached the stored
		// history and not just one adapter.
		assertEquals(0, ((ListView) open().findViewById(R.id.search_list)).getAdapter().getCount());
	}

	@Test
	public void blankSearchSendsNothingAndNoMatchShowsBothEmptyTexts() throws Exception {
		SearchActivity a = open();
		// A blank term shows no results and is not stored in the history.
		search(a, "  ");
		assertEquals(View.GONE, shown(a, R.id.sc));
		assertEquals(0, ((ListView) open().findViewById(R.id.search_list)).getAdapter().getCount());

		search(a, "不存在的东西");
		// When nothing matches, both empty texts show and both lists hide.
		assertEquals(View.VISIBLE, shown(a, R.id.shop_tv));
		assertEquals(View.VISIBLE, shown(a, R.id.shop_tv2));
		assertEquals(View.GONE, shown(a, R.id.shop_list));
		assertEquals(View.GONE, shown(a, R.id.goods_list));
	}

	@Test
	public void hotWordsFillTheGridAndATapOrAHistoryTapSearches() throws Exception {
		SearchActivity a = open();
		GridView gv = a.findViewById(R.id.search_gv);
		// The hot words come with a reply, so the grid has no adapter until it arrives.
		waitFor(() -> gv.getAdapter() != null);
		assertEquals(3, gv.getAdapter().getCount());
		View cell = gv.getAdapter().getView(1, null, gv);
		assertEquals("宫保鸡丁", text(cell, R.id.text));
		// A grid tap copies the word into the field and runs the search, so the goods list fills
		// without a button click.
		gv.performItemClick(cell, 1, 1);
		assertEquals("宫保鸡丁", ((EditText) a.findViewById(R.id.search_et)).getText().toString());
		// the tap searches: its good shows
		ListView goods = a.findViewById(R.id.goods_list);
		waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
		assertEquals("川味小馆", text(goods.getAdapter().getView(0, null, goods), R.id.good_shopname));

		// so does a tap on the history row that it stored
		SearchActivity b = open();
		ListView history = b.findViewById(R.id.search_list);
		// The fresh screen's first history row is the term the grid tap stored.
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		ListView found = b.findViewById(R.id.goods_list);
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, shown(b, R.id.sc));
	}

	@Test
	public void mainShopActivitysAdapterRendersItsRows() {
		// One bean with an empty image address is listed twice, so the adapter must render its
		// rows from the list it is given.
		ShopdetActivityBean b = new ShopdetActivityBean();
		b.setName("满20减5");
		b.setMigurl("");
		Main_ShopActivitysAdapter ad = new Main_ShopActivitysAdapter(app(), Arrays.asList(b, b));
		assertEquals(2, ad.getCount());
		assertEquals("满20减5", text(ad.getView(1, null, null), R.id.name));
	}
}
