/*
 * Mirrors the shop page header JSON: ShopinfoBean holds the shop's own values, ShareShopInfoBean
 * the data for sharing the shop, and CxBean one promotion. These types are nested in MsgBean, but
 * MsgBean declares no fields, so each one is read on its own.
 */
package bean;

/** The shop page's header (newshopinfo, Gson): shop, share data and promotions. */
public class ShopInfoBean {
	public static class MsgBean {

		public static class ShopinfoBean {
			private String shopname;
			private String shopimg;
			/**
			 * The rating is a double here, while the other shop records keep it as text.
			 */
			private double point;
			private String monthsellcount;
			private String arrivetime;
			private String notice_info;
			private String limitcost;
			private String pscost;
			private String starttime;
			private String opentype;
			/**
			 * collect is an int and reads as 0 when nothing sets it.
			 */
			private int collect;

			public String getShopname() {
				return shopname;
			}

			public String getShopimg() {
				return shopimg;
			}

			public double getPoint() {
				return point;
			}

			public String getMonthsellcount() {
				return monthsellcount;
			}

			public String getArrivetime() {
				return arrivetime;
			}

			public String getNotice_info() {
				return notice_info;
			}

			public String getLimitcost() {
				return limitcost;
			}

			public String getPscost() {
				return pscost;
			}

			public String getStarttime() {
				return starttime;
			}

			public String getOpentype() {
				return opentype;
			}

			public int getCollect() {
				return collect;
			}
		}

		public static class ShareShopInfoBean {
			private String logo;
			private String title;
			private String descr;
			private String link;
			/**
			 * Both share app ids start as empty strings, so when nothing assigns them their
			 * getters return "" and not null.
			 */
			private String qqshareappid = "";
			private String wxshareappid = "";

			public String getLogo() {
				return logo;
			}

			public String getTitle() {
				return title;
			}

			public String getDescr() {
				return descr;
			}

			public String getLink() {
				return link;
			}

			public String getQqshareappid() {
				return qqshareappid;
			}

			public String getWxshareappid() {
				return wxshareappid;
			}
		}

		/**
		 * One promotion shown in the header, with its name and icon address.
		 */
		public static class CxBean {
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
