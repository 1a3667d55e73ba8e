/*
 * Logs errors, but only while the static isDebug flag is true.
 */
package myapp;

import android.util.Log;

public class Mylog {
	public static boolean isDebug = true;

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, msg + "");
		}
	}
}
