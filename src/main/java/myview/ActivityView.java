/*
 * A horizontal row with a 14-unit square icon and a 12 sp name. Both setters pass their bean's
 * image path and name to show, which sets the text and loads the icon with Glide.
 */
package myview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.ShopInfoBean;
import bean.ShopListBean;

import com.bumptech.glide.Glide;

import myapp.MyApp;
import util.DensityUtil;

/** One promotion row: its icon and its name. */
public class ActivityView extends LinearLayout {
	private final ImageView iconImv;
	private final TextView nameTv;

	public ActivityView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		iconImv = new ImageView(context);
		int size = DensityUtil.dp(context, 14);
		LayoutParams params = new LayoutParams(size, size);
		params.rightMargin = DensityUtil.dp(context, 4);
		addView(iconImv, params);
		nameTv = new TextView(context);
		nameTv.setTextSize(12);
		addView(nameTv);
	}

	/** A promotion of a shop list row. */
	public void setFormat(ShopListBean.MsgBean.ShoplistBean.CxinfoBean cxinfo, MyApp myApp) {
		show(cxinfo.getImgurl(), cxinfo.getName());
	}

	/** A promotion of the shop page. */
	public void setCxFormat(ShopInfoBean.MsgBean.CxBean cx) {
		show(cx.getImgurl(), cx.getName());
	}

	private void show(String img, String name) {
		nameTv.setText(name);
		// ImgUrl prefixes a backend path with the configured address and leaves full addresses
		// unchanged.
		Glide.with(getContext()).load(MyApp.ImgUrl(img)).into(iconImv);
	}
}
