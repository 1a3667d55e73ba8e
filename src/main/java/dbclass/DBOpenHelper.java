/*
 * Creates the app's SQLite database yh.db at version 1 with two tables. cart holds one row per
 * good and per format, keyed by goodid and formatid, with formatid '' for a good without formats.
 * count holds the units in the cart and defaults to 0. notes holds the search terms, numbered in
 * insertion order by id.
 */
package dbclass;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the local cart (each good or format of a shop that was shown, with its
 * count in the cart) and the search history.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		super(context, "yh.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE cart (goodid TEXT NOT NULL, formatid TEXT NOT NULL, shopid TEXT, name TEXT, img TEXT, cost TEXT,"
				+ " count INTEGER NOT NULL DEFAULT 0, stock INTEGER, cx TEXT, cxnum INTEGER, PRIMARY KEY (goodid, formatid))");
		db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, concet TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
