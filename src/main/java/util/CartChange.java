/*
 * Decides whether one more unit of a good, or of one format of a good, may go into the cart, and
 * either records the add through CartChangeDataBase or shows a message instead. Each add path
 * takes the current quantities from DBUtil and compares them with a stock figure. When the item is
 * marked as purchase-limited, it also compares them with a per-good limit. It calls addCart or
 * addFormatCart only when both checks pass. The stock and limit figures come from a home-page
 * list, a special-offer list, a locally stored record or a detail bean, one method each. An empty
 * formatId selects the single-format path, and detCart uses the same rule to pick which removal to
 * call.
 */
package util;

import android.content.Context;

import bean.CartGoodBean;
import bean.GoodInformationBean;
import bean.GoodListBean;
import bean.SpecialBean;

import com.amap.map2d.demo.util.ToastUtil;
import com.zennetix.yh.R;

import dbutil.CartChangeDataBase;
import dbutil.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class CartChange {

    /**
     * 首页goodList中商品id，格式id   （考虑限购影响）
     *
     * @param mContext
     * @param goodList
     * @param goodId
     * @param formatId
     */
    public static void addCart(Context mContext, ArrayList<GoodListBean.MsgBean.GoodsBean> goodList, String goodId, String formatId) {

        // Scans every det entry of every good with no break, so each entry whose id equals goodId
        // runs the checks and can add once more.
        for (int i = 0; i < goodList.size(); i++) {

            List<GoodListBean.MsgBean.GoodsBean.DetBean> detList = goodList.get(i).getDet();

            for (int j = 0; j < detList.size(); j++) {

                List<GoodListBean.MsgBean.GoodsBean.DetBean.Product> product = detList.get(j).getProduct();

                if (detList.get(j).getId().equals(goodId)) {
                    // An empty formatId means the good has no formats, so stock and limit are both
                    // checked against the good-wide count; a null formatId throws
                    // NullPointerException here.
                    if (formatId.equals("")) {//非多格式
                        int count = DBUtil.queryGoodCount(mContext, goodId);

                        // Stock check: getCount is parsed as the available stock, e.g. stock "5"
                        // with 5 already counted shows the low-stock message, while 4 lets the add
                        // go on; a non-numeric string throws NumberFormatException.
                        if (count >= Integer.parseInt(detList.get(j).getCount())) {
                            ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_low_stocks));
                        } else {
                            if (detList.get(j).getIs_cx() == 1) {//限购
                                // A limit of 0 means no limit; otherwise a count at or above cxnum
                                // blocks the add, e.g. cxnum 3 with count 3 shows the limit
                                // message followed by the limit and the good's attribute text,
                                // while count 2 adds.
                                if (detList.get(j).getCxnum() != 0 && (count == detList.get(j).getCxnum() || count>detList.get(j).getCxnum())) {
                                    ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_limitations)+detList.get(j).getCxnum()+detList.get(j).getGoodattr());
                                } else {
                                    CartChangeDataBase.addCart(mContext, goodId);
                                }

                            } else {//非限购
                                CartChangeDataBase.addCart(mContext, goodId);
                            }
                        }

                    } else {
                        //多格式
                        int count = DBUtil.queryGoodCount(mContext, goodId);
                        // In the format branch the stock check uses this per-format count, while
                        // the purchase limit still uses the good-wide count above, so the limit
                        // caps all formats of the good together.
                        int count_format = DBUtil.queryFormatCount(mContext, formatId);
//                            求当前product对象中所代表的格式count

                        for (int k = 0; k < product.size(); k++) {
                            // Only the product whose id equals formatId is checked; if none
                            // matches, nothing is added and no message is shown.
                            if (formatId.equals(product.get(k).getId())) {
                                if (count_format >= Integer.parseInt(product.get(k).getStock())) {
                                    ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_low_stocks));
                                } else {//能够添加
                                    if (detList.get(j).getIs_cx() == 1) {//限购
                                        if (detList.get(j).getCxnum() != 0 && (count == detList.get(j).getCxnum() || count>detList.get(j).getCxnum())) {
                                            ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_limitations)+detList.get(j).getCxnum()+goodList.get(i).getDet().get(j).getGoodattr());
                                        } else {
                                            CartChangeDataBase.addFormatCart(mContext, formatId);
                                        }
                                    } else {//非限购
                                        CartChangeDataBase.addFormatCart(mContext, formatId);
                                    }
                                }
                            }
                        }

                    }

                }


            }
        }


    }

    /**
     * 特价goodList中商品id，格式id   （考虑限购影响）
     *
     * @param mContext
     * @param goodList
     * @param goodId
     * @param formatId
     */
    public static void addSpecialCart(Context mContext, List<SpecialBean.MsgBean.GoodsinfoBean> goodList, String goodId, String formatId) {


        // Same flow as addCart but over the flat special-offer list, where each entry is itself
        // the good and its formats sit directly in getProduct.
        for (int i = 0; i < goodList.size(); i++) {
            List<SpecialBean.MsgBean.GoodsinfoBean.ProductBean> product = goodList.get(i).getProduct();

            if (goodList.get(i).getId().equals(goodId)) {
                if (formatId.equals("")) {//非多格式
                    int count = DBUtil.queryGoodCount(mContext, goodId);

                    if (count >= Integer.parseInt(goodList.get(i).getCount())) {
                        ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_low_stocks));
                    } else {
                        if (goodList.get(i).getIs_cx() == 1) {//限购
                            // Here cxnum is a string and is parsed on every use, so once the item
                            // is marked limited a non-numeric limit throws NumberFormatException.
                            if (Integer.parseInt(goodList.get(i).getCxnum())!= 0 && (count == Integer.parseInt(goodList.get(i).getCxnum()) || count>Integer.parseInt(goodList.get(i).getCxnum()))) {
                                ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_limitations)+goodList.get(i).getCxnum()+goodList.get(i).getGoodattr());
                            } else {
                                CartChangeDataBase.addCart(mContext, goodId);
                            }

                        } else {//非限购
                            CartChangeDataBase.addCart(mContext, goodId);
                        }
                    }

                } else {
                    //多格式
                    int count = DBUtil.queryGoodCount(mContext, goodId);
                    // Per-format count for the stock check; the limit below is still measured
                    // against the good-wide count.
                    int count_format = DBUtil.queryFormatCount(mContext, formatId);
//                            求当前product对象中所代表的格式count

                    for (int k = 0; k < product.size(); k++) {
                        if (formatId.equals(product.get(k).getId())) {
                            if (count_format >= Integer.parseInt(product.get(k).getStock())) {
                                ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_low_stocks));
                            } else {//能够添加
                                if (goodList.get(i).getIs_cx() == 1) {//限购
                                    if (Integer.parseInt(goodList.get(i).getCxnum()) != 0 && (count == Integer.parseInt(goodList.get(i).getCxnum()) || count>Integer.parseInt(goodList.get(i).getCxnum()))) {
                                        ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_limitations)+goodList.get(i).getCxnum()+goodList.get(i).getGoodattr());
                                    } else {
                                        CartChangeDataBase.addFormatCart(mContext, formatId);
                                    }
                                } else {//非限购
                                    CartChangeDataBase.addFormatCart(mContext, formatId);
                                }
                            }
                        }
                    }

                }

            }

        }


    }

    /**
     * 商品详情中商品id，格式id   （考虑限购影响）
     *
     * @param mContext
     * @param goodId
     * @param formatId
     */
    public static void addFormCart(Context mContext, String goodId, String formatId) {

        // Unlike the other overloads, stock and limit come from the record DBUtil returns rather
        // than from a bean passed in.
        if (formatId.equals("")) {//非多格式
            int count = DBUtil.queryGoodCount(mContext, goodId);//当前goodId的 数据中已有的购物车数量
            CartGoodBean goodBean=DBUtil.oneGoods(mContext,goodId);

            // A missing record for goodId is treated as out of stock: the low-stock message is
            // shown and nothing is added.
            if(goodBean==null){
                ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_low_stocks));
            }else{
                if(count>=goodBean.getGoodstock()){
                    ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_low_stocks));
                }else{

                    // Limited only when goodscx is the string "1" and goodscxnum is positive; e.g.
                    // goodscxnum 2 with count 2 shows the limit message with the limit appended,
                    // while count 1 adds. The stock test runs first, so a good at both bounds gets
                    // the low-stock message.
                    if(goodBean.getGoodscx().equals("1") && goodBean.getGoodscxnum()>0 && count>=goodBean.getGoodscxnum()){
                        ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_limitations)+goodBean.getGoodscxnum());
                    }else{
                        CartChangeDataBase.addCart(mContext, goodId);
                    }


                }
            }

        } else {
            //多格式
            int count = DBUtil.queryGoodCount(mContext, goodId);
            // The record is looked up by formatId, so its stock is compared with the per-format
            // count while its limit is compared with the good-wide count.
            CartGoodBean goodBean=DBUtil.oneProduct(mContext,formatId);
            int count_format = DBUtil.queryFormatCount(mContext, formatId);//求当前product对象中所代表的格式count

            if(goodBean==null){
                ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_low_stocks));
            }else{
                if(count_format>=goodBean.getGoodstock()){
                    ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_low_stocks));
                }else{
                    if(goodBean.getGoodscx().equals("1") && goodBean.getGoodscxnum()>0 && count>=goodBean.getGoodscxnum()){
                        ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_limitations)+goodBean.getGoodscxnum());
                    }else{
                        CartChangeDataBase.addFormatCart(mContext,formatId);
                    }
                }
            }

        }
    }


    /**
     * 商品详情中商品id，格式id   （考虑限购影响）
     *
     * @param mContext
     * @param goodsBean
     * @param goodId
     * @param formatId
     */
    public static void addFormCart(Context mContext, GoodInformationBean.MsgBean.GoodsBean goodsBean, String goodId, String formatId) {

        List<GoodInformationBean.MsgBean.GoodsBean.ProductBean> product = goodsBean.getProduct();

        // Nothing happens unless the detail bean is the same good as goodId, so a mismatched pair
        // leaves the cart unchanged without a message.
        if (goodsBean.getId().equals(goodId)) {
            if (formatId.equals("")) {//非多格式
                int count = DBUtil.queryGoodCount(mContext, goodId);//当前goodId的 数据中已有的购物车数量
                // Same stock and limit rules as addCart, read from the detail bean; getCount is
                // parsed from a string, while getCxnum is already an int.
                if (count >= Integer.parseInt(goodsBean.getCount())) {
                    ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_low_stocks));
                } else {
                    if (goodsBean.getIs_cx() == 1) {//限购
                        if (goodsBean.getCxnum() != 0 && (count == goodsBean.getCxnum() || count > goodsBean.getCxnum())) {
                            ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_limitations)+goodsBean.getCxnum()+goodsBean.getGoodattr());
                        } else {
                            CartChangeDataBase.addCart(mContext, goodId);
                        }

                    } else {//非限购
                        CartChangeDataBase.addCart(mContext, goodId);
                    }
                }

            } else {
                //多格式
                int count = DBUtil.queryGoodCount(mContext, goodId);
                int count_format = DBUtil.queryFormatCount(mContext, formatId);
//                            求当前product对象中所代表的格式count

                for (int k = 0; k < product.size(); k++) {
                    // An unknown formatId matches no product and leaves the cart unchanged without
                    // any message.
                    if (formatId.equals(product.get(k).getId())) {
                        if (count_format >= Integer.parseInt(product.get(k).getStock())) {
                            ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_low_stocks));
                        } else {//能够添加
                            if (goodsBean.getIs_cx() == 1) {//限购
                                if (goodsBean.getCxnum() != 0 && (count == goodsBean.getCxnum() || count > goodsBean.getCxnum())) {
                                    ToastUtil.showToastByThread(mContext,mContext.getString(R.string.good_limitations)+goodsBean.getCxnum()+goodsBean.getGoodattr());
                                } else {
                                    CartChangeDataBase.addFormatCart(mContext, formatId);
                                }
                            } else {//非限购
                                CartChangeDataBase.addFormatCart(mContext, formatId);
                            }
                        }
                    }
                }

            }

        }

    }


    /**
     * Passes the removal to delCart for a single-format good or to delFormatCart for a format,
     * using the same empty-formatId rule as the add methods; no stock or limit check is made, and
     * a null formatId throws here.
     */
    public static void detCart(Context mContext, String goodId, String formatId) {

        if (formatId.equals("")) {//非多格式
            CartChangeDataBase.delCart(mContext, goodId);
        } else {
            CartChangeDataBase.delFormatCart(mContext, formatId);
        }
    }

}
