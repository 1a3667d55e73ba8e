package stub;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static stub.StubServer.str;

/** Actions of the stand-in backend for paying an order from the balance. */
class PayActions {
	static void register(StubServer s) {
		s.on("payorderinfo", p -> {
			JsonObject o = ErrandActions.order(s, p);
			JsonObject msg = new JsonObject();
			msg.addProperty("allcost", str(o, "allcost"));
			msg.addProperty("paystatus", str(o, "paystatus"));
			msg.addProperty("cost", str(s.user(p), "cost"));
			return msg;
		});
		s.on("balancepay", p -> {
			JsonObject o = ErrandActions.order(s, p);
			JsonObject u = s.user(p);
			if (str(o, "paystatus").equals("1")) {
				throw new StubServer.Refused("订单已支付");
			}
			BigDecimal left = new BigDecimal(str(u, "cost")).subtract(new BigDecimal(str(o, "allcost")));
			if (left.signum() < 0) {
				throw new StubServer.Refused("余额不足");
			}
			u.addProperty("cost", left.setScale(2).toPlainString());
			o.addProperty("paystatus", "1");
			return "支付成功";
		});
	}
}
