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
			msg.add("shoplist", shops(s, p));
			return msg;
		});
		s.on("shoplist", p -> {
			JsonObject msg = new JsonObject();
			msg.add("shoplist", shops(s, p));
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

	/** The shops the request asks for, as list rows: distance from lat/lng, open type, promotions. */
	static JsonArray shops(StubServer s, Map<String, String> p) {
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
			r.addProperty("shopimg", s.img(str(e, "shoplogo")));
			r.addProperty("pscost", Double.parseDouble(str(e, "pscost")) == 0 ? "" : str(e, "pscost"));
			r.addProperty("juli", km + "km");
			r.addProperty("outrange", km > Double.parseDouble(str(e, "psrange")) ? "1" : "0");
			// The hour deliveries start: "10:00-22:00" gives "10".
			r.addProperty("starttime", String.valueOf(Integer.parseInt(str(e, "starttime").split(":")[0])));
			r.addProperty("psimg", s.img(str(e, "psimg")));
			r.addProperty("is_show_ztimg", str(e, "is_ziti").equals("1"));
			r.addProperty("ztimg", s.img(str(e, "ztimg")));
			r.add("cxinfo", withImg(s, e.getAsJsonObject().getAsJsonArray("cx"), "imgurl"));
			out.add(r);
		}
		return out;
	}
}
