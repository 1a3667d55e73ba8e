/*
 * Fills a RecyclerView with category entries, each showing a name and a Glide-loaded icon. A click
 * opens a screen chosen from the entry's fields. setData swaps the entries and an optional text
 * colour, then refreshes. When an item is tapped, a parameter containing "weblink" opens a web
 * view with the entry's link and name. Otherwise the action string picks one of six activities.
 * "waimai" and "market" also pass the parameter as "sendid", and an unrecognised action starts
 * nothing. The Holder caches the icon and label views once per created row.
 */
package data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.AdvBean;

import com.bumptech.glide.Glide;
import com.zennetix.yh.LifelistActivity;
import com.zennetix.yh.MarketActivity;
import com.zennetix.yh.R;
import com.zennetix.yh.RunActivity3;
import com.zennetix.yh.WaimaiActivity;
import com.zennetix.yh.WaimaiTopAdvActivity3;
import com.zennetix.yh.WebviewActivity;
import com.inshopbuy.InShopBuyShopsActivity;

import java.util.List;

import myapp.MyApp;

public class MainClassificationAdapter extends RecyclerView.Adapter<MainClassificationAdapter.Holder>{


    private Context context;
    private List<AdvBean> list;
    private Intent intent=new Intent();
    /**
     * An empty string means the layout's own text colour is used; any other value is parsed as a
     * colour when binding.
     */
    private String color="";
    private MyApp myApp;

    public MainClassificationAdapter(Context context, List<AdvBean> list, MyApp myApp) {
        this.context=context;
        this.list=list;
        this.myApp=myApp;
    }

    /**
     * The colour must be non-null and in a form Color.parseColor accepts, such as "#FF3300", or
     * binding throws.
     */
    public void setData(List<AdvBean> list,String color){
        this.list=list;
        this.color=color;

        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_classification,parent,false);
        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // Calling setTextColor only when a colour is set leaves rows with their default colour
        // until setData supplies one.
        if(!color.equals("")){
            holder.classificationTv.setTextColor(Color.parseColor(color));
        }
        holder.classificationTv.setText(list.get(position).GetName());
        // The main_waimai drawable appears while the image loads and also if loading fails.
        Glide.with(context)
                .load(list.get(position).GetImg())
                .placeholder(R.drawable.main_waimai)
                .error(R.drawable.main_waimai)
                .fitCenter()
                .crossFade()
                .into(holder.classificationImv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Intent is made on each click so the class and extras from an earlier click
                // cannot carry over into this one.
                intent=new Intent();
                AdvBean bean=list.get(position);
                String checkAct=bean.GetAct();

                // The weblink check runs before the action lookup, so a web link opens the web
                // view whatever the action string is.
                if(bean.GetParam().contains("weblink"))//weblink
                {
                    intent.setClass(context, WebviewActivity.class);
                    intent.putExtra("url",bean.GetLink());
                    intent.putExtra("title",bean.GetName());
                    context.startActivity(intent);
                }else {
                    if (checkAct.equals("waimai")) {
                        intent.setClass(context, WaimaiActivity.class);
                        intent.putExtra("sendid",bean.GetParam());
                    } else if (checkAct.equals("market")) {
                        // MarketActivity
                        intent.setClass(context, MarketActivity.class);
                        intent.putExtra("sendid",bean.GetParam());
                    } else if (checkAct.equals("shophui")) { //shophui
                        intent.setClass(context, InShopBuyShopsActivity.class);
                    } else if (checkAct.equals("lifehelp")) { //生活帮助
                        intent.setClass(context, LifelistActivity.class);
                    } else if (checkAct.equals("paotui")) { //paotui
                        intent.setClass(context, RunActivity3.class);//RunActivity3
                    } else if (checkAct.equals("marketlist")) { // 超市
                        intent.setClass(context, WaimaiTopAdvActivity3.class);
                    }
                    // The component stays null when no action matched, so unknown actions are
                    // ignored rather than starting an empty intent.
                    if (intent.getComponent() != null) {
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Returns the row index itself as the id.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return list!=null?list.size():0;
    }

    class Holder extends RecyclerView.ViewHolder{
        private ImageView classificationImv;
        private TextView classificationTv;

        public Holder(View itemView) {
            super(itemView);
            classificationImv=(ImageView)itemView.findViewById(R.id.imv_classification);
            classificationTv=(TextView)itemView.findViewById(R.id.tv_classification);
        }
    }

}
