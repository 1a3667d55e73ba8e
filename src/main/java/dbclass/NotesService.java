package dbclass;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import bean.NotesBean;

/** SHELL (issue 4 writes it): the search history. */
public class NotesService {
	public NotesService(Context context) {
	}

	public void addNote(NotesBean bean) {
	}

	public void delete() {
	}

	public List<NotesBean> getAllNoteList() {
		return new ArrayList<NotesBean>();
	}
}
