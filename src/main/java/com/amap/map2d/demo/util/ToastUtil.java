/*
 * Lets code that runs off the UI thread show a message: the call returns at once, and the toast
 * appears when the main thread runs the posted task.
 */
package com.amap.map2d.demo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
	/** Shows a toast from any thread. */
	public static void showToastByThread(final Context context, final String msg) {
		// A new Handler on the main looper is made for each call, and the context must stay valid
		// until the posted task runs.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
