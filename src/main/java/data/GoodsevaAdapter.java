/*
 * Fills comment rows from maps keyed by field name ("username", "addtime", "content", "point",
 * "replycontent", "replytime"). Each row gets the name, time, text, a read-only star rating and an
 * optional merchant reply block. Rows are inflated from item_good_evaluate only when no recycled
 * view is supplied. Their child views are cached in a Holder stored as the view's tag, so getView
 * otherwise only rebinds values. Every value read is cast to String, so a map holding another type
 * under these keys throws ClassCastException.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetix.yh.R;

import java.util.List;
import java.util.Map;

import myapp.Mylog;

import myview.StarView;

public class GoodsevaAdapter extends BaseAdapter {




    private Context c;

    /**
     * Each map is one comment; getCount calls size() on this list directly, so it must be non-null
     * while the adapter is in use.
     */
    private List<Map<String, Object>> listbean;

    public GoodsevaAdapter(Context c, List<Map<String, Object>> listbean)
    {
        this.c=c;

        this.listbean=listbean;
    }

    public List<Map<String, Object>> getList()
    {
        return listbean;
    }
    /**
     * Swaps the reference without notifying; callers must call notifyDataSetChanged themselves to
     * redraw.
     */
    public void setList(List<Map<String, Object>> listbean)
    {
        this.listbean=listbean;
    }

    @Override
    public int getCount() {
        return listbean.size();
    }


    @Override
    public Object getItem(int arg0) {
        return null;
    }


    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Holds the row's child views so they are looked up once per inflated row.
     */
    public final class Holder
    {
        TextView tv1,tv2,tv3,tv_return_message,tv_return_time;

        StarView rb;

        LinearLayout ll_return;


    }



    @Override
    public View getView(int position, View view, ViewGroup arg2) {

        Holder holder=null;
        // Inflation and view lookup happen only for a new row; a recycled row gets its holder back
        // from the tag.
        if (view==null) {
            holder=new Holder();

            view=LayoutInflater.from(c).inflate(R.layout.item_good_evaluate, null);
            holder.tv1=(TextView) view.findViewById(R.id.name);
            holder.tv2=(TextView) view.findViewById(R.id.time);
            holder.tv3=(TextView) view.findViewById(R.id.con);
            holder.rb=(StarView) view.findViewById(R.id.rb1);

            holder.tv_return_message = (TextView) view.findViewById(R.id.tv_return_message);

            holder.tv_return_time = (TextView) view.findViewById(R.id.tv_return_time);

            holder.ll_return = (LinearLayout) view.findViewById(R.id.ll_return);

            view.setTag(holder);
        }
        else {

            holder=(Holder)view.getTag();
        }


        {





            holder.tv1.setText((String)listbean.get(position).get("username"));
            holder.tv2.setText((String)listbean.get(position).get("addtime"));
            // Both visibility states are set because a reused row keeps whatever visibility its
            // previous comment left.
            if(listbean.get(position).get("content").equals(""))
            {
                holder.tv3.setVisibility(View.GONE);
            }
            else
            {
                holder.tv3.setVisibility(View.VISIBLE);
            }
            holder.tv3.setText((String)listbean.get(position).get("content"));
            holder.rb.setClick(false);
            // The "point" value is parsed as a float, for example "3" becomes 3.0f; a non-numeric
            // string throws NumberFormatException.
            holder.rb.setCurrentChoose(Float.valueOf((String)listbean.get(position).get("point")));



            Mylog.e("回复",listbean.get(position).get("replycontent")+"reply");



            // The reply block stays hidden when "replycontent" is null or an empty string, and is
            // shown for any other value.
            if("" .equals(listbean.get(position).get("replycontent"))||listbean.get(position).get("replycontent")==null
                    ||listbean.get(position).get("replycontent") ==""){


                holder.ll_return.setVisibility(View.GONE);

                holder.tv_return_message.setVisibility(View.GONE);

                holder.tv_return_time.setVisibility(View.GONE);
            }
            else {
                holder.ll_return.setVisibility(View.VISIBLE);
                holder.tv_return_message.setVisibility(View.VISIBLE);
                holder.tv_return_time.setVisibility(View.VISIBLE);

                // String concatenation turns a non-String reply value into text here, unlike the
                // cast used for "replytime".
                holder.tv_return_message.setText("商家回复："+listbean.get(position).get("replycontent"));
                holder.tv_return_time.setText((String)listbean.get(position).get("replytime"));
            }


        }

        return view;
    }
}
