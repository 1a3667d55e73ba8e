/*
 * Mirrors the JSON of a shop's goods list: MsgBean carries the shop name and its categories, each
 * category (GoodsBean) holds its goods (DetBean), and each good may list formats (Product). Values
 * are read through getters only; nothing here assigns them.
 */
package bean;

import java.util.List;

/** A shop's goods by category (Gson); count is the stock, is_cx 1 with cxnum a purchase limit. */
public class GoodListBean {
	public static class MsgBean {
		private String shopname;
		private List<GoodsBean> goods;

		public String getShopname() {
			return shopname;
		}

		public List<GoodsBean> getGoods() {
			return goods;
		}

		/**
		 * One category of the shop, with its goods in det.
		 */
		public static class GoodsBean {
			private String id;
			private String name;
			private List<DetBean> det;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public List<DetBean> getDet() {
				return det;
			}

			public static class DetBean {
				private String id;
				private String name;
				private String img;
				private String cost;
				/**
				 * The stock is text; compare it as a number only after parsing.
				 */
				private String count;
				private String sellcount;
				/**
				 * The int fields default to 0 when the JSON omits them, and under the class rule
				 * anything other than is_cx 1 sets no purchase limit.
				 */
				private int is_cx;
				private int cxnum;
				private String goodattr;
				/**
				 * The formats of the good; null when the JSON has no product key, so check before
				 * iterating.
				 */
				private List<Product> product;

				public String getId() {
					return id;
				}

				public String getName() {
					return name;
				}

				public String getImg() {
					return img;
				}

				public String getCost() {
					return cost;
				}

				public String getCount() {
					return count;
				}

				public String getSellcount() {
					return sellcount;
				}

				public int getIs_cx() {
					return is_cx;
				}

				public int getCxnum() {
					return cxnum;
				}

				public String getGoodattr() {
					return goodattr;
				}

				public List<Product> getProduct() {
					return product;
				}

				/**
				 * One format of a good, with its own price and stock as text.
				 */
				public static class Product {
					private String id;
					private String attrname;
					private String cost;
					private String stock;

					public String getId() {
						return id;
					}

					public String getAttrname() {
						return attrname;
					}

					public String getCost() {
						return cost;
					}

					public String getStock() {
						return stock;
					}
				}
			}
		}
	}
}
