/*
 * Share helpers for QQ friends, QQ Zone, and WeChat chats and Moments. The QQ methods fill a
 * Bundle with the share keys and hand it, with a listener, to the given Tencent instance. The
 * WeChat methods share one path, weixin, which registers the app id, checks that the client is
 * installed and sends a webpage message. The two WeChat entry points differ only in the scene
 * constant they pass. qqShareListener is a shared default listener that toasts the result.
 */
package util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.amap.map2d.demo.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zennetix.yh.BaseActivity;

import java.util.ArrayList;

/** 分享：QQ好友、QQ空间（QQ互联SDK），微信好友、朋友圈（微信开放SDK） */
public class ShareUtil {

	/**
	 * There is a single static instance, so the toast uses whatever BaseActivity.context holds
	 * when the callback arrives. A cancel shows nothing.
	 */
	public static IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			ToastUtil.showToastByThread(BaseActivity.context, "分享成功");
		}

		@Override
		public void onError(UiError e) {
			ToastUtil.showToastByThread(BaseActivity.context, "分享失败:" + e.errorMessage);
		}

		@Override
		public void onCancel() {
		}
	};

	/** QQ好友 (keys as the SDK's QQShare names them) */
	public static void qqfx(Activity activity, String link, String title, String descr, String imageUrl, Tencent tencent, IUiListener listener, String appName) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", descr);
		params.putString("targetUrl", link);
		params.putString("imageUrl", imageUrl);
		params.putString("appName", appName);
		tencent.shareToQQ(activity, params, listener);
	}

	/** QQ空间 (keys as the SDK's QzoneShare names them) */
	public static void shareToQzone(Activity activity, String link, String title, String descr, String imageUrl, Tencent tencent, IUiListener listener) {
		Bundle params = new Bundle();
		ArrayList<String> images = new ArrayList<String>();
		// The Qzone imageUrl is a list of strings, unlike the single string that qqfx puts, so the
		// one URL is wrapped in a list.
		images.add(imageUrl);
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", descr);
		params.putString("targetUrl", link);
		params.putStringArrayList("imageUrl", images);
		tencent.shareToQzone(activity, params, listener);
	}

	public static void shareToweixin(Activity activity, String link, String title, String descr, Bitmap thumb, String wxAppId) {
		weixin(activity, link, title, descr, thumb, wxAppId, SendMessageToWX.Req.WXSceneSession);
	}

	public static void shareToweixinp(Activity activity, String link, String title, String descr, Bitmap thumb, String wxAppId) {
		weixin(activity, link, title, descr, thumb, wxAppId, SendMessageToWX.Req.WXSceneTimeline);
	}

	private static void weixin(Activity activity, String link, String title, String descr, Bitmap thumb, String wxAppId, int scene) {
		// The API object is created and registered anew on every share.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId, true);
		api.registerApp(wxAppId);
		// Without the client nothing is sent, only a toast is shown, and the thumb is never used.
		if (!api.isWXAppInstalled()) {
			ToastUtil.showToastByThread(activity, "您还未安装微信客户端");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = link;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = descr;
		// Scaling to 120×120 ignores the thumb's aspect ratio, and a null thumb throws here.
		msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each share its own transaction string.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}
}
