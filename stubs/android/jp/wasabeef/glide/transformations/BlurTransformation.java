package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

/** SHELL (issue 5 writes it): stand-in for glide-transformations' blur, which is not served. */
public class BlurTransformation implements Transformation<Bitmap> {
	public BlurTransformation(Context context, int radius) {
	}

	public BlurTransformation(Context context, int radius, int sampling) {
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
		return resource;
	}

	@Override
	public String getId() {
		return "BlurTransformation";
	}
}
