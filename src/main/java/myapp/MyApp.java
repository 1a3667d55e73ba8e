/*
 * Holds app-wide settings read from string resources, plus an image loader that is configured once
 * in onCreate and a list of activities. The backend address is copied into a static field in
 * onCreate, so the static ImgUrl can build addresses without an instance. Anything that calls
 * ImgUrl or getWebConfig before onCreate gets the address without the backend prefix.
 */
package myapp;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zennetix.yh.R;

import java.util.ArrayList;

/**
 * The application: backend address, position, money sign and name, the shared image loader and the
 * open screens. The address and the position are settings (res/values/config.xml).
 */
public class MyApp extends Application {
	public static String Codeversion = "1";
	/**
	 * Static so ImgUrl, a static method, can read it; it is set once in onCreate.
	 */
	private static String webConfig = "";
	public ImageLoader imageLoader;
	/**
	 * Returned as is by getActivity(), so callers add and remove entries directly.
	 */
	private ArrayList<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		webConfig = getString(R.string.web_config);
		imageLoader = ImageLoader.getInstance();
		// ImageLoader must be initialised before its first display; displays that pass no options
		// use getDefaultOptions.
		imageLoader.init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(getDefaultOptions()).build());
	}

	public String getWebConfig() {
		return webConfig;
	}

	/** A path of the backend becomes its address; a whole address stays as it is. */
	public static String ImgUrl(String path) {
		// Null, empty, and values containing a scheme separator are returned unchanged.
		if (path == null || path.equals("") || path.contains("://")) {
			return path;
		}
		// With base B, "img/a.png" becomes B + "/img/a.png", while "/img/a.png" gets no second
		// slash.
		return webConfig + (path.startsWith("/") ? "" : "/") + path;
	}

	public static DisplayImageOptions getDefaultOptions() {
		// The same placeholder is shown for an empty address and a failed load. Images are cached
		// in memory and on disk, stretched to the target size, and decoded as RGB_565 at 2 bytes
		// per pixel.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.defaultshop)
				.showImageOnFail(R.drawable.defaultshop)
				.showImageOnLoading(R.drawable.loading)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public ImageLoader getInstance() {
		return imageLoader;
	}

	public ArrayList<Activity> getActivity() {
		return activityList;
	}

	public String getMoneysign() {
		return getString(R.string.moneysign);
	}

	public String getMoneyname() {
		return getString(R.string.moneyname);
	}

	public String getComnayname() {
		return getString(R.string.companyname);
	}

	public String getLat() {
		return getString(R.string.lat);
	}

	public String getLng() {
		return getString(R.string.lng);
	}

	public String getAdcode() {
		return getString(R.string.adcode);
	}
}
