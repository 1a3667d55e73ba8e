package stub;

import static stub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Actions of the stand-in backend for the order screens: pricing the cart (getcx), the addresses, the
 * coupons, placing a shop order and its detail. Delivery costs the shop's pscost plus 1 for each whole
 * km, up to its psrange; coupons need online payment; points come from the "scoreset" of the data.
 */
class OrderActions {
	static void register(StubServer s) {
		s.on("getcx", p -> {
			JsonObject u = s.user(p);
			JsonObject r = price(s, p, u, s.shop(v(p, "shopid")));
			double yhj = 0;
			String asked = v(p, "yhjcost");
			for (JsonElement c : r.getAsJsonArray("yhjlist")) {
				if (str(c, "is_available").equals("1") && num(asked) > 0 && num(str(c, "cost")) == num(asked)) {
					yhj = num(asked);
				}
			}
			r.addProperty("yhjcost", asked.equals("no") ? "不使用优惠券" : yhj > 0 ? asked : "0");
			double jf = Math.min(num(v(p, "jfcost")), maxDikou(s, u, r));
			r.addProperty("surecost", fmt(sure(r) - yhj - jf));
			return r;
		});
		s.on("addresslist", p -> {
			JsonArray list = new JsonArray();
			for (JsonElement a : s.user(p).getAsJsonArray("addresses")) {
				JsonObject o = a.getAsJsonObject().deepCopy();
				o.addProperty("canps", v(p, "shopid").isEmpty() || inRange(s.shop(v(p, "shopid")), str(a, "lat"), str(a, "lng")) ? "1" : "0");
				list.add(o);
			}
			return list;
		});
		// The user's coupons usable at the shop for this amount and pay type.
		s.on("juanlist", p -> {
			JsonArray list = new JsonArray();
			for (JsonElement c : s.user(p).getAsJsonArray("coupons")) {
				if (usable(c, v(p, "shopid"), num(v(p, "cost")), v(p, "paytype"))) {
					list.add(c);
				}
			}
			return list;
		});
		s.on("newmakeorder", p -> {
			JsonObject u = s.user(p);
			JsonObject shop = s.shop(v(p, "shopid"));
			String pay = v(p, "payline");
			p.put("paytype", pay);
			JsonObject r = price(s, p, u, shop);
			boolean ziti = v(p, "is_ziti").equals("1");
			if (!pay.equals("1") && !(pay.equals("0") && !ziti)) {
				throw new StubServer.Refused("请选择支付方式");
			}
			if (ziti) {
				if (!str(shop, "is_ziti").equals("1")) {
					throw new StubServer.Refused("该店铺不支持自取");
				}
				if (v(p, "zttime").isEmpty() || v(p, "ztphone").isEmpty()) {
					throw new StubServer.Refused("请填写自取时间和电话");
				}
			} else {
				if (v(p, "address").isEmpty() || v(p, "mobile").isEmpty()) {
					throw new StubServer.Refused("请选择收货地址");
				}
				if (r.get("nops").getAsBoolean()) {
					throw new StubServer.Refused("不在配送范围内");
				}
				if (num(str(r, "allcost")) < num(str(shop, "limitcost"))) {
					throw new StubServer.Refused("未达到起送价");
				}
			}
			JsonObject coupon = null;
			for (JsonElement c : u.getAsJsonArray("coupons")) {
				if (str(c, "id").equals(v(p, "yhjid"))) {
					if (!available(r, v(p, "yhjid"))) {
						throw new StubServer.Refused("优惠券不可用");
					}
					coupon = c.getAsJsonObject();
				}
			}
			double dikou = num(v(p, "dikou"));
			if (dikou > maxDikou(s, u, r)) {
				throw new StubServer.Refused("积分不足");
			}
			double all = sure(r) - dikou - (coupon == null ? 0 : num(str(coupon, "cost")));
			if (coupon != null) {
				coupon.addProperty("status", "1");
			}
			u.addProperty("score", String.valueOf((int) (num(str(u, "score")) - dikou * num(str(s.data.getAsJsonObject("scoreset"), "bili")))));
			JsonObject o = new JsonObject();
			o.addProperty("id", StubServer.nextId(s.list("orders")));
			o.addProperty("uid", str(u, "uid"));
			o.addProperty("shopid", str(shop, "id"));
			o.addProperty("shopname", str(shop, "shopname"));
			o.addProperty("allcost", fmt(all));
			o.addProperty("paystatus", "0");
			o.addProperty("paytype", pay);
			o.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			o.addProperty("status", "0");
			o.add("goods", r.get("goodslist"));
			o.addProperty("is_ziti", ziti ? "1" : "0");
			for (String k : new String[]{"pstime", "zttime", "ztphone", "contactname", "address", "beizhu"}) {
				o.addProperty(k, v(p, k));
			}
			o.addProperty("phone", v(p, "mobile"));
			s.list("orders").add(o);
			return str(o, "id");
		});
		s.on("orderdet", p -> {
			JsonObject o = ErrandActions.order(s, p).deepCopy();
			o.addProperty("statustext", str(o, "paytype").equals("1") && str(o, "paystatus").equals("0") ? "待支付" : "等待商家接单");
			return o;
		});
	}

