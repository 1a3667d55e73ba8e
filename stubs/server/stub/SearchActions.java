package stub;

import static stub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Actions of the stand-in backend for the search screens. */
class SearchActions {
	static void register(StubServer s) {
		s.on("searchhotkey", p -> {
			JsonArray msg = new JsonArray();
			for (JsonElement w : s.list("hotwords")) {
				JsonObject o = new JsonObject();
				o.addProperty("name", w.getAsString());
				msg.add(o);
			}
			return msg;
		});
		// The shops and the goods whose names contain searchvalue, with the shop's distance from lat/lng.
		s.on("newsearchshop", p -> {
			String v = p.getOrDefault("searchvalue", "");
			JsonArray shops = new JsonArray(), goods = new JsonArray();
			for (JsonElement e : s.list("shops")) {
				double km = StubServer.km(p.get("lat"), p.get("lng"), str(e, "lat"), str(e, "lng"));
				JsonObject shop = copy(e, "id", "shopname", "goodlistmodule", "limitcost", "point", "opentype", "sendtype",
						"pscost", "arrivetime", "address", "sellcount", "shoptype");
				shop.addProperty("outrange", km > Double.parseDouble(str(e, "psrange")) ? "1" : "0");
				if (str(e, "shopname").contains(v)) {
					shop.addProperty("shoplogo", s.img(str(e, "shoplogo")));
					shop.addProperty("psimg", s.img(str(e, "psimg")));
					shop.addProperty("is_show_ztimg", str(e, "is_ziti"));
					shop.addProperty("ztimg", s.img(str(e, "ztimg")));
					shop.addProperty("newstartime", str(e, "starttime").split("-")[0]);
					shop.addProperty("juli", km + "km");
					JsonArray cx = new JsonArray();
					for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cx")) {
						JsonObject o = copy(c, "name");
						o.addProperty("imgurl", s.img(str(c, "imgurl")));
						cx.add(o);
					}
					shop.add("cxlist", cx);
					shops.add(shop);
				}
				for (JsonElement t : e.getAsJsonObject().getAsJsonArray("goodstype")) {
					for (JsonElement g : t.getAsJsonObject().getAsJsonArray("det")) {
						if (str(g, "name").contains(v)) {
							JsonObject o = copy(g, "id", "name", "sellcount", "cost", "instro", "cxnum");
							o.addProperty("img", s.img(str(g, "img")));
							o.addProperty("shopid", str(e, "id"));
							for (String k : new String[]{"shopname", "opentype", "shoptype", "limitcost", "outrange", "goodlistmodule"}) {
								o.addProperty(k, str(shop, k));
							}
							goods.add(o);
						}
					}
				}
			}
			JsonObject msg = new JsonObject();
			msg.add("shoplist", shops);
			msg.add("goodslist", goods);
			return msg;
		});
	}

	private static JsonObject copy(JsonElement from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.addProperty(k, str(from, k));
		}
		return o;
	}
}
