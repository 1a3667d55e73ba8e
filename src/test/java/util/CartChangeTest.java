package util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import bean.GoodInformationBean;
import bean.GoodListBean;
import bean.SpecialBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetix.yh.AppTest;

import dbutil.CartChangeDataBase;
import dbutil.DBUtil;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Checks that CartChange stops adding goods at a good's or a format's stock and at a per-person
 * limit, and tells the refusal by toast. Each test starts from the goods that setup stores for
 * shop 1. It then adds through one of CartChange's entry points and drains the main looper.
 * Finally it reads the stored counts through DBUtil and the latest toast.
 */
public class CartChangeTest extends AppTest {
	private Context c;

	@Before
	public void shownGoods() {
		c = app();
		// as the goods page keeps them: 12 stock 3, 13 limit 2, 14 in formats 141 and 142 (stock 2)
		CartChangeDataBase.putGood(c, "1", "12", "", "麻婆豆腐", "", "12", 3, "0", 0);
		// The last two arguments mark good 13 as limited ("1") to 2; goods 12 and 14 carry "0" and
		// 0.
		CartChangeDataBase.putGood(c, "1", "13", "", "水煮鱼", "", "38", 20, "1", 2);
		CartChangeDataBase.putGood(c, "1", "14", "141", "米饭(小碗)", "", "2", 100, "0", 0);
		CartChangeDataBase.putGood(c, "1", "14", "142", "米饭(大碗)", "", "3", 2, "0", 0);
	}

	/**
	 * Repeats one add and then runs what was queued on the main looper, so the counts and toasts
	 * read afterwards reflect every add.
	 */
	private void add(ArrayList<GoodListBean.MsgBean.GoodsBean> goods, String goodId, String formatId, int times) {
		for (int i = 0; i < times; i++) {
			CartChange.addCart(c, goods, goodId, formatId);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addCartStopsAtStockAndLimitAndCountsAFormatById() {
		ArrayList<GoodListBean.MsgBean.GoodsBean> goods = new Gson().fromJson(server.shop("1").get("goodstype"),
				new TypeToken<ArrayList<GoodListBean.MsgBean.GoodsBean>>() {
				}.getType());
		// With stock 3, the first three adds are kept and the fourth is refused, so the count is 3
		// and the toast reports short stock.
		add(goods, "12", "", 4);
		assertEquals(3, DBUtil.queryGoodCount(c, "12"));
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		// Good 13 has stock 20 but a limit of 2, so the limit binds first: of the three adds, two
		// are kept.
		add(goods, "13", "", 3);
		assertEquals(2, DBUtil.queryGoodCount(c, "13"));
		assertEquals("每人限购2份", ShadowToast.getTextOfLatestToast());
		// The toast is cleared so that the later null check shows the two adds of format 142
		// raised no toast.
		ShadowToast.reset();
		add(goods, "14", "142", 2);
		assertEquals(2, DBUtil.queryFormatCount(c, "142"));
		assertEquals(0, DBUtil.queryFormatCount(c, "141"));
		// The good's count sums its formats: 2 of format 142 plus 0 of format 141 gives 2.
		assertEquals(2, DBUtil.queryGoodCount(c, "14"));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// Format 142 holds only 2 in stock, so a third add is refused even though format 141 has
		// 100.
		add(goods, "14", "142", 1);
		assertEquals(2, DBUtil.queryFormatCount(c, "142"));
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addSpecialCartReadsALimitGivenAsText() {
		// The limit cxnum arrives as the text "1", and the stock count as the text "20".
		SpecialBean.MsgBean special = new Gson().fromJson(
				"{\"goodsinfo\":[{\"id\":\"13\",\"count\":\"20\",\"is_cx\":1,\"cxnum\":\"1\",\"goodattr\":\"份\",\"product\":[]}]}", SpecialBean.MsgBean.class);
		CartChange.addSpecialCart(c, special.getGoodsinfo(), "13", "");
		CartChange.addSpecialCart(c, special.getGoodsinfo(), "13", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, DBUtil.queryGoodCount(c, "13"));
		assertEquals("每人限购1份", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCartAboveTheStockTakesNoMore() {
		// the stock of 12 fell to 3 after 4 were put in the cart: the list, the special offer and the detail page add none
		for (int i = 0; i < 4; i++) {
			// CartChangeDataBase.addCart skips the checks, so the cart ends up holding 4 of good
			// 12 against a stock of 3.
			CartChangeDataBase.addCart(c, "12");
		}
		ArrayList<GoodListBean.MsgBean.GoodsBean> goods = new Gson().fromJson(server.shop("1").get("goodstype"),
				new TypeToken<ArrayList<GoodListBean.MsgBean.GoodsBean>>() {
				}.getType());
		add(goods, "12", "", 1);
		CartChange.addSpecialCart(c, new Gson().fromJson("{\"goodsinfo\":[{\"id\":\"12\",\"count\":\"3\",\"is_cx\":0,\"cxnum\":\"0\"}]}",
				SpecialBean.MsgBean.class).getGoodsinfo(), "12", "");
		CartChange.addFormCart(c, new Gson().fromJson("{\"id\":\"12\",\"count\":\"3\",\"is_cx\":0,\"cxnum\":0}",
				GoodInformationBean.MsgBean.GoodsBean.class), "12", "");
		shadowOf(Looper.getMainLooper()).idle();
		// All three paths (the list, the special offer and the detail page) refuse, so the count
		// stays at 4 and no add lowers it back to the stock.
		assertEquals(4, DBUtil.queryGoodCount(c, "12"));
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
	}
}
