/*
 * Tests the checkout screens CarOrderActivity and CarOrderActivity2 against StubServer. open fills
 * the local cart database for shop 1 before building the screen, then waits for the price and, for
 * user 1, the default address. pick chooses a row of the popup list, settle waits for the loading
 * dialog to close, and started reads the next Intent a screen started. Each test then either
 * builds that Intent into the next activity or answers it with receiveResult. The tests follow the
 * total as delivery, pickup, address, coupon and payment type change, then check the stored order
 * and what is left in the cart.
 */
package com.zennetix.yh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorbetec.orderinformation.OrderInformationActivity;

import org.junit.Test;

import java.util.Arrays;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dbutil.CartChangeDataBase;
import dbutil.DBUtil;

public class CarOrderActivityTest extends AppTest {

	/** Logs in and opens the screen for shop 1 with 宫保鸡丁 ×2 and 米饭 小碗 ×1 in the cart, as the shop page puts them. */
	private <T extends Activity> T open(Class<T> c, String uid, String pass) throws Exception {
		login(uid, pass);
		// Two adds of good 11 and one of format 141 make the goods total of 36 + 2 that the prices
		// below start from.
		CartChangeDataBase.putGood(app(), "1", "11", "", "宫保鸡丁", "/img/good11.png", "18", 50, "0", 0);
		CartChangeDataBase.addCart(app(), "11");
		CartChangeDataBase.addCart(app(), "11");
		CartChangeDataBase.putGood(app(), "1", "14", "141", "米饭", "/img/good14.png", "2", 100, "0", 0);
		CartChangeDataBase.addFormatCart(app(), "141");
		Intent i = new Intent(app(), c).putExtra("shopid", "1").putExtra("shopname", "川味小馆");
		final T a = Robolectric.buildActivity(c, i).setup().get();
		// User 2 has no default address, so only user 1's wait includes the address line.
		waitFor(() -> text(a, R.id.tv_pay_cost).length() > 0 && (!uid.equals("1") || text(a, R.id.tv_addr).length() > 0));
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits until CarOrderActivity's loading dialog has gone: its request was answered. */
	private void settle() throws Exception {
		// The latest dialog is the loading dialog the screen shows while a request runs.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Picks a row of the open choice popup (half a second after the last pick: Util.isFastDoubleClick). */
	private void pick(int row) throws Exception {
		// Sleeps slightly longer than that half second, then idles so that the popup opened by the
		// last click exists.
		Thread.sleep(510);
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview_time);
		lv.performItemClick(null, row, 0);
	}

	private Intent started(Activity a, Class<?> c) throws Exception {
		// Waits instead of reading at once, because a screen may start the activity only after a
		// server reply.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private JsonObject lastOrder() {
		JsonArray orders = server.list("orders");
		// The newest order is the last one in the list.
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	@Test
	public void showsTheStandInsPricesAndPickupReprices() throws Exception {
		CarOrderActivity a = open(CarOrderActivity.class, "1", "123456");
		// goods 36 + 2, bag 1, delivery 3 (0.4 km), 满20减5
		assertEquals("¥ 37.00", text(a, R.id.tv_pay_cost));
		assertEquals("¥ 1.0", text(a, R.id.tv_bagcost));
		assertEquals("¥ 3.0", text(a, R.id.tv_pscost));
		assertEquals("¥ 5.0", text(a, R.id.tv_youhui_cost));
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.ll_shoplist)).getChildCount());
		View cx = ((ViewGroup) a.findViewById(R.id.ll_jian_cost)).getChildAt(0);
		assertEquals("满20减5", ((TextView) cx.findViewById(R.id.textView1)).getText().toString());
		assertEquals("-¥5.00", ((TextView) cx.findViewById(R.id.textView2)).getText().toString());
		assertEquals("1张可用", text(a, R.id.tv_youhui));

