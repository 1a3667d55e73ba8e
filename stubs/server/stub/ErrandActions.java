package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static stub.StubServer.str;

/**
 * Actions of the stand-in backend for the errand screens. An errand order's "status": "0" placed,
 * "1" delivered, "2" done, "3" cancelled; with "paystatus", "refund" and "pingjia" it gives the
 * order's status text and buttons.
 */
class ErrandActions {
	static void register(StubServer s) {
		s.on("newPaotuiorder", p -> {
			JsonObject u = s.user(p);
			int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * 10;
			JsonArray orders = s.list("orders"), msg = new JsonArray();
			for (int i = orders.size() - 1, n = 0; i >= 0; i--) {
				JsonObject o = orders.get(i).getAsJsonObject();
				if (str(o, "paotui").equals("1") && str(o, "uid").equals(str(u, "uid")) && n++ >= from && msg.size() < 10) {
					msg.add(row(s, o));
				}
			}
			return msg;
		});
		s.on("makepaotuiorder", p -> {
			JsonObject u = s.user(p);
			JsonObject o = new JsonObject();
			o.addProperty("id", StubServer.nextId(s.list("orders")));
			o.addProperty("uid", str(u, "uid"));
			o.addProperty("paotui", "1");
			o.addProperty("paotuitype", p.getOrDefault("paotuitype", "0"));
			for (String k : new String[]{"content", "shopaddress", "buyeraddress", "buyername", "buyerphone"}) {
				if (p.getOrDefault(k, "").trim().isEmpty()) {
					throw new StubServer.Refused("请完善跑腿信息");
				}
				o.addProperty(k, p.get(k).trim());
			}
			boolean send = str(o, "paotuitype").equals("1");
			o.addProperty("shopname", send ? str(u, "username") : "");
			o.addProperty("shopphone", send ? str(u, "phone") : "");
			o.addProperty("allcost", str(s.data.get("paotuiset"), "cost"));
			o.addProperty("paystatus", "0");
			o.addProperty("paytype", "1");
			o.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			o.addProperty("status", "0");
			s.list("orders").add(o);
			return str(o, "id");
		});
		s.on("paotuiorderdet", p -> row(s, order(s, p)));
		s.on("paotuiorderop", p -> {
			JsonObject o = order(s, p);
			String status = str(o, "status"), op = p.getOrDefault("operation", "");
			if (op.equals("closeorder") && status.equals("0") && str(o, "paystatus").equals("0")) {
				o.addProperty("status", "3");
			} else if (op.equals("sureorder") && status.equals("1")) {
				o.addProperty("status", "2");
			} else if (op.equals("delorder") && (status.equals("2") || status.equals("3"))) {
				s.list("orders").remove(o);
			} else {
				throw new StubServer.Refused("订单当前状态不能执行此操作");
			}
			return "操作成功";
		});
		s.on("paotuicomment", p -> {
			JsonObject o = order(s, p);
			if (!str(o, "status").equals("2") || o.has("pingjia")) {
				throw new StubServer.Refused("订单不能评价");
			}
			JsonObject ping = new JsonObject();
			ping.addProperty("point", p.getOrDefault("point", "5"));
			ping.addProperty("content", p.getOrDefault("content", ""));
			o.add("pingjia", ping);
			return "评价成功";
		});
		s.on("paotuirefund", p -> {
			JsonObject o = order(s, p);
			if (!str(o, "paystatus").equals("1") || !str(o, "status").equals("0") || o.has("refund")) {
				throw new StubServer.Refused("订单不能申请退款");
			}
			if (p.getOrDefault("reason", "").trim().isEmpty()) {
				throw new StubServer.Refused("请填写退款原因");
			}
			JsonObject refund = new JsonObject();
			refund.addProperty("reason", p.get("reason").trim());
			refund.addProperty("cost", str(o, "allcost"));
			refund.addProperty("status", "退款申请中");
			refund.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			o.add("refund", refund);
			return "申请已提交";
		});
		s.on("refundinfo", p -> {
			JsonObject o = order(s, p);
			if (!o.has("refund")) {
				throw new StubServer.Refused("未申请退款");
			}
			return o.get("refund");
		});
	}

	/** The order of the request's orderid, which must be the requesting user's. */
	static JsonObject order(StubServer s, Map<String, String> p) {
		String uid = str(s.user(p), "uid");
		for (JsonElement o : s.list("orders")) {
			if (str(o, "id").equals(p.get("orderid")) && str(o, "uid").equals(uid)) {
				return o.getAsJsonObject();
			}
		}
		throw new StubServer.Refused("订单不存在");
	}

	/** The errand order as the app reads it: its fields, status text, buttons and kefuphone. */
	private static JsonObject row(StubServer s, JsonObject o) {
		JsonObject r = o.deepCopy();
		String kefuphone = str(s.data.get("paotuiset"), "kefuphone");
		String status = str(o, "status"), kefu = "如对订单有疑问,请拨打客服电话" + kefuphone;
		JsonArray b = new JsonArray();
		if (status.equals("0") && str(o, "paystatus").equals("0")) {
			r.addProperty("orderwuliustatus", "待支付");
			btn(b, "付款", "2", "4", "");
			btn(b, "取消订单", "1", "2", "");
		} else if (status.equals("0")) {
			r.addProperty("orderwuliustatus", o.has("refund") ? "退款申请中" : "待接单");
			btn(b, o.has("refund") ? "退款详情" : "取消订单", "1", o.has("refund") ? "5" : "3", "");
			btn(b, "联系客服", "3", "10", kefu);
		} else if (status.equals("1")) {
			r.addProperty("orderwuliustatus", "已送达");
			btn(b, "确认收货", "2", "6", "");
			btn(b, "联系客服", "3", "10", kefu);
		} else {
			r.addProperty("orderwuliustatus", status.equals("2") ? "已完成" : "已取消");
			if (status.equals("2") && !o.has("pingjia")) {
				btn(b, "评价", "3", "7", "");
			}
			btn(b, "再来一单", "2", "1", "");
			btn(b, "删除订单", "1", "8", "");
		}
		r.add("btnarr", b);
		r.addProperty("kefuphone", kefuphone);
		return r;
	}

	private static void btn(JsonArray b, String text, String style, String dotype, String explain) {
		JsonObject o = new JsonObject();
		o.addProperty("text", text);
		o.addProperty("style", style);
		o.addProperty("dotype", dotype);
		o.addProperty("explain", explain);
		b.add(o);
	}
}
