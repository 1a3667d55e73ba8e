package util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/** SHELL (issue 5 writes it): sharing to QQ, Qzone, WeChat and Moments. */
public class ShareUtil {
	public static IUiListener qqShareListener;

	public static void qqfx(Activity activity, String link, String title, String descr, String imageUrl, Tencent tencent, IUiListener listener, String appName) {
	}

	public static void shareToQzone(Activity activity, String link, String title, String descr, String imageUrl, Tencent tencent, IUiListener listener) {
	}

	public static void shareToweixin(Activity activity, String link, String title, String descr, Bitmap thumb, String wxAppId) {
	}

	public static void shareToweixinp(Activity activity, String link, String title, String descr, Bitmap thumb, String wxAppId) {
	}
}
