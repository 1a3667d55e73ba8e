/*
 * Writes to the cart table. putGood inserts or updates the shown data of a good or format, and the
 * four count methods move one row's count by one. Everything goes through DBUtil.db, so these
 * writes share the one cached database with the reads.
 */
package dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Changes of the local cart, one unit at a time, with no checks (CartChange checks first). */
public class CartChangeDataBase {

	/**
	 * Keeps a good or format (formatId "" for none) as the shop shows it, so that the cart can add it
	 * by its id; its count in the cart stays.
	 */
	public static void putGood(Context context, String shopId, String goodId, String formatId, String name, String img,
			String cost, int stock, String cx, int cxnum) {
		ContentValues values = new ContentValues();
		values.put("shopid", shopId);
		values.put("name", name);
		values.put("img", img);
		values.put("cost", cost);
		values.put("stock", stock);
		values.put("cx", cx);
		values.put("cxnum", cxnum);
		SQLiteDatabase db = DBUtil.db(context);
		// Updating first and inserting only when no row matched keeps the count of an existing
		// row. Reloading the shop therefore never empties its cart.
		if (db.update("cart", values, "goodid = ? AND formatid = ?", new String[]{goodId, formatId}) == 0) {
			values.put("goodid", goodId);
			values.put("formatid", formatId);
			db.insert("cart", null, values);
		}
	}

	public static void addCart(Context context, String goodId) {
		DBUtil.db(context).execSQL("UPDATE cart SET count = count + 1 WHERE goodid = ? AND formatid = ''", new Object[]{goodId});
	}

	public static void addFormatCart(Context context, String formatId) {
		// Matches on formatid alone, so one format id must belong to only one good.
		DBUtil.db(context).execSQL("UPDATE cart SET count = count + 1 WHERE formatid = ?", new Object[]{formatId});
	}

	public static void delCart(Context context, String goodId) {
		// The count > 0 condition turns a removal at zero into a no-op, so counts never go
		// negative.
		DBUtil.db(context).execSQL("UPDATE cart SET count = count - 1 WHERE goodid = ? AND formatid = '' AND count > 0", new Object[]{goodId});
	}

	public static void delFormatCart(Context context, String formatId) {
		DBUtil.db(context).execSQL("UPDATE cart SET count = count - 1 WHERE formatid = ? AND count > 0", new Object[]{formatId});
	}
}
