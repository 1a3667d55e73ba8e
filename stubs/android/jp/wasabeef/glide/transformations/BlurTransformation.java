package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Stand-in for glide-transformations' blur (not served): the picture is scaled down by sampling,
 * then box-blurred with the radius, across and then down.
 */
public class BlurTransformation implements Transformation<Bitmap> {
	private final BitmapPool pool;
	private final int radius;
	private final int sampling;

	public BlurTransformation(Context context, int radius) {
		this(context, radius, 1);
	}

	public BlurTransformation(Context context, int radius, int sampling) {
		pool = Glide.get(context).getBitmapPool();
		this.radius = radius;
		this.sampling = sampling;
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
		Bitmap source = resource.get();
		int w = Math.max(1, source.getWidth() / sampling), h = Math.max(1, source.getHeight() / sampling);
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		// Blurs with a box mean over the radius, across and then down, unlike
		// glide-transformations, which uses a stack blur or RenderScript, so the same radius gives
		// a different look in this stub.
		pixels = pass(pass(pixels, w, h, true), w, h, false);
		return BitmapResource.obtain(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888), pool);
	}

	/** Each pixel becomes the mean of the pixels within radius along a row (across) or a column. */
	private int[] pass(int[] in, int w, int h, boolean across) {
		int[] out = new int[in.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = -radius; k <= radius; k++) {
					int xx = across ? x + k : x, yy = across ? y : y + k;
					if (xx >= 0 && yy >= 0 && xx < w && yy < h) {
						int c = in[yy * w + xx];
						a += c >>> 24;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						n++;
					}
				}
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}

	@Override
	public String getId() {
		return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
	}
}
