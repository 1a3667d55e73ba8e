/*
 * Fills a list widget with shop activity entries, each row an image plus a name. A new row is
 * inflated with its two child views cached in a MyHolder kept as the view's tag, and a recycled
 * row reuses that holder. Images are loaded through the imageLoader shared by MyApp.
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

import java.util.List;

import myapp.MyApp;

public class Main_ShopActivitysAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ShopdetActivityBean> activityBeans;
    private MyApp m;

    public List<ShopdetActivityBean> getActivityBeans() {
        return activityBeans;
    }

    /**
     * Does not notify the adapter; the caller must redraw after swapping the list.
     */
    public void setActivityBeans(List<ShopdetActivityBean> activityBeans) {
        this.activityBeans = activityBeans;
    }

    public Main_ShopActivitysAdapter(Context context, List<ShopdetActivityBean> activityBeans) {
        this.context = context;
        inflater=LayoutInflater.from(context);
        this.activityBeans=activityBeans;
        // The application context must be a MyApp, or this cast throws ClassCastException.
        m=(MyApp) this.context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // The list must not be null here.
        return activityBeans.size();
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
            convertView = inflater.inflate(R.layout.item_main_shopactivity, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Each URL is passed straight to the shared loader with the app's default display options.
        m.imageLoader.displayImage(activityBeans.get(position).getMigurl(), holder.img, MyApp.getDefaultOptions());
        holder.name.setText(activityBeans.get(position).getName());
        return convertView;
    }

    public static class MyHolder {
        ImageView img;
        TextView name;
    }
}
