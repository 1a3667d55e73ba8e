package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stub.StubServer.str;

/**
 * Actions of the stand-in backend for the home screens: index (the home's categories, special tiles
 * and shops), shoplist (the shops of a category, sendid, or of a kind: shoptype "1" markets,
 * is_ziti "1" shops one can buy in) and noticelist (the life-service notices).
 */
class HomeActions {
	static void register(StubServer s) {
		s.on("index", p -> {
			JsonObject home = s.data.getAsJsonObject("home");
			JsonObject msg = new JsonObject();
			msg.add("categories", withImg(s, home.getAsJsonArray("categories"), "img", "link"));
			msg.add("special", withImg(s, home.getAsJsonArray("special"), "img"));
			msg.addProperty("specialtype", str(home, "specialtype"));
			msg.add("shoplist", shops(s, p, true));
			return msg;
		});
		s.on("shoplist", p -> {
			JsonObject msg = new JsonObject();
			msg.add("shoplist", shops(s, p, false));
			return msg;
		});
		s.on("noticelist", p -> withImg(s, s.list("notices"), "img"));
	}

	/** A copy of the list with the given picture paths as whole addresses. */
	private static JsonArray withImg(StubServer s, JsonArray list, String... keys) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			for (String k : keys) {
				o.addProperty(k, s.img(str(o, k)));
			}
			out.add(o);
		}
		return out;
	}

	private static boolean match(JsonElement shop, String key, String want) {
		return want == null || want.isEmpty() || str(shop, key).equals(want);
	}

	/**
	 * The shops the request asks for, as list rows: distance from lat/lng, open type, promotions; in
	 * the home's shape (ShopListBean) or in that of the shop search.
	 */
	static JsonArray shops(StubServer s, Map<String, String> p, boolean home) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.list("shops")) {
			if (!match(e, "category", p.get("sendid")) || !match(e, "shoptype", p.get("shoptype"))
					|| !match(e, "is_ziti", p.get("is_ziti"))) {
				continue;
			}
			double km = StubServer.km(p.get("lat"), p.get("lng"), str(e, "lat"), str(e, "lng"));
			JsonObject r = new JsonObject();
			for (String k : new String[] {"id", "shopname", "shoptype", "goodlistmodule", "limitcost", "point",
					"sellcount", "arrivetime", "opentype", "address", "sendtype"}) {
				r.addProperty(k, str(e, k));
			}
			r.addProperty(home ? "shopimg" : "shoplogo", s.img(str(e, "shoplogo")));
			// At home an empty delivery cost reads as free delivery.
			r.addProperty("pscost", home && Double.parseDouble(str(e, "pscost")) == 0 ? "" : str(e, "pscost"));
			r.addProperty("juli", km + "km");
			r.addProperty("outrange", km > Double.parseDouble(str(e, "psrange")) ? "1" : "0");
			// When deliveries start: "10:00-22:00" gives "10" at home (its row adds 点), else "10:00".
			String start = str(e, "starttime").split("-")[0];
			r.addProperty(home ? "starttime" : "newstartime", home ? String.valueOf(Integer.parseInt(start.split(":")[0])) : start);
			r.addProperty("psimg", s.img(str(e, "psimg")));
			if (home) {
				r.addProperty("is_show_ztimg", str(e, "is_ziti").equals("1"));
			} else {
				r.addProperty("is_show_ztimg", str(e, "is_ziti"));
			}
			r.addProperty("ztimg", s.img(str(e, "ztimg")));
			r.add(home ? "cxinfo" : "cxlist", withImg(s, e.getAsJsonObject().getAsJsonArray("cx"), "imgurl"));
			out.add(r);
		}
		return out;
	}
}
