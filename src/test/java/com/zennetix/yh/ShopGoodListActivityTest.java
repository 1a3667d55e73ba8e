/*
 * Opens the good list of shop 1 and checks its header, the plus and minus cart buttons, the cart
 * popup and settle, collecting and uncollecting, the comments page, and what a failed request
 * does. Each test keeps its ActivityController in a field so that close() can pause, stop and
 * destroy the screen after it. The fragments' lists and cart count are read through their static
 * fields. open() returns only once the shop name is filled, which marks the shop reply as applied.
 */
package com.zennetix.yh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import frament.FragmentShop;
import frament.FramentRecyclerViewEvaluate;
import stub.StubServer;
import test1.SortDetailFragment;

public class ShopGoodListActivityTest extends AppTest {
	private ActivityController<ShopGoodListActivity> controller;

	private ShopGoodListActivity open() throws Exception {
		Intent intent = new Intent(app(), ShopGoodListActivity.class).putExtra("shopId", "1").putExtra("type", "single").putExtra("shopType", "0");
		controller = Robolectric.buildActivity(ShopGoodListActivity.class, intent).setup();
		final ShopGoodListActivity a = controller.get();
		// The shop name stays empty until the shop reply is shown, so a non-empty name means the
		// header can be read.
		waitFor(() -> text(a.findViewById(R.id.root_view), R.id.tv_top_shop_name).length() > 0);
		return a;
	}

	@After
	public void close() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private JsonArray collected() {
		// After a collect, the first stored user's collect array holds the shop id, as
		// collectThenUncollect checks.
		return server.list("users").get(0).getAsJsonObject().getAsJsonArray("collect");
	}

	@Test
	public void showsTheShopAndItsPromotions() throws Exception {
		View a = open().findViewById(R.id.root_view);
		assertEquals("川味小馆", text(a, R.id.tv_top_shop_name));
		assertEquals("¥20", text(a, R.id.tv_start_price));
		assertEquals("3", text(a, R.id.tv_discount));
		assertEquals(3, ((LinearLayout) a.findViewById(R.id.llay_discount_content)).getChildCount());
	}

	@Test
	public void aFailedShopRequestClosesTheLoadingDialogAndSaysSo() throws Exception {
		// Stopping the server makes the shop request fail; the finally block restarts it on
		// StubServer.PORT so that later tests still get replies.
		server.stop();
		try {
			Intent intent = new Intent(app(), ShopGoodListActivity.class).putExtra("shopId", "1").putExtra("type", "single").putExtra("shopType", "0");
			controller = Robolectric.buildActivity(ShopGoodListActivity.class, intent).setup();
			waitFor(() -> ShadowToast.showedToast("网络错误"));
			// Every dialog shown so far, the loading one included, must be closed after the
			// failure.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				assertFalse(d.isShowing());
			}
		} finally {
			server.start(StubServer.PORT);
		}
	}

	private View row(String name) {
		// Only bound children of the goods list are searched, so a good not laid out is not found
		// and ends in an AssertionError naming it.
		RecyclerView rv = SortDetailFragment.mGoodRv;
		for (int i = 0; i < rv.getChildCount(); i++) {
			View v = rv.getChildAt(i);
			// Children without a tv_good_name view are passed over instead of throwing.
			if (v.findViewById(R.id.tv_good_name) != null && text(v, R.id.tv_good_name).equals(name)) {
				return v;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void plusAndMinusChangeTheBarAndSettleOpensTheOrder() throws Exception {
		ShopGoodListActivity a = open();
		waitFor(() -> SortDetailFragment.mGoodRv != null && SortDetailFragment.mGoodRv.getChildCount() > 0);
		row("宫保鸡丁").findViewById(R.id.tv_plus).performClick();
		row("宫保鸡丁").findViewById(R.id.tv_plus).performClick();
		// Two plus clicks on the same good give 2 in the cart count, and one minus brings it back
		// to 1.
		assertEquals("2", FragmentShop.cartNumTv.getText().toString());
		row("宫保鸡丁").findViewById(R.id.tv_minus).performClick();
		assertEquals("1", FragmentShop.cartNumTv.getText().toString());
		a.findViewById(R.id.imv_cart).performClick();
		LinearLayout cart = (LinearLayout) a.findViewById(R.id.llay_cart_list);
		// In the cart popup, plus on the only line raises the good to 2, so the ¥36.00 total means
		// ¥18.00 each.
		cart.getChildAt(0).findViewById(R.id.tv_plus).performClick();
		assertEquals("2", text(cart.getChildAt(0), R.id.tv_good_count));
		assertEquals("¥36.00", text(a.findViewById(R.id.root_view), R.id.tv_cart_total));
		a.findViewById(R.id.tv_settle).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CarOrderActivity.class.getName(), next.getComponent().getClassName());
		// The order screen receives the shop under lower-case keys, shopid and shopname, unlike
		// the shopId used to open this screen.
		assertEquals("1", next.getStringExtra("shopid"));
		assertEquals("川味小馆", next.getStringExtra("shopname"));
	}

	@Test
	public void collectThenUncollect() throws Exception {
		// Collecting needs a logged-in user; collectLoggedOutOpensLogin covers the other case.
		login("1", "123456");
		final ShopGoodListActivity a = open();
		final View icon = a.findViewById(R.id.imv_collection);
		icon.performClick();
		// The icon changes only after the reply, so the test waits for the drawable resource the
		// background was built from.
		waitFor(() -> shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.collected);
		assertTrue(collected().contains(new JsonPrimitive("1")));
		icon.performClick();
		waitFor(() -> shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.collection);
		// Uncollecting removes the id, leaving the user's collect array empty.
		assertEquals(0, collected().size());
	}

	@Test
	public void collectLoggedOutOpensLogin() throws Exception {
		ShopGoodListActivity a = open();
		a.findViewById(R.id.imv_collection).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void commentsPageListsTheShopsComments() throws Exception {
		ShopGoodListActivity a = open();
		a.findViewById(R.id.llay_evaluate).performClick();
		// The comments page fills its list after its own request; two bound children mean both
		// comments are shown.
		waitFor(() -> FramentRecyclerViewEvaluate.mGoodRv != null && FramentRecyclerViewEvaluate.mGoodRv.getChildCount() == 2);
		View first = FramentRecyclerViewEvaluate.mGoodRv.getChildAt(0);
		assertEquals("王五", text(first, R.id.name));
		// The first comment's row also shows the shop's reply, with its prefix.
		assertEquals("商家回复：谢谢惠顾", text(first, R.id.tv_return_message));
		assertEquals("赵六", text(FramentRecyclerViewEvaluate.mGoodRv.getChildAt(1), R.id.name));
	}
}
