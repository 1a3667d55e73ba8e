package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Actions of the stand-in backend for the withdraw screens. A user's "yongjin" is the withdrawable
 * commission, "fxset" holds the fee rate (feelv, in %) and the minimum (minfxtxcost), and each
 * withdrawal is a record of "withdrawals" with its uid.
 */
class WithdrawActions {
	static final int PAGE = 10;

	static void register(StubServer s) {
		s.on("distribution_yjtx", p -> {
			JsonObject u = s.user(p);
			JsonObject set = s.data.getAsJsonObject("fxset");
			JsonObject msg = new JsonObject();
			msg.addProperty("cost", StubServer.str(u, "yongjin"));
			msg.addProperty("feelv", StubServer.str(set, "feelv"));
			msg.addProperty("minfxtxcost", StubServer.str(set, "minfxtxcost"));
			return msg;
		});
		s.on("dofxtx", p -> {
			JsonObject u = s.user(p);
			JsonObject set = s.data.getAsJsonObject("fxset");
			String type = p.getOrDefault("txtype", "");
			String way;
			if (type.equals("1")) {
				way = "余额";
			} else if (type.equals("2")) {
				if (empty(p, "zfbaccount") || empty(p, "zfbusername")) {
					throw new StubServer.Refused("请填写支付宝账号和姓名");
				}
				way = "支付宝 " + p.get("zfbaccount") + " " + p.get("zfbusername");
			} else if (type.equals("3")) {
				if (empty(p, "cardusername") || empty(p, "cardnumber") || empty(p, "bankname")) {
					throw new StubServer.Refused("请填写持卡人、卡号和开户银行");
				}
				way = "银行卡 " + p.get("bankname") + " " + p.get("cardnumber") + " " + p.get("cardusername");
			} else {
				throw new StubServer.Refused("请选择提现方式");
			}
			BigDecimal cost;
			try {
				cost = new BigDecimal(p.getOrDefault("txcost", "")).setScale(2, RoundingMode.HALF_UP);
			} catch (NumberFormatException e) {
				cost = BigDecimal.ZERO;
			}
			String min = StubServer.str(set, "minfxtxcost");
			BigDecimal yongjin = new BigDecimal(StubServer.str(u, "yongjin"));
			if (cost.signum() <= 0) {
				throw new StubServer.Refused("请输入正确的提现金额");
			} else if (cost.compareTo(new BigDecimal(min)) < 0) {
				throw new StubServer.Refused("最低提现" + min + "元");
			} else if (cost.compareTo(yongjin) > 0) {
				throw new StubServer.Refused("可提现佣金不足");
			}
			// The balance way (tixiantype 1) is paid out whole; the app shows no fee for it.
			BigDecimal fee = type.equals("1") ? BigDecimal.ZERO.setScale(2) : cost.multiply(new BigDecimal(StubServer.str(set, "feelv")))
					.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
			BigDecimal paid = cost.subtract(fee);
			u.addProperty("yongjin", yongjin.subtract(cost).setScale(2).toPlainString());
			if (type.equals("1")) {
				u.addProperty("cost", new BigDecimal(StubServer.str(u, "cost")).add(paid).setScale(2).toPlainString());
			}
			JsonArray list = s.list("withdrawals");
			JsonObject r = new JsonObject();
			r.addProperty("id", StubServer.nextId(list));
			r.addProperty("uid", StubServer.str(u, "uid"));
			r.addProperty("cost", paid.toPlainString());
			r.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			r.addProperty("type", way);
			r.addProperty("content", "提现" + cost + "元，手续费" + fee + "元");
			r.addProperty("status", type.equals("1") ? "已到账" : "审核中");
			list.add(r);
			return type.equals("1") ? "提现成功，已转入余额" : "提现申请已提交，等待审核";
		});
		s.on("txloglist", p -> {
			String uid = StubServer.str(s.user(p), "uid");
			int page = Integer.parseInt(p.getOrDefault("page", "1"));
			JsonArray list = s.list("withdrawals"), msg = new JsonArray();
			int n = 0;
			for (int i = list.size() - 1; i >= 0; i--) {
				JsonObject r = list.get(i).getAsJsonObject();
				if (StubServer.str(r, "uid").equals(uid) && n++ >= (page - 1) * PAGE && msg.size() < PAGE) {
					JsonObject row = new JsonObject();
					for (String k : new String[] {"id", "cost", "status", "addtime"}) {
						row.addProperty(k, StubServer.str(r, k));
					}
					msg.add(row);
				}
			}
			return msg;
		});
		s.on("fxtxdet", p -> {
			String uid = StubServer.str(s.user(p), "uid");
			for (int i = 0; i < s.list("withdrawals").size(); i++) {
				JsonObject r = s.list("withdrawals").get(i).getAsJsonObject();
				if (StubServer.str(r, "id").equals(p.get("id")) && StubServer.str(r, "uid").equals(uid)) {
					JsonObject msg = new JsonObject();
					msg.add("logdet", r);
					return msg;
				}
			}
			throw new StubServer.Refused("记录不存在");
		});
	}

	private static boolean empty(java.util.Map<String, String> p, String key) {
		return p.getOrDefault(key, "").isEmpty();
	}
}
