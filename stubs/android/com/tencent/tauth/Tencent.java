package com.tencent.tauth;

import android.content.Context;

/** SHELL (issue 5 writes it): stand-in for the QQ open SDK, which is not served. */
public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}
}
