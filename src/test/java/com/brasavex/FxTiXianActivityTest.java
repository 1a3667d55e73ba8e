/*
 * Robolectric tests of the commission withdrawal screen for user 1, run against StubServer's
 * seeded data. open waits until the limits line has loaded. submit types an amount, taps the
 * submit view and returns the toast that follows. The first test checks the refusal order (method,
 * then minimum, then balance) and that nothing reaches the server. The second submits through the
 * ll_alipay option and then follows the record into the list and detail screens.
 */
package com.brasavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetix.yh.AppTest;
import com.zennetix.yh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

public class FxTiXianActivityTest extends AppTest {

	private FxTiXianActivity open() throws Exception {
		login("1", "123456");
		final FxTiXianActivity a = Robolectric.buildActivity(FxTiXianActivity.class).setup().get();
		// The limits line is filled only after the server reply reaches the main looper, so
		// waiting on it means the screen's data has loaded.
		waitFor(() -> text(a, R.id.tv_tx_shuoming).length() > 0);
		return a;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String submit(FxTiXianActivity a, String amount) throws Exception {
		((EditText) a.findViewById(R.id.et_input_txmon)).setText(amount);
		// The reset lets the wait below see only this tap's toast, not one left from an earlier
		// submit.
		ShadowToast.reset();
		Thread.sleep(500); // a tap after Util.isFastDoubleClick's half second
		a.findViewById(R.id.tv_tixian).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void showsLimitsAndRefusesNoMethodAndAmountsOutOfRange() throws Exception {
		FxTiXianActivity a = open();
		assertEquals("最多可提现256.30元，最低提现10.0元，需收手续费2.0%", text(a, R.id.tv_tx_shuoming));
		assertEquals("请先选择提现方式", submit(a, "50"));
		a.findViewById(R.id.ll_blance).performClick();
		// 9.99 is just under the minimum of 10, and 256.31 is one cent over the available 256.30.
		assertEquals("最低提现10元", submit(a, "9.99"));
		assertEquals("可提现佣金不足", submit(a, "256.31"));
		assertFalse(a.isFinishing());
		// Refused amounts create no withdrawal and leave the commission at 256.30.
		assertEquals(0, server.list("withdrawals").size());
		assertEquals("256.30", StubServer.str(server.list("users").get(0), "yongjin"));
	}

	@Test
	public void alipayWithdrawalIsRecordedAndShownInListAndDetail() throws Exception {
		FxTiXianActivity a = open();
		a.findViewById(R.id.ll_alipay).performClick();
		((EditText) a.findViewById(R.id.et_alipay_account)).setText("zs@example.com");
		((EditText) a.findViewById(R.id.et_alipay_name)).setText("张三");
		// 100 at a 2.0% fee means a 2.00 fee and 98.00 paid out, while the whole 100 leaves the
		// commission: 256.30 − 100 = 156.30.
		assertEquals("提现申请已提交，等待审核", submit(a, "100"));
		assertTrue(a.isFinishing());
		assertEquals("156.30", StubServer.str(server.list("users").get(0), "yongjin"));

		final TiXianjiluActivity l = Robolectric.buildActivity(TiXianjiluActivity.class).setup().get();
		final ListView lv = (ListView) l.findViewById(R.id.lv_order);
		// The adapter holds two rows beyond the records, and record rows start at position 1, so a
		// count of 3 means the one new record has loaded.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("¥98.00", ((TextView) row.findViewById(R.id.tv_txcost)).getText().toString());
		assertEquals("审核中", ((TextView) row.findViewById(R.id.tv_tx_status)).getText().toString());
		// Robolectric only records the started activity, so its Intent is taken and built into a
		// fresh TiXianDetailActivity.
		lv.performItemClick(row, 1, 0);
		Intent intent = shadowOf(l).getNextStartedActivity();
		final TiXianDetailActivity d = Robolectric.buildActivity(TiXianDetailActivity.class, intent).setup().get();
		waitFor(() -> text(d, R.id.tv_tx_status).length() > 0);
		assertEquals("¥98.00", text(d, R.id.tv_txcost));
		assertEquals("审核中", text(d, R.id.tv_tx_status));
		assertEquals("支付宝 zs@example.com 张三", text(d, R.id.tv_shoukuan_type));
		assertEquals("提现100.00元，手续费2.00元", text(d, R.id.tv_tx_remark));
	}
}
