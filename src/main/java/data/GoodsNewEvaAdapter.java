/*
 * Binds a list of comment beans to list rows, showing each commenter's name, time, text, a
 * read-only star rating and an optional merchant reply block. Each row is inflated from
 * item_good_evaluate only when the list supplies no recycled view. Its child views are found once,
 * kept in a Holder and stored as the view's tag, so later calls to getView only rebind data. The
 * backing list can be read or swapped through getList and setList.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.GoodInformationBean;

import com.zennetix.yh.R;

import java.util.List;

import myapp.Mylog;

import myview.StarView;

public class GoodsNewEvaAdapter extends BaseAdapter {




    private Context c;

    /**
     * Must be non-null whenever the list view queries the adapter, because getCount calls size()
     * on it directly.
     */
    private List<GoodInformationBean.MsgBean.CommentBean> listbean;

    public GoodsNewEvaAdapter(Context c,List<GoodInformationBean.MsgBean.CommentBean> listbean)
    {
        this.c=c;

        this.listbean=listbean;
    }

    public List<GoodInformationBean.MsgBean.CommentBean> getList()
    {
        return listbean;
    }
    /**
     * Only replaces the reference; the caller has to call notifyDataSetChanged afterwards or the
     * list keeps drawing the old rows.
     */
    public void setList(List<GoodInformationBean.MsgBean.CommentBean> listbean)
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
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    public final class Holder
    {
        TextView tv1,tv2,tv3,tv_return_message,tv_return_time;

        StarView rb;

        LinearLayout ll_return;


    }



    @Override
    public View getView(int position, View view, ViewGroup arg2) {

        Holder holder = null;

        // A null view means there is no row to recycle, so a new one is inflated and its holder
        // attached as the tag; otherwise the holder saved earlier is reused.
        if (view == null) {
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
        }else {

            holder=(Holder)view.getTag();
        }


        {





            holder.tv1.setText(listbean.get(position).getUsername());
            holder.tv2.setText(listbean.get(position).getAddtime());
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the comment it showed before.
            if(listbean.get(position).getContent().equals(""))
            {
                holder.tv3.setVisibility(View.GONE);
            }
            else
            {
                holder.tv3.setVisibility(View.VISIBLE);
            }
            holder.tv3.setText(listbean.get(position).getContent());
            holder.rb.setClick(false);
            // The point string is parsed to a float, so "4.5" gives 4.5f stars; a non-numeric
            // value throws NumberFormatException.
            holder.rb.setCurrentChoose(Float.valueOf(listbean.get(position).getPoint()));



            Mylog.e("回复",listbean.get(position).getReplycontent()+"reply");



            // A null or empty reply hides the whole reply block; putting "".equals first keeps
            // that test from throwing on null.
            if("" .equals(listbean.get(position).getReplycontent())||listbean.get(position).getReplycontent()==null
                    ){


                holder.ll_return.setVisibility(View.GONE);

                holder.tv_return_message.setVisibility(View.GONE);

                holder.tv_return_time.setVisibility(View.GONE);
            }
            else {
                holder.ll_return.setVisibility(View.VISIBLE);
                holder.tv_return_message.setVisibility(View.VISIBLE);
                holder.tv_return_time.setVisibility(View.VISIBLE);

                // The reply text is shown after a fixed label, and its time goes in a separate
                // view.
                holder.tv_return_message.setText("商家回复："+listbean.get(position).getReplycontent());
                holder.tv_return_time.setText(listbean.get(position).getReplytime());
            }


        }

        return view;
    }
}
