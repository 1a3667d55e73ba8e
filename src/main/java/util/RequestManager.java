/*
 * A singleton that runs each request through HttpUtils.doPost on a new thread and posts the
 * outcome to the main looper through a Handler. The query or form string is built on the caller's
 * thread before the thread starts. The callback always runs on the main thread: onReqFailed when
 * doPost returned an empty string, onReqSuccess otherwise.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Asynchronous requests: the reply reaches the callback on the main thread. */
public class RequestManager {
	private static RequestManager instance;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private RequestManager(Context context) {
		// Keeping the application context stops the singleton from holding an Activity for its
		// whole lifetime.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first caller's context is the one kept; contexts passed later are ignored.
	 */
	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	/** A GET (requestType 0) of url with params added to its query; a POST of params as a form (2). */
	public void requestAsyn(final String url, final int requestType, HashMap<String, String> params, final ReqCallBack callBack) {
		final StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Each pair gets a leading '&', and keys and values are appended as given. For
			// example, {a=1, b=2} gives "&a=1&b=2", in HashMap order.
			sb.append('&').append(e.getKey()).append('=').append(e.getValue());
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any requestType other than 0 sends a POST. For a GET the '&'-prefixed string is
				// appended straight to url, so url is expected to already carry a query.
				final String result = requestType == 0 ? HttpUtils.doPost(url + sb, null, context) : HttpUtils.doPost(url, sb.toString(), context);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// onReqSuccess always receives the reply String, although the parameter is
						// typed Object.
						if (result.equals("")) {
							callBack.onReqFailed("网络错误");
						} else {
							callBack.onReqSuccess(result);
						}
					}
				});
			}
		}).start();
	}

	public interface ReqCallBack {
		void onReqSuccess(Object result);

		void onReqFailed(String errorMsg);
	}
}
