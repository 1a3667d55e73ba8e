/*
 * Shows special-promotion images in a RecyclerView, each item an ImageView loaded with Glide whose
 * height depends on the layout type and the item's position. The click handler is attached once
 * per created view and reports the position read from the view's tag, which each bind refreshes.
 * setData swaps the list and the type together and then redraws.
 */
package data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bean.ModleBean2;

import com.bumptech.glide.Glide;
import com.zennetix.yh.R;

import interfaceclick.OnItemClickListener;

import java.util.List;

import myapp.MyApp;

import util.DensityUtil;

public class MainSpecialAdapter extends RecyclerView.Adapter<MainSpecialAdapter.ViewHolder> {
    private Context context;
    private List<ModleBean2> list;
    private MyApp myApp;
    /**
     * Layout type used for heights; "1", "2" and "3" are handled, and any other value keeps the
     * layout's own height.
     */
    private String type = "1";

    public MainSpecialAdapter(Context context, List<ModleBean2> list, MyApp myApp) {
        this.context = context;
        this.list = list;
        this.myApp = myApp;
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public void setData(List<ModleBean2> list,String type) {
        this.list = list;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The tag is read at click time, so a recycled view reports the position it was last bound
        // to.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_main_special, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取数据
                    mOnItemClickListener.onItemClick(v,(int) v.getTag());
                }
            }
        });
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Type "1" gives 128dp for every position, "2" gives 67dp, and "3" gives 138dp for the
        // first item and 67dp for the rest.
        ViewGroup.LayoutParams layoutParams = holder.specialImv.getLayoutParams();
        int widthall = layoutParams.width;
        Log.e("widthall",widthall+"____");
        if (type.equals("1")){
            if (position == 0||position == 1){
                layoutParams.height = DensityUtil.dp(context,128);
            }else {
                layoutParams.height = DensityUtil.dp(context,128);
            }
        }else if(type.equals("2")){
            layoutParams.height = DensityUtil.dp(context,67);
        }else if(type.equals("3")){
            if (position == 0){
                layoutParams.height = DensityUtil.dp(context,138);
            }else {
                layoutParams.height = DensityUtil.dp(context,67);
            }
        }
        holder.specialImv.setLayoutParams(layoutParams);

        Glide.with(context).load(list.get(position).getImg()).placeholder(R.drawable.defaultshop).
                error(R.drawable.defaultshop).dontAnimate().
                fitCenter().crossFade().into(holder.specialImv);
        // The click handler casts this tag to int, so it must be set before the view can be
        // tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView specialImv;

        public ViewHolder(View itemView) {
            super(itemView);
            specialImv = (ImageView) itemView.findViewById(R.id.imv_special);
        }
    }
}
