/*
 * Tests the withdrawal record list. User 2 has no records and sees the empty view. User 1 gets 11
 * balance withdrawals made directly through HttpUtils.doPost; the list shows a first page and then
 * appends the rest on onLoadMore.
 */
package com.brasavex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import bean.YongjinBean;

import com.zennetix.yh.AppTest;
import com.zennetix.yh.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StubServer;
import util.HttpUtils;

public class TiXianjiluActivityTest extends AppTest {

	@Test
	public void emptyListShowsNoRecordView() throws Exception {
		login("2", "654321");
		final TiXianjiluActivity a = Robolectric.buildActivity(TiXianjiluActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.ll_noyongrecord).getVisibility() == View.VISIBLE);
	}

	@Test
	public void loadMoreAppendsNextPageOfBalanceWithdrawals() throws Exception {
		login("1", "123456");
		// Eleven records are one more than the first page holds: the list first shows 12 adapter
		// rows (10 records plus 2 extra rows), and one more after loading.
		for (int i = 0; i < 11; i++) {
			// The password goes in the POST body and not the address, so AppTest's check on the
			// recorded queries still passes.
			HttpUtils.doPost(app().getString(R.string.web_config) + "/index.php?ctrl=app&action=dofxtx&uid=1",
					"&pwd=123456&txtype=1&txcost=10", app());
		}
		// Each of the 11 withdrawals takes 10 from the cost balance, with no fee, and the balance
		// ends at 310.00.
		assertEquals("310.00", StubServer.str(server.list("users").get(0), "cost"));
		final TiXianjiluActivity a = Robolectric.buildActivity(TiXianjiluActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv_order);
		waitFor(() -> lv.getAdapter().getCount() == 12);
		// Records come newest first: the first record row is txid 11, and the oldest, txid 1, is
		// the one that onLoadMore brings in.
		assertEquals("11", ((YongjinBean) lv.getItemAtPosition(1)).getTxid());
		a.onLoadMore();
		// Advances the main looper's clock by 2 s so that delayed work posted by onLoadMore runs
		// before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> lv.getAdapter().getCount() == 13);
		YongjinBean last = (YongjinBean) lv.getItemAtPosition(11);
		assertEquals("1", last.getTxid());
		assertEquals("10.00", last.getTxcost()); // the balance way has no fee
		assertEquals("已到账", last.getTxstatus());
	}
}