	/** Everything getcx answers but the coupon and points deductions (surecost is sure(r) less them). */
	static JsonObject price(StubServer s, Map<String, String> p, JsonObject u, JsonObject shop) {
		JsonObject r = new JsonObject();
		JsonArray goods = new JsonArray();
		double all = 0;
		String[] ids = v(p, "ids").split(",", -1), counts = v(p, "idscount").split(",", -1);
		String[] pids = v(p, "pids").split(",", -1), pnum = v(p, "pnum").split(",", -1);
		for (int i = 1; i < Math.max(ids.length, pids.length); i++) {
			boolean plain = !at(ids, i).isEmpty();
			String id = plain ? at(ids, i) : at(pids, i);
			int count = (int) num(plain ? at(counts, i) : at(pnum, i));
			JsonObject good = null, format = null;
			for (JsonElement t : shop.getAsJsonArray("goodstype")) {
				for (JsonElement g : t.getAsJsonObject().getAsJsonArray("det")) {
					if (plain && str(g, "id").equals(id)) {
						good = g.getAsJsonObject();
					}
					for (JsonElement f : g.getAsJsonObject().getAsJsonArray("product")) {
						if (!plain && str(f, "id").equals(id)) {
							good = g.getAsJsonObject();
							format = f.getAsJsonObject();
						}
					}
				}
			}
			if (good == null || count <= 0) {
				throw new StubServer.Refused("购物车数据错误");
			}
			if (count > num(format == null ? str(good, "count") : str(format, "stock"))) {
				throw new StubServer.Refused(str(good, "name") + "库存不足");
			}
			if (good.get("is_cx").getAsInt() == 1 && count > good.get("cxnum").getAsInt()) {
				throw new StubServer.Refused(str(good, "name") + "每人限购" + good.get("cxnum").getAsInt() + str(good, "goodattr"));
			}
			double cost = num(str(format == null ? good : format, "cost")) * count;
			all += cost;
			JsonObject line = new JsonObject();
			line.addProperty("name", str(good, "name"));
			line.addProperty("img", s.img(str(good, "img")));
			line.addProperty("ggname", format == null ? "" : str(format, "attrname"));
			line.addProperty("count", String.valueOf(count));
			line.addProperty("cost", fmt(cost));
			line.addProperty("oldcost", fmt(cost));
			goods.add(line);
		}
		if (goods.size() == 0) {
			throw new StubServer.Refused("购物车数据为空");
		}
		boolean ziti = v(p, "is_ziti").equals("1");
		String lat = v(p, "lat"), lng = v(p, "lng");
		for (JsonElement a : u.getAsJsonArray("addresses")) {
			if (lat.isEmpty() && str(a, "default").equals("1")) {
				lat = str(a, "lat");
				lng = str(a, "lng");
			}
		}
		double km = lat.isEmpty() ? 0 : StubServer.km(lat, lng, str(shop, "lat"), str(shop, "lng"));
		boolean nops = ziti || km > num(str(shop, "psrange"));
		double fee = ziti ? 0 : num(str(shop, "pscost")) + Math.floor(km);
		double down = 0;
		JsonArray cxdet = new JsonArray();
		JsonObject best = null;
		for (JsonElement c : shop.getAsJsonArray("cx")) {
			if (all >= num(str(c, "limitcost")) && num(str(c, "downcost")) > down) {
				down = num(str(c, "downcost"));
				best = c.getAsJsonObject();
			}
		}
		if (best != null) {
			JsonObject d = new JsonObject();
			d.addProperty("name", str(best, "name"));
			d.addProperty("img", s.img(str(best, "imgurl")));
			d.addProperty("downcost", "-¥" + fmt(down));
			cxdet.add(d);
		}
		double bag = num(str(shop, "bagcost"));
		r.addProperty("shopname", str(shop, "shopname"));
		r.addProperty("shoplogo", s.img(str(shop, "shoplogo")));
		r.addProperty("psimg", s.img(str(shop, "psimg")));
		r.addProperty("shoplat", str(shop, "lat"));
		r.addProperty("shoplng", str(shop, "lng"));
		r.addProperty("shopaddress", str(shop, "address"));
		r.addProperty("juli", String.valueOf(km));
		r.addProperty("ztphone", str(u, "phone"));
		r.addProperty("is_allow_ziti", str(shop, "is_ziti"));
		r.addProperty("sendtype", str(shop, "sendtype"));
		r.addProperty("nops", nops);
		r.addProperty("hdpay", str(shop, "hdpay"));
		r.addProperty("zxpay", str(shop, "zxpay"));
		r.addProperty("allcost", fmt(all));
		r.addProperty("goodsdowncost", 0);
		r.addProperty("downcost", down);
		r.addProperty("bagcost", bag);
		r.addProperty("pscost", !ziti && nops ? "超出配送范围" : fmt(fee));
		r.addProperty("surecost", fmt(all - down + bag + (nops ? 0 : fee)));
		r.add("goodslist", goods);
		r.add("cxdet", cxdet);
		JsonArray yhj = new JsonArray();
		int usable = 0;
		for (JsonElement c : u.getAsJsonArray("coupons")) {
			if (str(c, "status").equals("0") && (str(c, "shopid").equals("0") || str(c, "shopid").equals(str(shop, "id")))) {
				boolean ok = usable(c, str(shop, "id"), all + bag, v(p, "paytype"));
				usable += ok ? 1 : 0;
				JsonObject o = new JsonObject();
				o.addProperty("id", str(c, "id"));
				o.addProperty("name", str(c, "name"));
				o.addProperty("cost", str(c, "cost"));
				o.addProperty("is_available", ok ? "1" : "0");
				yhj.add(o);
			}
		}
		r.add("yhjlist", yhj);
		r.addProperty("availablejuancount", String.valueOf(usable));
		// Times: "立即配送" while open, then each half hour of the opening hours within the next day.
		JsonArray times = new JsonArray(), zttimes = new JsonArray();
		String[] hours = str(shop, "starttime").split("-");
		Calendar c = Calendar.getInstance();
		String now = new SimpleDateFormat("HH:mm").format(c.getTime());
		if (now.compareTo(hours[0]) >= 0 && now.compareTo(hours[1]) < 0) {
			times.add(time("0", "立即配送", fee));
		}
		int today = c.get(Calendar.DAY_OF_YEAR);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) < 30 ? 30 : 60);
		for (int i = 0; i < 48; i++, c.add(Calendar.MINUTE, 30)) {
			String hm = new SimpleDateFormat("HH:mm").format(c.getTime());
			if (hm.compareTo(hours[0]) >= 0 && hm.compareTo(hours[1]) <= 0) {
				String name = (c.get(Calendar.DAY_OF_YEAR) == today ? "" : "明天") + hm;
				times.add(time(String.valueOf(c.getTimeInMillis() / 1000), name, fee));
				zttimes.add(name);
			}
		}
		r.add("timelist", times);
		r.add("zttimelist", zttimes);
		JsonObject set = s.data.getAsJsonObject("scoreset");
		int score = (int) num(str(u, "score")), bili = (int) num(str(set, "bili"));
		JsonArray scores = new JsonArray();
		for (int k = 1; k <= maxDikou(s, u, r); k++) {
			JsonObject o = new JsonObject();
			o.addProperty("text1", "使用" + k * bili + "积分");
			o.addProperty("text2", "抵扣" + k + "元");
			o.addProperty("cost", String.valueOf(k));
			o.addProperty("score", String.valueOf(k * bili));
			scores.add(o);
		}
		r.addProperty("isopenscoretocost", str(set, "isopen"));
		r.addProperty("bili", String.valueOf(bili));
		r.add("scorelist", scores);
		JsonObject info = new JsonObject();
		info.addProperty("memberscore", String.valueOf(score));
		info.addProperty("bili", String.valueOf(bili));
		info.add("rule", set.get("rule"));
		info.addProperty("clicktext", "可用" + score + "积分");
		r.add("scoresetinfo", info);
		return r;
	}

	static boolean usable(JsonElement c, String shopid, double cost, String paytype) {
		return str(c, "status").equals("0") && (str(c, "shopid").equals("0") || str(c, "shopid").equals(shopid))
				&& cost >= num(str(c, "limitcost")) && paytype.equals("1")
				&& str(c, "endtime").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0;
	}

	static boolean available(JsonObject r, String id) {
		for (JsonElement c : r.getAsJsonArray("yhjlist")) {
			if (str(c, "id").equals(id) && str(c, "is_available").equals("1")) {
				return true;
			}
		}
		return false;
	}

	static boolean inRange(JsonObject shop, String lat, String lng) {
		return StubServer.km(lat, lng, str(shop, "lat"), str(shop, "lng")) <= num(str(shop, "psrange"));
	}

	/** The most yuan the user's points may take off: the score rules' maxcost, the points, the goods. */
	static int maxDikou(StubServer s, JsonObject u, JsonObject r) {
		JsonObject set = s.data.getAsJsonObject("scoreset");
		if (!str(set, "isopen").equals("1")) {
			return 0;
		}
		return (int) Math.min(Math.min(num(str(set, "maxcost")), num(str(u, "score")) / num(str(set, "bili"))), num(str(r, "allcost")));
	}

	static double sure(JsonObject r) {
		return num(str(r, "surecost"));
	}

	static JsonObject time(String value, String name, double cost) {
		JsonObject t = new JsonObject();
		t.addProperty("value", value);
		t.addProperty("name", name);
		t.addProperty("cost", fmt(cost));
		return t;
	}

	static String v(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	static String at(String[] a, int i) {
		return i < a.length ? a[i] : "";
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static String fmt(double d) {
		return String.format("%.2f", d);
	}
}
