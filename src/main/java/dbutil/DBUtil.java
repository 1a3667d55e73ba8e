/*
 * Reads the cart table and opens the database for the dbutil package. db caches one DBOpenHelper
 * per application context and returns that helper's writable database. sum and query add the
 * filter that each public method names, always with one bound argument.
 */
package dbutil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bean.CartGoodBean;
import dbclass.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** Queries of the local cart. */
public class DBUtil {

	private static Context app;
	private static DBOpenHelper helper;

	/** The app's database, opened once per application. */
	static synchronized SQLiteDatabase db(Context context) {
		// A new helper is made only when the application context changes, so repeated calls share
		// one open database.
		if (app != context.getApplicationContext()) {
			app = context.getApplicationContext();
			helper = new DBOpenHelper(app);
		}
		return helper.getWritableDatabase();
	}

	/** How many of the good are in the cart, its formats together. */
	public static int queryGoodCount(Context context, String goodId) {
		return sum(context, "goodid = ?", goodId);
	}

	/** How many of the format are in the cart. */
	public static int queryFormatCount(Context context, String formatId) {
		return sum(context, "formatid = ?", formatId);
	}

	private static int sum(Context context, String where, String arg) {
		// TOTAL gives 0.0 when no row matches, so an unknown id counts 0. For a good it adds its
		// '' row and all of its formats, so counts of 2 and 1 give 3.
		Cursor c = db(context).rawQuery("SELECT TOTAL(count) FROM cart WHERE " + where, new String[]{arg});
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	/** The record of a good without formats, or null. */
	public static CartGoodBean oneGoods(Context context, String goodId) {
		List<CartGoodBean> list = query(context, "goodid = ? AND formatid = ''", goodId);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The record of a format, or null. */
	public static CartGoodBean oneProduct(Context context, String formatId) {
		List<CartGoodBean> list = query(context, "formatid = ?", formatId);
		return list.isEmpty() ? null : list.get(0);
	}

	/** What is in the shop's cart, in the order it was first shown. */
	public static List<CartGoodBean> queryShopData(Context context, String shopid) {
		return query(context, "shopid = ? AND count > 0", shopid);
	}

	/** Empties the shop's cart. */
	public static void deleteDataFormShopId(Context context, String shopid) {
		// The rows stay with count 0, so the shop's goods remain and later adds still find them.
		db(context).execSQL("UPDATE cart SET count = 0 WHERE shopid = ?", new Object[]{shopid});
	}

	private static List<CartGoodBean> query(Context context, String where, String arg) {
		List<CartGoodBean> list = new ArrayList<CartGoodBean>();
		Cursor c = db(context).rawQuery("SELECT goodid, formatid, shopid, name, img, cost, count, stock, cx, cxnum FROM cart WHERE "
				+ where + " ORDER BY rowid", new String[]{arg});
		while (c.moveToNext()) {
			CartGoodBean bean = new CartGoodBean();
			bean.setGoodId(c.getString(0));
			bean.setFormatId(c.getString(1));
			bean.setShopId(c.getString(2));
			bean.setName(c.getString(3));
			bean.setImg(c.getString(4));
			bean.setCost(c.getString(5));
			bean.setCount(c.getInt(6));
			bean.setGoodstock(c.getInt(7));
			bean.setGoodscx(c.getString(8));
			bean.setGoodscxnum(c.getInt(9));
			list.add(bean);
		}
		c.close();
		return list;
	}
}
