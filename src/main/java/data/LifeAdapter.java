/*
 * Shows notice items as rows, each with an image loaded asynchronously by Universal Image Loader,
 * a name and a time. The constructor sets up the shared ImageLoader singleton, and getView asks it
 * to fill each row's ImageView using the options from getDefaultOptions. Rows are inflated from
 * item_taolvtg2 once and then reused through a ViewHolder stored as the view's tag. setData
 * replaces the items and triggers a redraw.
 */
package data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.NoticBean;

import com.zennetix.yh.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

import myapp.MyApp;

public class LifeAdapter extends BaseAdapter{

	List<NoticBean> mData;
	MyApp m;
	public void setData(List<NoticBean> list)
	{
		// Unlike a plain setter, this notifies the view at once, so the new list appears
		// immediately.
		this.mData=list;
		notifyDataSetChanged();
	}

	public LifeAdapter( Context context, List<NoticBean> datas, Context cc) {
		
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mData=datas;
		// The third argument is cast to MyApp, so it must be the application instance or a
		// ClassCastException is thrown.
		m=(MyApp)cc;
		// LIFO task order lets the most recently requested images, the rows now on screen while
		// scrolling, load before older requests. MD5 names give image URLs safe cache file names,
		// and only one decoded size per image is held in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		ImageLoader.getInstance().init(config);

		imageLoader = ImageLoader.getInstance();
	}

	private Context context;
	public ImageLoader imageLoader;

	

	@Override
	public int getCount() {
		return mData.size();
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private LayoutInflater mInflater;

	public final class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a new row; otherwise the holder saved as the tag is reused.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_taolvtg2, null);
			holder.img = (ImageView) convertView.findViewById(R.id.imtg);
			holder.title = (TextView) convertView.findViewById(R.id.tvtg_name);
			holder.time = (TextView) convertView.findViewById(R.id.tvtg_con);
			convertView.setTag(holder);
			
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		{
			// The URL comes from MyApp.ImgUrl applied to the item's image value, and the loader
			// handles placeholders and caching.
			imageLoader.displayImage(
					MyApp.ImgUrl(mData.get(position).GetImg()), holder.img,
					getDefaultOptions());
		
			holder.title.setText(mData.get(position).GetName());
			holder.time.setText(mData.get(position).getTime());
			
			
		

		}

		return convertView;
		
		
	

	
		
		
	}

	public static DisplayImageOptions getDefaultOptions()
	{
		DisplayImageOptions.Builder b=new DisplayImageOptions.Builder();
		b.showImageForEmptyUri(R.drawable.defaultshop);
		b.showImageOnFail(R.drawable.defaultshop);
		b.showImageOnLoading(R.drawable.loading);
		// Clearing the view before loading stops a recycled row from briefly showing the previous
		// item's image.
		b.resetViewBeforeLoading(true);
		b.cacheOnDisk(true);
		b.cacheInMemory(true);
		b.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		// RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
		// transparency.
		b.bitmapConfig(Bitmap.Config.RGB_565);
		return b.build();
	}
}
