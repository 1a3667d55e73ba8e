/*
 * Mirrors the JSON of one good's detail page: MsgBean holds the goods record and its list of
 * comments, and the goods record holds its formats as ProductBean entries. Nothing in these
 * classes assigns a field, so values come from outside, and a list stays null when its key is
 * absent.
 */
package bean;

import java.util.List;

/** One good's detail with its formats and comments (Gson). */
public class GoodInformationBean {
	/**
	 * The top of the detail answer: the good and the comments written about it.
	 */
	public static class MsgBean {
		private GoodsBean goods;
		private List<CommentBean> comment;

		public GoodsBean getGoods() {
			return goods;
		}

		public List<CommentBean> getComment() {
			return comment;
		}

			/**
			 * The good itself; apart from is_cx and cxnum its number-like values are strings, so
			 * callers parse cost and count themselves.
			 */
			public static class GoodsBean {
				private String id;
				private String shopid;
				private String name;
				private String img;
				private String cost;
				private String count;
				private String instro;
				private int is_cx;
				private int cxnum;
				private String goodattr;
				/**
				 * The formats of the good; null when the JSON has no product key, so check for
				 * null before iterating.
				 */
				private List<ProductBean> product;

				public String getId() {
					return id;
				}

				public String getShopid() {
					return shopid;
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

				public String getInstro() {
					return instro;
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

				public List<ProductBean> getProduct() {
					return product;
				}

				/**
				 * One format of the good, with its own price and stock, both kept as text.
				 */
				public static class ProductBean {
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

			/**
			 * One user comment with an optional shop reply; the point is kept as text, not as a
			 * number.
			 */
			public static class CommentBean {
				private String username;
				private String addtime;
				private String content;
				private String point;
				private String replycontent;
				private String replytime;

				public String getUsername() {
					return username;
				}

				public String getAddtime() {
					return addtime;
				}

				public String getContent() {
					return content;
				}

				public String getPoint() {
					return point;
				}

				public String getReplycontent() {
					return replycontent;
				}

				public String getReplytime() {
					return replytime;
				}
			}
	}
}
