package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the QQ open SDK, which is not served: it cannot reach QQ, so every share reports
 * through the listener that QQ is not available.
 */
public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		unavailable(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		unavailable(listener);
	}

	private void unavailable(IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError(-6, "QQ不可用", "appid " + appId));
		}
	}
}
