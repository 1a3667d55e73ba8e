/*
 * Mirrors a shop list JSON: MsgBean holds the shoplist, and each ShoplistBean is one shop with its
 * promotions in cxinfo. The server values can only be read; the one writable field is tag, a
 * display state that a caller flips to remember whether a row's promotions are open.
 */
package bean;

import java.util.List;

/** Shops of a list (Gson); tag keeps a row's promotions expanded ("1") or not ("0"). */
public class ShopListBean {
	public static class MsgBean {
		private List<ShoplistBean> shoplist;

		public List<ShoplistBean> getShoplist() {
			return shoplist;
		}

		public static class ShoplistBean {
			private String id;
			private String shopname;
			private String shopimg;
			private String shoptype;
			private String goodlistmodule;
			private String limitcost;
			private String point;
			private String sellcount;
			private String pscost;
			private String juli;
			private String arrivetime;
			private String opentype;
			private String starttime;
			private String psimg;
			/**
			 * A boolean here, unlike the text flag of ShopBean; it is false when nothing sets it.
			 */
			private boolean is_show_ztimg;
			private String ztimg;
			/**
			 * The promotions of the shop; null when the key is missing, so check before counting
			 * or iterating.
			 */
			private List<CxinfoBean> cxinfo;
			/**
			 * Starts at "0", collapsed, in every new object, so a fresh list from the server shows
			 * all rows collapsed; the state lives on the item, not on a row view.
			 */
			private String tag = "0";

			public String getId() {
				return id;
			}

			public String getShopname() {
				return shopname;
			}

			public String getShopimg() {
				return shopimg;
			}

			public String getShoptype() {
				return shoptype;
			}

			public String getGoodlistmodule() {
				return goodlistmodule;
			}

			public String getLimitcost() {
				return limitcost;
			}

			public String getPoint() {
				return point;
			}

			public String getSellcount() {
				return sellcount;
			}

			public String getPscost() {
				return pscost;
			}

			public String getJuli() {
				return juli;
			}

			public String getArrivetime() {
				return arrivetime;
			}

			public String getOpentype() {
				return opentype;
			}

			public String getStarttime() {
				return starttime;
			}

			public String getPsimg() {
				return psimg;
			}

			public boolean getIs_show_ztimg() {
				return is_show_ztimg;
			}

			public String getZtimg() {
				return ztimg;
			}

			public List<CxinfoBean> getCxinfo() {
				return cxinfo;
			}

			public String getTag() {
				return tag;
			}

			/**
			 * Accepts any string, but only "1" and "0" carry a meaning under the class rule.
			 */
			public void setTag(String tag) {
				this.tag = tag;
			}

			/** One promotion of the shop. */
			public static class CxinfoBean {
				private String name;
				private String imgurl;

				public String getName() {
					return name;
				}

				public String getImgurl() {
					return imgurl;
				}
			}
		}
	}
}
