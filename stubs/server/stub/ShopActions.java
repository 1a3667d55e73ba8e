package stub;

import static stub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Actions of the stand-in backend for the shop screens. */
class ShopActions {
	static void register(StubServer s) {
		s.on("newshopinfo", p -> {
			JsonObject shop = s.shop(p.get("shopid"));
			String id = str(shop, "id");
			JsonObject info = new JsonObject();
			for (String k : new String[]{"shopname", "arrivetime", "notice_info", "limitcost", "pscost", "starttime", "opentype", "address", "phone"}) {
				info.addProperty(k, str(shop, k));
			}
			info.addProperty("shopimg", s.img(str(shop, "shoplogo")));
			info.addProperty("point", Double.parseDouble(str(shop, "point")));
			info.addProperty("monthsellcount", str(shop, "sellcount"));
			int collect = 0;
			try {
				collect = s.user(p).getAsJsonArray("collect").contains(new JsonPrimitive(id)) ? 1 : 0;
			} catch (StubServer.Refused logout) {
				// logged out: not collected
			}
			info.addProperty("collect", collect);
			JsonObject share = s.data.getAsJsonObject("shareset").deepCopy();
			share.addProperty("logo", str(shop, "shoplogo"));
			share.addProperty("title", str(shop, "shopname"));
			share.addProperty("descr", str(shop, "notice_info"));
			share.addProperty("link", s.img("/index.php?ctrl=shop&shopid=" + id));
			JsonObject msg = new JsonObject();
			msg.add("shopinfo", info);
			msg.add("shareShopInfo", share);
			msg.add("cx", shop.get("cx"));
			return msg;
		});
		s.on("addcollect", p -> {
			JsonArray collect = s.user(p).getAsJsonArray("collect");
			JsonPrimitive id = new JsonPrimitive(str(s.shop(p.get("collectid")), "id"));
			if (!collect.contains(id)) {
				collect.add(id);
			}
			return "";
		});
		s.on("delcollect", p -> {
			s.user(p).getAsJsonArray("collect").remove(new JsonPrimitive(p.get("collectid")));
			return "";
		});
		// The shop's goods by category (bean.GoodListBean).
		s.on("shopgoods", p -> {
			JsonObject shop = s.shop(p.get("shopid"));
			JsonArray goods = new JsonArray();
			for (JsonElement type : shop.getAsJsonArray("goodstype")) {
				JsonObject t = type.getAsJsonObject().deepCopy();
				for (JsonElement d : t.getAsJsonArray("det")) {
					d.getAsJsonObject().addProperty("img", s.img(str(d, "img")));
				}
				goods.add(t);
			}
			JsonObject msg = new JsonObject();
			msg.addProperty("shopname", str(shop, "shopname"));
			msg.add("goods", goods);
			return msg;
		});
		s.on("shopcomment", p -> comments(s.shop(p.get("shopid")), null));
		// One good with its formats and comments (bean.GoodInformationBean).
		s.on("goodsinfo", p -> {
			JsonObject shop = s.shop(p.get("shopid"));
			for (JsonElement type : shop.getAsJsonArray("goodstype")) {
				for (JsonElement d : type.getAsJsonObject().getAsJsonArray("det")) {
					if (str(d, "id").equals(p.get("goodid"))) {
						JsonObject g = d.getAsJsonObject().deepCopy();
						g.addProperty("shopid", str(shop, "id"));
						g.addProperty("img", s.img(str(d, "img")));
						JsonObject msg = new JsonObject();
						msg.add("goods", g);
						msg.add("comment", comments(shop, str(d, "id")));
						return msg;
					}
				}
			}
			throw new StubServer.Refused("商品不存在");
		});
		// The goods of the shop whose names contain the search word.
		s.on("searchshopgoods", p -> {
			JsonObject shop = s.shop(p.get("shopid"));
			String word = p.getOrDefault("searchvalue", "");
			JsonArray list = new JsonArray();
			for (JsonElement type : shop.getAsJsonArray("goodstype")) {
				for (JsonElement d : type.getAsJsonObject().getAsJsonArray("det")) {
					if (!word.isEmpty() && str(d, "name").contains(word)) {
						JsonObject g = new JsonObject();
						for (String k : new String[]{"id", "name", "cost", "sellcount", "instro", "cxnum"}) {
							g.addProperty(k, str(d, k));
						}
						g.addProperty("img", s.img(str(d, "img")));
						list.add(g);
					}
				}
			}
			return list;
		});
	}

	/** The shop's comments, or those of one good. */
	private static JsonArray comments(JsonObject shop, String goodId) {
		JsonArray list = new JsonArray();
		for (JsonElement c : shop.getAsJsonArray("comments")) {
			if (goodId == null || str(c, "goodsid").equals(goodId)) {
				list.add(c);
			}
		}
		return list;
	}
}
