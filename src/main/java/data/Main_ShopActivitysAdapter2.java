/*
 * Fills a list widget with shop activity entries, each row an image plus a name, using a second
 * row layout and the convertView/holder pattern. The constructor configures the Universal Image
 * Loader singleton and keeps it in the public imageLoader field used by getView. Image URLs go
 * through MyApp.ImgUrl, and a request is made only when the URL is non-empty.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ShopdetActivityBean;

import com.zennetix.yh.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

import myapp.MyApp;
import myapp.Mylog;

public class Main_ShopActivitysAdapter2 extends BaseAdapter {

    private Context context;
    private List<ShopdetActivityBean> activityBeans;
    private MyApp m;

    public List<ShopdetActivityBean> getActivityBeans() {
        return activityBeans;
    }

    public void setActivityBeans(List<ShopdetActivityBean> activityBeans) {
        this.activityBeans = activityBeans;
    }

    public Main_ShopActivitysAdapter2(Context context, List<ShopdetActivityBean> activityBeans) {
        this.context = context;
        this.activityBeans = activityBeans;
        m = (MyApp) this.context.getApplicationContext();
        // Lowers loader thread priority, keeps one cached size per image in memory, names
        // disk-cache files by MD5 and serves the newest requests first, so rows on screen load
        // before older ones.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance(); // Get singleton instance
        // The list is dereferenced here, so it must not be null at construction even though
        // getCount treats null as empty.
        Mylog.e("xxxx", "dododododod" + activityBeans.size());
    }

    @Override
    public int getCount() {
        return activityBeans == null ? 0 : activityBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return activityBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;

        if (convertView == null) {
            holder = new MyHolder();
            // Inflating against parent without attaching keeps the row's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_shopactivity2, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            Mylog.e("xxxx", "dododododod" + position);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // A URL containing "://" and any other non-empty URL take the same call; an empty URL
        // makes no request, so the ImageView keeps what it last showed.
        if (activityBeans.get(position).getMigurl().contains("://")) {
            imageLoader.displayImage(MyApp.ImgUrl(activityBeans.get(position).getMigurl()), holder.img, MyApp.getDefaultOptions());
        } else if (!activityBeans.get(position).getMigurl().equals("")) {
            imageLoader.displayImage(MyApp.ImgUrl(activityBeans.get(position).getMigurl()), holder.img, MyApp.getDefaultOptions());
        }

        holder.name.setText(activityBeans.get(position).getName());


        return convertView;
    }

    public static class MyHolder {
        ImageView img;
        TextView name;
    }

    /**
     * Singleton loader stored by the constructor and used by getView.
     */
    public ImageLoader imageLoader;
}
