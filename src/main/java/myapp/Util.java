/*
 * Static helpers: a one-button alert, a double-tap guard built on one shared timestamp, and
 * closing the shared loading dialog from any thread.
 */
package myapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Util {
	/**
	 * Shared by all callers, so taps on two different buttons within 500 ms also count as a double
	 * tap.
	 */
	private static long lastClickTime;
	/** The loading dialog that is showing, if any. */
	public static Dialog dialog;

	public static void alertdialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/** True for a second tap within half a second of the one before. */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// For example, with a last tap at 1000 ms, a tap at 1300 ms returns true and keeps 1000. A
		// difference of 0 or less counts as a new tap.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** Closes the loading dialog; callable from any thread. */
	public static void dismisDialog() {
		// Posts to the main looper because dialogs must be dismissed on the UI thread. dialog is
		// cleared even when it is not showing.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = null;
			}
		});
	}
}
