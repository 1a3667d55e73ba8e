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
		// The shops and the goods whose names contain searchvalue, the shops as the lists show them.
		s.on("newsearchshop", p -> {
			String v = p.getOrDefault("searchvalue", "");
			JsonArray shops = new JsonArray(), goods = new JsonArray();
			for (JsonElement shop : HomeActions.shops(s, p, false)) {
				if (str(shop, "shopname").contains(v)) {
					shops.add(shop);
				}
				for (JsonElement t : s.shop(str(shop, "id")).getAsJsonArray("goodstype")) {
					for (JsonElement g : t.getAsJsonObject().getAsJsonArray("det")) {
						if (str(g, "name").contains(v)) {
							JsonObject o = copy(g, "id", "name", "sellcount", "cost", "instro", "cxnum");
							o.addProperty("img", s.img(str(g, "img")));
							o.addProperty("shopid", str(shop, "id"));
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
