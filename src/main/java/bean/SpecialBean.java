/*
 * Mirrors the special offer JSON: MsgBean lists GoodsinfoBean goods, each with its stock, limit
 * flag and limit, and formats that carry only an id and a text stock.
 */
package bean;

import java.util.List;

/** Goods of a special offer (Gson); here cxnum, the limit, is text. */
public class SpecialBean {
	public static class MsgBean {
		private List<GoodsinfoBean> goodsinfo;

		public List<GoodsinfoBean> getGoodsinfo() {
			return goodsinfo;
		}

			public static class GoodsinfoBean {
				private String id;
				private String count;
				private int is_cx;
				/**
				 * The limit is text here, unlike the int cxnum of GoodListBean and
				 * GoodInformationBean, so it must be parsed before it is compared with a count.
				 */
				private String cxnum;
				private String goodattr;
				private List<ProductBean> product;

				public String getId() {
					return id;
				}

				public String getCount() {
					return count;
				}

				public int getIs_cx() {
					return is_cx;
				}

				public String getCxnum() {
					return cxnum;
				}

				public String getGoodattr() {
					return goodattr;
				}

				public List<ProductBean> getProduct() {
					return product;
				}

				/**
				 * One format, cut down to its id and stock.
				 */
				public static class ProductBean {
					private String id;
					private String stock;

					public String getId() {
						return id;
					}

					public String getStock() {
						return stock;
					}
				}
			}
	}
}
