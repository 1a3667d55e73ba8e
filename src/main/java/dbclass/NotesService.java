/*
 * Adds, lists and clears the search history in the notes table through its own DBOpenHelper. Every
 * method opens the database and closes the helper before returning. Callers therefore hold no
 * connection between calls, and each call opens it again.
 */
package dbclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import bean.NotesBean;

/** The search history, kept in the app's database. */
public class NotesService {
	private DBOpenHelper helper;

	public NotesService(Context context) {
		helper = new DBOpenHelper(context);
	}

	public void addNote(NotesBean bean) {
		ContentValues values = new ContentValues();
		values.put("concet", bean.getConcet());
		helper.getWritableDatabase().insert("notes", null, values);
		helper.close();
	}

	/** Deletes the whole history. */
	public void delete() {
		helper.getWritableDatabase().delete("notes", null, null);
		helper.close();
	}

	/** Every term, in the order stored. */
	public List<NotesBean> getAllNoteList() {
		List<NotesBean> list = new ArrayList<NotesBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Ordered by id, so terms come back oldest first, and a term searched twice appears twice.
		Cursor cursor = db.query("notes", new String[]{"concet"}, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			NotesBean bean = new NotesBean();
			bean.setConcet(cursor.getString(0));
			list.add(bean);
		}
		cursor.close();
		helper.close();
		return list;
	}
}
