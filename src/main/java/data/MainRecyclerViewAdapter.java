/*
 * Feeds the home screen's shop list to a RecyclerView as one scrolling sequence. Positions 0–4 are
 * five fixed header slots, then one row per shop, then one bottom slot at mDatas.size()+5. Header
 * and bottom views are built elsewhere, passed in through the setters and wrapped unchanged. Shop
 * rows are inflated from item_shop_list and filled in onBindViewHolder, which turns an adapter
 * position into a list index by subtracting 5. Each row's promotion block is drawn by
 * setActivityDisplay, and tapping its count strip flips the bean's tag between "0" and "1" to
 * switch between a two-entry preview and the full list.
 */
package data;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.ShopListBean;

import com.bumptech.glide.Glide;
import com.zennetix.yh.R;

import java.util.List;

import myapp.MyApp;

import myview.ActivityView;
import myview.StarView;

import util.DensityUtil;

/**
 * 商家列表适配器
 * 1.数据确定
 * 2.填充布局
 * 3.数据填充
 * 4.内容监听
 */
public class MainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds shop rows only; headers and the bottom slot are not stored here, so list index =
     * adapter position − 5.
     */
    private List<ShopListBean.MsgBean.ShoplistBean> mDatas;
    private OnItemClickListener mListener;
    private MyApp myApp;
    private Context context;

    /**
     * View-type codes returned by getItemViewType; the header codes 0–4 also equal the positions
     * they occupy.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_CLASSIFICATION = 1;
    public static final int TYPE_SPECIAL = 2;
    public static final int TYPE_ADVERT = 3;
    public static final int TYPE_PREFERRED = 4;
    public static final int TYPE_NORMAL = 5;
    public static final int TYPE_BOTTOM = 6;

    /**
     * Ready-made views for the fixed slots; each is wrapped in a Holder as-is, so a slot always
     * shows the same View instance.
     */
    private View bannerView;
    private View classificationView;
    private View specialView;
    private View advertView;
    private View preferredView;
    private View bottomView;

    /**
     * myApp supplies the currency sign for prices and is handed on to each ActivityView.
     */
    public MainRecyclerViewAdapter(List<ShopListBean.MsgBean.ShoplistBean> mDatas, Context context, MyApp myApp) {
        this.mDatas = mDatas;
        this.context = context;
        this.myApp = myApp;
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public void setBannerView(View bannerView){
        this.bannerView = bannerView;
    }
    public void setClassificationView(View classificationView){
        this.classificationView = classificationView;
    }
    public void setAdvertView(View advertView){
        this.advertView = advertView;
    }
    public void setSpecialView(View specialView){
        this.specialView = specialView;
    }
    public void setPreferredView(View preferredView){
        this.preferredView = preferredView;
    }
    public void setBottomView(View bottomView){
        this.bottomView = bottomView;
    }

    /**
     * Replaces the list reference and redraws every position, headers included.
     */
    public void setDatas(List<ShopListBean.MsgBean.ShoplistBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 shops: getItemCount is 9, positions 0–4 are headers, 5–7 are TYPE_NORMAL
        // and 8 is TYPE_BOTTOM.
        int type;
        if(position == 0){
            type = TYPE_BANNER;
        }else if(position == 1){
            type = TYPE_CLASSIFICATION;
        }else if(position == 2){
            type = TYPE_SPECIAL;
        }else if(position == 3){
            type = TYPE_ADVERT;
        }else if(position == 4){
            type = TYPE_PREFERRED;
        }else if(position == mDatas.size()+5){
            type = TYPE_BOTTOM;
        }else {
            type = TYPE_NORMAL;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header view is used only if its setter ran before this holder is created; otherwise a
        // shop-row layout is inflated for that slot.
        Holder holder;
        if(bannerView !=null && viewType==TYPE_BANNER){
            holder = new Holder(bannerView);
        }else if(classificationView !=null && viewType==TYPE_CLASSIFICATION){
            holder = new Holder(classificationView);
        }else if(specialView !=null && viewType==TYPE_SPECIAL) {
            holder = new Holder(specialView);
        }else if(advertView !=null && viewType==TYPE_ADVERT) {
            holder = new Holder(advertView);
        }else if(preferredView !=null && viewType==TYPE_PREFERRED) {
            holder = new Holder(preferredView);
        }else if(bottomView !=null && viewType==TYPE_BOTTOM) {
            holder = new Holder(bottomView);
        }else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list, parent, false);
            holder = new Holder(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and bottom slots get no binding; their content is managed by whoever built those
        // views.
        if(getItemViewType(position) == TYPE_BANNER||getItemViewType(position) == TYPE_CLASSIFICATION ||
                getItemViewType(position) == TYPE_SPECIAL||getItemViewType(position) == TYPE_ADVERT ||
                getItemViewType(position) == TYPE_PREFERRED||getItemViewType(position) == TYPE_BOTTOM){

        }else {
            // Layout position 5 maps to list index 0, so pos is a valid index for mDatas only on
            // shop rows.
            final int pos = getRealPosition(viewHolder);
            final ShopListBean.MsgBean.ShoplistBean bean = mDatas.get(pos);

            if (viewHolder instanceof Holder) {
                Glide.with(context).load(MyApp.ImgUrl(bean.getShopimg())).placeholder(R.drawable.defaultshop).error(R.drawable.defaultshop)
                        .fitCenter().crossFade().override(DensityUtil.dp(context, 60), DensityUtil.dp(context, 60)).into(((Holder) viewHolder).shopImv);
                ((Holder) viewHolder).itemView.setTag(position);
                ((Holder) viewHolder).shopNameTv.setText(bean.getShopname());
                ((Holder) viewHolder).startPriceTv.setText(myApp.getMoneysign() + bean.getLimitcost());
                ((Holder) viewHolder).ratingBar.setClick(false);
                // The rating is set only when point is present, and the string must parse as a
                // float.
                if (bean.getPoint() != null) {
                    ((Holder) viewHolder).ratingBar.setCurrentChoose(Float.parseFloat(bean.getPoint()));
                }
                ((Holder) viewHolder).sellCountTv.setText("已售" + bean.getSellcount() + "单");
                // An empty fee string shows the free-delivery label and hides the price; otherwise
                // the delivery-fee label is shown with the currency sign plus the fee.
                if (bean.getPscost().equals("")) {
                    ((Holder) viewHolder).distributionPriceTv.setVisibility(View.GONE);
                    ((Holder) viewHolder).distributionTv.setText("免配送费");
                } else {
                    ((Holder) viewHolder).distributionPriceTv.setVisibility(View.VISIBLE);
                    ((Holder) viewHolder).distributionTv.setText("配送费");
                    ((Holder) viewHolder).distributionPriceTv.setText(myApp.getMoneysign() + bean.getPscost());
                }
                // A null distance is shown as blank text.
                if (bean.getJuli() != null) {
                    ((Holder) viewHolder).distanceTv.setText(bean.getJuli());
                } else {
                    ((Holder) viewHolder).distanceTv.setText("");
                }
                ((Holder) viewHolder).distributionTimeTv.setText(bean.getArrivetime().equals("") ? "" : bean.getArrivetime() + "分钟送达");
                // The divider between distance and arrival time appears only when both are
                // non-empty.
                if (bean.getJuli() == null || bean.getJuli().equals("") || (bean.getArrivetime().equals(""))) {
                    ((Holder) viewHolder).line.setVisibility(View.GONE);
                } else {
                    ((Holder) viewHolder).line.setVisibility(View.VISIBLE);
                }
                // Status codes "0" and "1" show the closed message and "4" the resting message;
                // all three show the status line and hide distance, divider, arrival time and
                // booking line.
                String open = bean.getOpentype();
                if (open.equals("0") || open.equals("1") || open.equals("4")) {
                    if (open.equals("0") || open.equals("1")) {
                        ((Holder) viewHolder).shopOpenTv.setText("已打烊 ,暂不接受预订");
                    }
                    if (open.equals("4")) {
                        ((Holder) viewHolder).shopOpenTv.setText("休息中 ,暂不接受预订");
                    }
                    ((Holder) viewHolder).shopOpenTv.setVisibility(View.VISIBLE);
                    ((Holder) viewHolder).distanceTv.setVisibility(View.GONE);
                    ((Holder) viewHolder).line.setVisibility(View.GONE);
                    ((Holder) viewHolder).distributionTimeTv.setVisibility(View.GONE);
                    ((Holder) viewHolder).bookingTv.setVisibility(View.GONE);
                } else {
                    // Code "3" shows the booking line, whose text is replaced only when a start
                    // time is given; code "2" shows distance and arrival time instead.
                    if (open.equals("3")) {
                        ((Holder) viewHolder).bookingTv.setVisibility(View.VISIBLE);
                        if (!bean.getStarttime().equals("")){
                            ((Holder) viewHolder).bookingTv.setText("预定中，" + bean.getStarttime() + "点开始配送");
                        }
                        ((Holder) viewHolder).shopOpenTv.setVisibility(View.GONE);
                        ((Holder) viewHolder).distanceTv.setVisibility(View.GONE);
                        ((Holder) viewHolder).line.setVisibility(View.GONE);
                        ((Holder) viewHolder).distributionTimeTv.setVisibility(View.GONE);
                    } else if (open.equals("2")) {
                        ((Holder) viewHolder).bookingTv.setVisibility(View.GONE);
                        ((Holder) viewHolder).shopOpenTv.setVisibility(View.GONE);
                        ((Holder) viewHolder).distanceTv.setVisibility(View.VISIBLE);
                        ((Holder) viewHolder).distributionTimeTv.setVisibility(View.VISIBLE);

                    }
                }
                // Delivery-style icon, with the launcher icon as placeholder and error image.
                Glide.with(context).load(MyApp.ImgUrl(bean.getPsimg())).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).fitCenter().crossFade().into(((Holder) viewHolder).distributionStypeImv);
                // The pickup badge is shown and loaded only when the bean's flag is set.
                if (bean.getIs_show_ztimg()) {
                    ((Holder) viewHolder).ziti.setVisibility(View.VISIBLE);
                    Glide.with(context).load(MyApp.ImgUrl(bean.getZtimg())).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).fitCenter().crossFade().into(((Holder) viewHolder).ziti);
                } else {
                    ((Holder) viewHolder).ziti.setVisibility(View.GONE);
                }
                // The list index, not the adapter position, is passed so the strip's click handler
                // can reach the bean in mDatas.
                setActivityData(viewHolder, bean, pos);
                // The listener must be set before rows are bound; it receives the list index, e.g.
                // 0 for the row at position 5.
                if (mListener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mListener.onItemClick(pos);
                        }
                    });
                }
            }
        }
    }


    /**
     * Draws the promotions and shows the count strip only for more than 2 entries; with 3 entries
     * it reads "3个活动". Tapping the strip toggles the bean's tag by list index and redraws just
     * this holder's block, without notifying the adapter.
     */
    private void setActivityData(final RecyclerView.ViewHolder viewHolder, ShopListBean.MsgBean.ShoplistBean bean, final int position) {
        ((Holder) viewHolder).activityCountLlay.setTag(position);
        setActivityDisplay(viewHolder, bean);
        if (bean.getCxinfo().size() <= 2) {
            ((Holder) viewHolder).activityCountLlay.setVisibility(View.GONE);
        } else {
            ((Holder) viewHolder).activityCountLlay.setVisibility(View.VISIBLE);
            ((Holder) viewHolder).activityCountTv.setText(bean.getCxinfo().size() + "个活动");
        }
        ((Holder) viewHolder).activityCountLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "0" switches to "1"; any other tag value switches back to "0".
                if (mDatas.get(position).getTag().equals("0")) {
                    mDatas.get(position).setTag("1");
                } else {
                    mDatas.get(position).setTag("0");
                }
                setActivityDisplay(viewHolder, mDatas.get(position));
            }
        });
    }

    /**
     * Clears the container first, so redrawing never duplicates entries. Tag "0" draws the
     * collapsed style (grey count, dropdown arrow, at most two entries); any other tag draws the
     * expanded style with all entries.
     */
    private void setActivityDisplay(RecyclerView.ViewHolder viewHolder, ShopListBean.MsgBean.ShoplistBean bean) {
        ((Holder) viewHolder).activityContentLlay.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (bean.getTag().equals("0")) {
            ((Holder) viewHolder).activityCountTv.setTextColor(ContextCompat.getColor(context, R.color.a999));
            ((Holder) viewHolder).activityOpenImv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.listbuttondropdown));
            // Collapsed with 5 entries shows entries 0 and 1; expanded shows all 5.
            if (bean.getCxinfo().size() > 2) {
                for (int i = 0; i < 2; i++) {
                    ActivityView activityView = new ActivityView(context);
                    activityView.setFormat(bean.getCxinfo().get(i), myApp);
                    ((Holder) viewHolder).activityContentLlay.addView(activityView, params);
                }
            } else {
                for (int i = 0; i < bean.getCxinfo().size(); i++) {
                    ActivityView activityView = new ActivityView(context);
                    activityView.setFormat(bean.getCxinfo().get(i), myApp);
                    ((Holder) viewHolder).activityContentLlay.addView(activityView, params);
                }
            }
        } else {
            ((Holder) viewHolder).activityCountTv.setTextColor(ContextCompat.getColor(context, R.color.hearbackground));
            ((Holder) viewHolder).activityOpenImv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reddown2));
            for (int i = 0; i < bean.getCxinfo().size(); i++) {
                ActivityView activityView = new ActivityView(context);
                activityView.setFormat(bean.getCxinfo().get(i), myApp);
                ((Holder) viewHolder).activityContentLlay.addView(activityView, params);
            }
        }
    }

    /**
     * Subtracts the five header slots from the layout position, e.g. 7 → 2.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return position-5;
    }

    @Override
    public int getItemCount() {
        // Adds 5 header slots and 1 bottom slot; an empty list still yields 6, with the bottom
        // slot at position 5.
        return mDatas.size()+6;
    }

    /**
     * Receives the list index of the tapped shop row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * One holder type serves every slot; its fields are looked up by id from whatever view it
     * wraps.
     */
    class Holder extends RecyclerView.ViewHolder {
        private ImageView shopImv, distributionStypeImv, activityOpenImv, ziti;
        private TextView outTv, shopNameTv, startPriceTv, sellCountTv, distributionPriceTv, distributionTv, distanceTv, distributionTimeTv, shopOpenTv, bookingTv, activityCountTv;
        private StarView ratingBar;
        private View line;
        private LinearLayout activityContentLlay, activityCountLlay;

        public Holder(View itemView) {
            super(itemView);
            shopImv = (ImageView) itemView.findViewById(R.id.imv_shop);
            outTv = (TextView) itemView.findViewById(R.id.tv_out);
            shopNameTv = (TextView) itemView.findViewById(R.id.tv_shop_name);
            startPriceTv = (TextView) itemView.findViewById(R.id.tv_start_price);
            ratingBar = (StarView) itemView.findViewById(R.id.ratingBar);
            sellCountTv = (TextView) itemView.findViewById(R.id.tv_sell_count);
            distributionPriceTv = (TextView) itemView.findViewById(R.id.tv_distribution_price);
            distributionTv = (TextView) itemView.findViewById(R.id.tv_distribution);
            distanceTv = (TextView) itemView.findViewById(R.id.tv_distance);
            line = itemView.findViewById(R.id.line);
            distributionTimeTv = (TextView) itemView.findViewById(R.id.tv_distribution_time);
            shopOpenTv = (TextView) itemView.findViewById(R.id.tv_shop_open);
            bookingTv = (TextView) itemView.findViewById(R.id.tv_booking);
            distributionStypeImv = (ImageView) itemView.findViewById(R.id.imv_distribution_style);
            activityContentLlay = (LinearLayout) itemView.findViewById(R.id.llay_activity_content);
            activityCountLlay = (LinearLayout) itemView.findViewById(R.id.llay_activity_count);
            activityCountTv = (TextView) itemView.findViewById(R.id.tv_activity_count);
            activityOpenImv = (ImageView) itemView.findViewById(R.id.imv_activity_open);
            ziti = (ImageView) itemView.findViewById(R.id.ziti);
        }
    }
}