		click(a, R.id.tv_ziqv_btn);
		// Pickup drops the 3.00 delivery fee: 37 − 3 = 34.
		waitFor(() -> text(a, R.id.tv_pay_cost).equals("¥ 34.00"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.llziqv_addr_info).getVisibility());
		// choosing the pay type asks again (getcxSource3): the pickup time stays as the stand-in gave it
		click(a, R.id.ll_pay_type);
		pick(0);
		settle();
		// The time is HH:mm, optionally prefixed by 明天.
		assertTrue(text(a, R.id.tvziqv_time).matches("(明天)?\\d\\d:\\d\\d"));

		click(a, R.id.tv_see_map);
		Intent map = started(a, ShopmapActivity.class);
		ShopmapActivity m = Robolectric.buildActivity(ShopmapActivity.class, map).setup().get();
		// The map shows one marker for the shop, with its name, address and position from the
		// server.
		assertEquals("川味小馆", m.aMap.getMapScreenMarkers().get(0).getTitle());
		assertEquals("南京东路88号", m.aMap.getMapScreenMarkers().get(0).getSnippet());
		assertEquals(31.235, m.aMap.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);

		((EditText) a.findViewById(R.id.et_remark)).setText("少辣&多醋#null");
		// The remark's '&' and '#' and the word null must reach the server unchanged.
		click(a, R.id.tv_submit);
		started(a, PayBalanceAcivity.class);
		assertEquals("少辣&多醋#null", lastOrder().get("beizhu").getAsString());
		assertEquals("1", lastOrder().get("is_ziti").getAsString());
		assertEquals("34.00", lastOrder().get("allcost").getAsString());
		// The order stores the same pickup time the screen showed.
		assertEquals(text(a, R.id.tvziqv_time), lastOrder().get("zttime").getAsString());
	}

	@Test
	public void anotherAddressAndACouponRepriceAndOnlinePaymentPaysFromTheBalance() throws Exception {
		CarOrderActivity a = open(CarOrderActivity.class, "1", "123456");
		click(a, R.id.ll_addr_info);
		Intent req = started(a, AddressListActivity2.class);
		// The address picker is opened with flag 1 and the current address id 1.
		assertEquals("1", req.getStringExtra("flag"));
		assertEquals("1", req.getStringExtra("id"));
		AddressListActivity2 list = Robolectric.buildActivity(AddressListActivity2.class, req).setup().get();
		ListView lv = list.findViewById(R.id.lv_pick);
		waitFor(() -> lv.getAdapter() != null);
		// Picking the second address ends the picker with RESULT_OK, and receiveResult hands that
		// result back to the checkout screen as onActivityResult.
		lv.performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		// 4.0 km away: delivery 3 + 4
		waitFor(() -> text(a, R.id.tv_pay_cost).equals("¥ 41.00"));
		assertEquals("浦东大道2000号", text(a, R.id.tv_addr));

		click(a, R.id.ll_youhui);
		req = started(a, JuanActivity3.class);
		JuanActivity3 juan = Robolectric.buildActivity(JuanActivity3.class, req).setup().get();
		ListView jl = juan.findViewById(R.id.lv_pick);
		waitFor(() -> jl.getAdapter() != null);
		assertEquals(1, jl.getAdapter().getCount()); // 满30减5; 满50减10 needs 50 of the 39
		jl.performItemClick(null, 0, 0);
		// The coupon picker answers with result code 2, not RESULT_OK.
		assertEquals(2, shadowOf(juan).getResultCode());
		shadowOf(a).receiveResult(req, 2, shadowOf(juan).getResultIntent());
		// The 5.00 coupon comes off 41: 36.00.
		waitFor(() -> text(a, R.id.tv_pay_cost).equals("¥ 36.00"));
		assertEquals("-¥5", text(a, R.id.tv_youhui));

		click(a, R.id.tv_submit);
		Intent pay = started(a, PayBalanceAcivity.class);
		JsonObject order = lastOrder();
		assertEquals(order.get("id").getAsString(), pay.getStringExtra("orderid"));
		assertEquals("order", pay.getStringExtra("paytype"));
		assertEquals("川味小馆", pay.getStringExtra("shopname"));
		assertEquals("1", pay.getStringExtra("shopid"));
		// Online payment opens PayBalanceAcivity with an empty waitpay_cost. The order is stored
		// unpaid with paytype 1, and the coupon is marked used (status 1).
		assertEquals("", pay.getStringExtra("waitpay_cost"));
		assertEquals("36.00", order.get("allcost").getAsString());
		assertEquals("0", order.get("paystatus").getAsString());
		assertEquals("1", order.get("paytype").getAsString());
		assertEquals("1", server.data.getAsJsonArray("users").get(0).getAsJsonObject()
				.getAsJsonArray("coupons").get(0).getAsJsonObject().get("status").getAsString());
		// Both cart lines for shop 1 stay until payment succeeds.
		assertEquals(2, DBUtil.queryShopData(app(), "1").size());
		PayBalanceAcivity payer = Robolectric.buildActivity(PayBalanceAcivity.class, pay).setup().get();
		waitFor(() -> text(payer, R.id.tv_cost).contains("36.00"));
		click(payer, R.id.tv_pay);
		waitFor(payer::isFinishing);
		// paid: the shop's cart is emptied
		assertEquals(0, DBUtil.queryShopData(app(), "1").size());
		assertEquals("1", order.get("paystatus").getAsString());
		// 36.00 taken from user 1's 200.00 balance leaves 164.00.
		assertEquals("164.00", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("cost").getAsString());
		// Once the payer returns RESULT_OK, the checkout opens the details of the new order.
		shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
		assertEquals(order.get("id").getAsString(), started(a, OrderInformationActivity.class).getStringExtra("orderid"));
	}

	@Test
	public void cashOnDeliveryCreatesTheOrderEmptiesTheCartAndShowsIt() throws Exception {
		// a shop that takes no online payment offers cash alone
		server.shop("1").addProperty("zxpay", "0");
		// With zxpay set to 0 on shop 1, the screen starts out on cash on delivery.
		CarOrderActivity a = open(CarOrderActivity.class, "1", "123456");
		assertEquals("货到付款", text(a, R.id.tv_paytype));
		click(a, R.id.ll_pay_type);
		// The payment popup offers a single row.
		assertEquals(1, ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview_time)).getAdapter().getCount());
		pick(0);
		settle();
		assertEquals("货到付款", text(a, R.id.tv_paytype));
		click(a, R.id.tv_submit);
		Intent info = started(a, OrderInformationActivity.class);
		JsonObject order = lastOrder();
		assertEquals(order.get("id").getAsString(), info.getStringExtra("orderid"));
		assertEquals("0", order.get("paytype").getAsString());
		// A cash order goes out at the full 37.00 with paytype 0 and empties the cart at once.
		assertEquals("37.00", order.get("allcost").getAsString());
		assertEquals("1", order.get("shopid").getAsString());
		assertEquals(0, DBUtil.queryShopData(app(), "1").size());
		assertTrue(a.isFinishing());

		OrderInformationActivity o = Robolectric.buildActivity(OrderInformationActivity.class, info).setup().get();
		waitFor(() -> text(o, R.id.tv_status).length() > 0);
		assertEquals("等待商家接单", text(o, R.id.tv_status));
		assertEquals(2, ((ViewGroup) o.findViewById(R.id.ll_goods)).getChildCount());
		assertEquals("合计 ¥37.00", text(o, R.id.tv_allcost));
	}

	@Test
	public void submittingWithoutADefaultAddressIsRefused() throws Exception {
		CarOrderActivity a = open(CarOrderActivity.class, "2", "654321");
		// Counted before the tap, so the check below shows that no order was created.
		int orders = server.list("orders").size();
		click(a, R.id.tv_submit);
		assertEquals("未设置默认地址", ShadowToast.getTextOfLatestToast());
		assertEquals(orders, server.list("orders").size());
	}

	@Test
	public void thePointsRowWaitsForAQuote() throws Exception {
		// an empty cart gets no quote, so there are no points to offer
		login("1", "123456");
		for (Class<? extends Activity> c : Arrays.asList(CarOrderActivity.class, CarOrderActivity2.class)) {
			Activity a = Robolectric.buildActivity(c, new Intent(app(), c).putExtra("shopid", "1")).setup().get();
			waitFor(() -> "购物车数据为空".equals(ShadowToast.getTextOfLatestToast()));
			// The reset makes the next class's loop wait for its own toast instead of seeing this
			// one.
			ShadowToast.reset();
			click(a, R.id.ll_jifendikou);
			assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		}
	}

	@Test
	public void carOrderActivity2ComputesItsTotalAndSubmitsTheChosenAddressAndTime() throws Exception {
		CarOrderActivity2 a = open(CarOrderActivity2.class, "1", "123456");
		assertEquals("¥ 37.00", text(a, R.id.tv_pay_cost));
		click(a, R.id.ll_addr_info);
		Intent req = started(a, AddressListActivity2.class);
		// The result Intent carries the address fields directly, including lat and lng, which
		// reprice delivery to 41.00 as in CarOrderActivity.
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("name", "张三").putExtra("tel", "13800000001")
				.putExtra("addr", "浦东大道2000号").putExtra("id", "2").putExtra("lat", "31.2400").putExtra("lng", "121.5200").putExtra("canps", "1"));
		waitFor(() -> text(a, R.id.tv_pay_cost).equals("¥ 41.00"));
		click(a, R.id.ll_ps_time);
		pick(1);
		// a.time holds the offered delivery times, and row 1's value is the one the order must
		// carry.
		String chosen = a.time.get(1).get("value") + "";
		((EditText) a.findViewById(R.id.et_remark)).setText("少辣&多醋#null");
		click(a, R.id.tv_submit);
		started(a, PayBalanceAcivity.class);
		assertEquals("少辣&多醋#null", lastOrder().get("beizhu").getAsString());
		// what it charges is what it showed (the address's position went with the order), at the chosen time
		assertEquals("41.00", lastOrder().get("allcost").getAsString());
		assertEquals(chosen, lastOrder().get("pstime").getAsString());
		// CarOrderActivity2 empties the cart on submit, before payment.
		assertEquals(0, DBUtil.queryShopData(app(), "1").size());
	}

	@Test
	public void carOrderActivity2DropsTheCouponThatCashPaymentCannotUse() throws Exception {
		CarOrderActivity2 a = open(CarOrderActivity2.class, "1", "123456");
		click(a, R.id.ll_youhui);
		Intent req = started(a, JuanActivity3.class);
		// A coupon result with juanid 1 and down2 5 brings 37 down to 32.
		shadowOf(a).receiveResult(req, 2, new Intent().putExtra("juanid", "1").putExtra("down2", "5"));
		waitFor(() -> text(a, R.id.tv_pay_cost).equals("¥ 32.00"));
		click(a, R.id.ll_pay_type);
		// Row 1 of the payment popup is cash. Choosing it drops the coupon, the total goes back to
		// 37.00, and the coupon stays unused (status 0) on the server.
		pick(1);
		waitFor(() -> text(a, R.id.tv_youhui).equals("暂无可用"));
		click(a, R.id.tv_submit);
		started(a, OrderInformationActivity.class);
		assertEquals("0", lastOrder().get("paytype").getAsString());
		assertEquals("37.00", lastOrder().get("allcost").getAsString());
		assertEquals("0", server.data.getAsJsonArray("users").get(0).getAsJsonObject()
				.getAsJsonArray("coupons").get(0).getAsJsonObject().get("status").getAsString());
	}
}
