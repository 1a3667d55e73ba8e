/*
 * Blocking HTTP helpers built on HttpURLConnection. doPost sends a form POST, or a plain GET when
 * params is null, and returns the response body read as UTF-8. returnBitMap fetches a URL and
 * decodes the body as an image. Both pass the URL through escape first, and doPost also escapes
 * the form body, so raw spaces and non-ASCII characters that callers put in are percent-encoded.
 * Errors are swallowed: doPost returns an empty string and returnBitMap returns null.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * Sends the request (a POST of params when they are given, else a GET) and answers the body,
	 * or "" when the request fails. Blocking: call it off the main thread.
	 */
	public static String doPost(String url, String params, Context context) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(escape(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Only a null params selects GET. An empty string still makes a POST, with an empty
			// body.
			if (params != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(escape(params).getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// RequestManager treats an empty reply as a failure, so to that caller an empty body
			// and an error look the same.
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static Bitmap returnBitMap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/** Percent-encodes, as UTF-8, the spaces and the characters outside ASCII that callers put in raw. */
	static String escape(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			// ASCII characters other than space pass through unchanged, so '&', '=', '%' and '#'
			// keep their meaning in the URL or form. For example, "a b" becomes "a%20b" and "é"
			// becomes "%C3%A9", one escape per UTF-8 byte.
			if (c > 0x7f || c == ' ') {
				for (byte b : String.valueOf(c).getBytes("UTF-8")) {
					// The & 0xff turns the signed byte into 0–255, so %02X prints two hex digits
					// and not a negative value.
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
