/*
 * Robolectric tests of the errand order list and the screens it leads to. Helpers open activities,
 * and next takes the Intent of the last started activity and asserts its target. Other helpers
 * wait for the list to show a number of order rows, and read or tap the operation buttons in the
 * first row's MyFlowLayout by their text. Orders are checked directly in StubServer's orders list
 * by id. The tests cover the logged-out and empty states, placing an errand and being refused for
 * low balance, cancelling, confirming receipt, rating, deleting, paying and asking for a refund.
 */
package com.lorbetec.orderinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorbetec.Lstview.XListView;
import com.lorbetec.order.PingActivity;
import com.lorbetec.order.RefundActivity;
import com.lorbetec.order.RefundInformationActivity;
import com.zennetix.yh.AppTest;
import com.zennetix.yh.LoginActivity;
import com.zennetix.yh.PayBalanceAcivity;
import com.zennetix.yh.R;
import com.zennetix.yh.RunActivity3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import util.MyFlowLayout;

public class PaoTuiOrderActivityTest extends AppTest {

	private <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private Intent next(Class<?> c) {
		// Robolectric records started activities instead of running them. This takes the oldest
		// unread one from the application and fails if it is for another class.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The list of the logged-in user, once it shows rows rows. */
	private XListView list(int rows) throws Exception {
		XListView lv = open(PaoTuiOrderActivity.class, null).findViewById(R.id.lv_paotui_order);
		// The adapter holds two rows beyond the orders: order rows start at position 1, and the
		// row after them is the one clicked to load more. So rows + 2 means the list has loaded.
		waitFor(() -> lv.getAdapter().getCount() == rows + 2);
		return lv;
	}

	/** The buttons of the list's first row, by their texts. */
	private String buttons(XListView lv) {
		// The row view is built anew on each call, so the buttons follow the adapter's current
		// data.
		MyFlowLayout fl = lv.getAdapter().getView(1, null, lv).findViewById(R.id.myfl_operation_paotui);
		String s = "";
		for (int i = 0; i < fl.getChildCount(); i++) {
			// The texts are joined with spaces, for example "付款 取消订单" for an unpaid errand.
			s += (i > 0 ? " " : "") + ((TextView) fl.getChildAt(i)).getText();
		}
		return s;
	}

	private void tap(XListView lv, String button) {
		MyFlowLayout fl = lv.getAdapter().getView(1, null, lv).findViewById(R.id.myfl_operation_paotui);
		for (int i = 0; i < fl.getChildCount(); i++) {
			// Every button with that text is clicked. The looper then runs so that dialogs and
			// started activities exist before tap returns.
			if (((TextView) fl.getChildAt(i)).getText().toString().equals(button)) {
				fl.getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JsonObject order(String id) {
		for (JsonElement o : server.list("orders")) {
			// Returns null when no order has the id, which is how the delete test sees that the
			// order is gone.
			if (o.getAsJsonObject().get("id").getAsString().equals(id)) {
				return o.getAsJsonObject();
			}
		}
		return null;
	}

	/** Places a 帮我买 errand in RunActivity3, which then opens the errand orders. */
	private void placeErrand() throws Exception {
		RunActivity3 r = open(RunActivity3.class, null);
		type(r, R.id.et_content, "买两杯奶茶");
		type(r, R.id.et_quhuo, "奶茶店");
		type(r, R.id.et_shouhuo, "人民路100号");
		type(r, R.id.et_name, "李四");
		type(r, R.id.et_phone, "13800000002");
		// Submitting finishes RunActivity3 and starts the order list. next consumes that start, so
		// later calls to next see only what follows.
		r.findViewById(R.id.tv_submit).performClick();
		waitFor(r::isFinishing);
		next(PaoTuiOrderActivity.class);
	}

	@Test
	public void loggedOutShowsTheLoginPromptAndNoOrdersTheEmptyView() throws Exception {
		PaoTuiOrderActivity a = open(PaoTuiOrderActivity.class, null);
		// No login has been stored yet, so the screen shows its login prompt.
		waitFor(() -> a.findViewById(R.id.llay_paotui_login).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.waitlogin).performClick();
		next(LoginActivity.class);
		((ViewGroup) a.findViewById(R.id.PaoTui_BottomMenu)).getChildAt(0).performClick();
		// Tapping the first child of the bottom menu started RunActivity3.
		next(RunActivity3.class);
		login("2", "654321");
		PaoTuiOrderActivity b = open(PaoTuiOrderActivity.class, null);
		waitFor(() -> b.findViewById(R.id.llay_paotui_kongbai).getVisibility() == View.VISIBLE);
		// User 2 has no orders, so the empty view shows along with a 没有订单 toast.
		assertEquals("没有订单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void placedErrandIsListedWithItsButtonsAndAShortBalanceIsRefused() throws Exception {
		login("2", "654321");
		placeErrand();
		// User 2's only order is the one just placed, stored with id 2, as order("2") reads it
		// below.
		XListView lv = list(1);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("帮我买 买两杯奶茶 待支付", ((TextView) row.findViewById(R.id.tv_mais)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_leixing)).getText() + " " + ((TextView) row.findViewById(R.id.tv_zhuangtai)).getText());
		assertEquals("付款 取消订单", buttons(lv));

		// The row after the single order is the load-more row. Clicking it and advancing 2 s of
		// looper time produces the 没有更多订单 toast.
		lv.getAdapter().getView(2, null, lv).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> "没有更多订单".equals(ShadowToast.getTextOfLatestToast()));

		lv.performItemClick(row, 1, 0);
		OrderInformationActivity2 d = open(OrderInformationActivity2.class, next(OrderInformationActivity2.class));
		waitFor(() -> text(d, R.id.tv_info).startsWith("订单状态: 待支付\n帮我买: 买两杯奶茶\n取货地址: 奶茶店"));

		tap(lv, "付款");
		PayBalanceAcivity p = open(PayBalanceAcivity.class, next(PayBalanceAcivity.class));
		// User 2's balance is 0.00 against an 8.00 errand, so payment is refused and paystatus
		// stays 0.
		waitFor(() -> text(p, R.id.tv_balance).equals("账户余额: ¥0.00"));
		assertEquals("订单金额: ¥8.00", text(p, R.id.tv_cost));
		assertEquals("跑腿订单", text(p, R.id.tv_shopname));
		p.findViewById(R.id.tv_pay).performClick();
		waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", order("2").get("paystatus").getAsString());
		assertFalse(p.isFinishing());

		// cancelling the unpaid order asks once, then offers 再来一单
		int dialogs = ShadowDialog.getShownDialogs().size();
		tap(lv, "取消订单");
		// Exactly one new dialog is shown: the confirmation.
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消订单", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the positive button the order's status becomes 3, and the row offers only 再来一单 and
		// 删除订单.
		waitFor(() -> buttons(lv).equals("再来一单 删除订单"));
		assertEquals("3", order("2").get("status").getAsString());
		tap(lv, "再来一单");
		next(RunActivity3.class);
	}

	@Test
	public void contactServiceConfirmReceiptRateAndDelete() throws Exception {
		login("1", "123456");
		XListView lv = list(1);
		// User 1's existing errand offers 确认收货 and 联系客服.
		assertEquals("确认收货 联系客服", buttons(lv));
		tap(lv, "联系客服");
		assertEquals("如对订单有疑问,请拨打客服电话400-800-1234",
				((TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.content_paotui)).getText().toString());

		tap(lv, "确认收货");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认收货", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming sets status 2 and adds the 评价 button ahead of the others.
		waitFor(() -> buttons(lv).equals("评价 再来一单 删除订单"));
		assertEquals("2", order("1").get("status").getAsString());

		tap(lv, "评价");
		PingActivity ping = open(PingActivity.class, next(PingActivity.class));
		((RatingBar) ping.findViewById(R.id.rb_point)).setRating(4);
		type(ping, R.id.et_content, "很快");
		ping.findViewById(R.id.tv_submit).performClick();
		waitFor(ping::isFinishing);
		// The rating is stored on the order as a JSON object, with point and content both as
		// strings.
		assertEquals("{\"point\":\"4\",\"content\":\"很快\"}", order("1").get("pingjia").toString());

		// A new list reloads from the server, and once the order is rated the 评价 button is gone.
		XListView again = list(1);
		assertEquals("再来一单 删除订单", buttons(again));
		tap(again, "删除订单");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deleting the only order hides the list view itself and removes the order from the
		// server.
		waitFor(() -> again.getVisibility() == View.GONE);
		assertEquals(null, order("1"));
	}

	@Test
	public void payingMarksTheErrandPaidAndARefundRequestReachesTheStandIn() throws Exception {
		login("1", "123456");
		placeErrand();
		// User 1 now has the existing order plus the new one, id 2, which is the first row that
		// the taps act on.
		XListView lv = list(2);
		tap(lv, "付款");
		PayBalanceAcivity p = open(PayBalanceAcivity.class, next(PayBalanceAcivity.class));
		p.findViewById(R.id.tv_pay).performClick();
		waitFor(p::isFinishing);
		assertEquals("1", order("2").get("paystatus").getAsString());
		// Paying 8.00 leaves 192.00 of user 1's 200.00 balance.
		assertEquals("192.00", server.list("users").get(0).getAsJsonObject().get("cost").getAsString());

		// The refund screen below still shows ¥8.00, so its amount doesn't follow a changed
		// allcost on the order.
		order("1").addProperty("allcost", "12.50");
		XListView paid = list(2);
		// Paid errands offer 取消订单 and 联系客服. Cancelling now opens a dialog whose tv_cancle_paotui
		// view leads to RefundActivity.
		assertEquals("取消订单 联系客服", buttons(paid));
		tap(paid, "取消订单");
		paid.getAdapter().getView(2, null, paid); // another row drawn under the open dialog
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cancle_paotui).performClick();
		RefundActivity r = open(RefundActivity.class, next(RefundActivity.class));
		assertEquals("退款金额: ¥8.00", text(r, R.id.tv_cost));
		type(r, R.id.et_reason, "不需要了");
		r.findViewById(R.id.tv_submit).performClick();
		waitFor(r::isFinishing);
		assertEquals("不需要了", order("2").getAsJsonObject("refund").get("reason").getAsString());

		// After the refund request the first row offers 退款详情, which shows the refund's status,
		// amount and reason.
		XListView refunded = list(2);
		tap(refunded, "退款详情");
		RefundInformationActivity info = open(RefundInformationActivity.class, next(RefundInformationActivity.class));
		waitFor(() -> text(info, R.id.tv_info).startsWith("退款状态: 退款申请中\n退款金额: ¥8.00\n退款原因: 不需要了"));
	}
}
