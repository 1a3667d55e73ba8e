/*
 * Mirrors one errand order of the list JSON: MsgBean carries the order's text fields and a btnarr
 * list, and each BtnarrBean describes one button by label, style, action kind and explanation. All
 * fields are read-only strings; nothing in these classes assigns them.
 */
package bean;

import java.util.List;

/** An errand order of the newPaotuiorder list (Gson), with the buttons its state allows. */
public class PaoTuiBean {
	public static class MsgBean {
		private String id;
		private String shopname;
		private String shopphone;
		private String paotuitype;
		private String content;
		/**
		 * The delivery state as the server sends it; it is kept as text and not checked here.
		 */
		private String orderwuliustatus;
		private String addtime;
		private String shopaddress;
		private String buyeraddress;
		private String buyername;
		private String buyerphone;
		private String kefuphone;
		/**
		 * The total cost is text, so parse it before doing arithmetic with it.
		 */
		private String allcost;

		public String getId() {
			return id;
		}

		public String getShopname() {
			return shopname;
		}

		public String getShopphone() {
			return shopphone;
		}

		public String getPaotuitype() {
			return paotuitype;
		}

		public String getContent() {
			return content;
		}

		public String getOrderwuliustatus() {
			return orderwuliustatus;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getShopaddress() {
			return shopaddress;
		}

		public String getBuyeraddress() {
			return buyeraddress;
		}

		public String getBuyername() {
			return buyername;
		}

		public String getBuyerphone() {
			return buyerphone;
		}

		public String getKefuphone() {
			return kefuphone;
		}

		public String getAllcost() {
			return allcost;
		}
		/**
		 * The buttons the order's state allows; null if the JSON has no btnarr key, so check
		 * before iterating.
		 */
		private List<BtnarrBean> btnarr;

		public List<BtnarrBean> getBtnarr() {
			return btnarr;
		}

		/**
		 * One button; all four values are passed through as text with no mapping or checks in this
		 * class.
		 */
		public static class BtnarrBean {
			private String text;
			private String style;
			private String dotype;
			private String explain;

			public String getText() {
				return text;
			}

			public String getStyle() {
				return style;
			}

			public String getDotype() {
				return dotype;
			}

			public String getExplain() {
				return explain;
			}
		}
	}
}
