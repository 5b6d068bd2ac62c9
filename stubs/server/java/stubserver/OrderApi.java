// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Buying: course and series orders (buy_type 0) and English VIP (buy_type 3) through order/pay.do,
 * the balance payment of such an order (order/pay_success.do), the pay-password check, the VIP
 * plans and the user's coupons. pay.do prices every order from the tables (the client's amount is
 * not used): a course or series costs price x attendees x (1 + buy_num x 10%), less one unused
 * coupon of the user's; a VIP plan costs its vipMoney. It only makes the order, unpaid; Alipay and
 * WeChat can't reach this server, so only the balance pays an order here.
 */
final class OrderApi {

    private final Store db;
    private final SecureRandom random = new SecureRandom();

    OrderApi(Store db) {
        this.db = db;
    }

    /** Register before MoneyApi, which keeps recharges (buy_type 2) of order/pay.do for itself. */
    void register(Map<String, StubServer.Route> r) {
        r.put("order/pay.do", this::pay);
        r.put("order/pay_success.do", this::paySuccess);
        r.put("user/isSetPayNumber.do", this::isSetPayNumber);
        r.put("user/getVipList.do", this::vipList);
        r.put("home/myCouponList.do", this::myCoupons);
    }

    private JsonObject user(String uid) {
        return uid == null || uid.isEmpty() ? null : db.table("users").get(uid);
    }

    /** An id the app sent ("0" stands for none). */
    private static boolean given(String id) {
        return !id.isEmpty() && !id.equals("0");
    }

    /**
     * F {uid, pay_type 0 balance / 1 WeChat / 2 Alipay, amount, goods_id, goods_name, platform_id,
     * buy_type 0 (course_id, or goods_id = a series) or 3 (vip_id), cId?, friends_id?, buy_num?,
     * code?}: an unpaid order at the server's price (or, with code, the user's unpaid order of that
     * code again), and what its pay method needs: data {trade_no, code, banlance, querySql} for the
     * balance, {param} for WeChat, {orderInfo} for Alipay.
     */
    private Reply pay(Req req) {
        JsonObject u = user(req.s("uid"));
        if (u == null) {
            return Reply.fail("401", "用户不存在");
        }
        String payType = req.s("pay_type");
        if (!payType.equals("0") && !payType.equals("1") && !payType.equals("2")) {
            return Reply.fail("400", "请选择支付方式");
        }
        JsonObject order;
        if (!req.s("code").isEmpty()) {
            order = db.table("orders").first("code", req.s("code"));
            if (order == null || !Store.str(order, "uid").equals(Store.str(u, "uid"))
                    || Store.str(order, "is_delete").equals("1")) {
                return Reply.fail("404", "订单不存在");
            }
            if (!Store.str(order, "status").equals("0")) {
                return Reply.fail("400", "订单已支付");
            }
        } else {
            String buyType = req.s("buy_type");
            if (buyType.equals("3")) {
                order = vipOrder(u, req);
            } else if (buyType.equals("0")) {
                order = courseOrder(u, req);
            } else {
                return Reply.fail("400", "不支持的购买类型");
            }
            if (order.has("error")) {
                return Reply.fail("400", Store.str(order, "error"));
            }
            db.table("orders").insert(order);
        }
        long now = System.currentTimeMillis();
        order.addProperty("pay_type", payType);
        order.addProperty("pay_type_name", payType.equals("0") ? "余额支付" : payType.equals("1") ? "微信支付" : "支付宝");
        order.addProperty("platform_id", req.s("platform_id"));
        order.addProperty("update_at", now);
        BigDecimal amount = BigDecimal.valueOf(Store.num(order, "amount")).setScale(2, RoundingMode.HALF_UP);
        JsonObject data;
        if (payType.equals("0")) {
            data = new JsonObject();
            data.addProperty("trade_no", Store.str(order, "trade_no"));
            data.addProperty("code", Store.str(order, "code"));
            data.addProperty("banlance", Store.num(u, "banlance"));
            data.addProperty("querySql", "");
        } else {
            data = MoneyApi.thirdPartyPay(payType, Store.str(order, "code"), amount, Store.str(order, "goods_name"), now, random);
        }
        return Reply.ok("下单成功", data);
    }

    /** A new unpaid order row of the user (code, trade_no, times); the caller adds the goods. */
    private JsonObject newOrder(JsonObject u, String buyType) {
        long now = System.currentTimeMillis();
        String code = MoneyApi.orderCode(now, random);
        JsonObject order = new JsonObject();
        order.addProperty("code", code);
        order.add("uid", u.get("uid"));
        order.addProperty("status", 0);
        order.addProperty("buy_type", buyType);
        order.addProperty("buy_num", 0);
        order.addProperty("friends_id", "");
        order.addProperty("cId", "");
        order.addProperty("coupon_code", "");
        order.addProperty("vip_id", "");
        order.addProperty("trade_no", "T" + code.substring(3));
        order.addProperty("third_trade_no", "");
        order.addProperty("charge_back_reason", "");
        order.addProperty("create_at", now);
        return order;
    }

    private static JsonObject error(String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("error", msg);
        return e;
    }

    /** buy_type 3: the plan of vip_id at its vipMoney. */
    private JsonObject vipOrder(JsonObject u, Req req) {
        JsonObject plan = db.table("vip_plans").get(req.s("vip_id"));
        if (plan == null) {
            return error("会员类型不存在");
        }
        JsonObject order = newOrder(u, "3");
        order.addProperty("vip_id", Store.str(plan, "id"));
        order.addProperty("goods_id", 0);
        order.addProperty("course_id", "");
        order.addProperty("cate_id", 0);
        order.addProperty("goods_name", "VIP会员" + Store.str(plan, "vipValidity") + "天");
        BigDecimal price = new BigDecimal(Store.str(plan, "vipMoney")).setScale(2, RoundingMode.HALF_UP);
        order.addProperty("amount", price);
        order.addProperty("ordermoney", price);
        return order;
    }

    /**
     * buy_type 0: a course (course_id) or a series (goods_id) for the attendees friends_id (the
     * user's own; none = one person) with buy_num extra sessions, less the user's unused, unexpired
     * coupon cId (a shopId) when the order reaches its priceCondition; never below 0.
     */
    private JsonObject courseOrder(JsonObject u, Req req) {
        boolean course = given(req.s("course_id"));
        JsonObject goods = course ? db.table("courses").get(req.s("course_id"))
                : db.table("course_cates").get(req.s("goods_id"));
        String parent = goods == null ? "" : Store.str(goods, "parent_id");
        if (goods == null || (!course && !parent.equals("1") && !parent.equals("2"))) {
            return error("课程不存在");
        }
        List<String> persons = new ArrayList<>();
        for (String id : req.s("friends_id").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject a = db.table("attendees").get(id.trim());
            if (a == null || !Store.str(a, "uid").equals(Store.str(u, "uid"))) {
                return error("上课人不存在");
            }
            persons.add(id.trim());
        }
        int buyNum;
        try {
            buyNum = req.s("buy_num").isEmpty() ? 0 : Integer.parseInt(req.s("buy_num"));
        } catch (NumberFormatException e) {
            buyNum = -1;
        }
        if (buyNum < 0) {
            return error("次数有误");
        }
        BigDecimal total = BigDecimal.valueOf(Store.num(goods, "price"))
                .multiply(BigDecimal.valueOf(Math.max(1, persons.size())))
                .multiply(BigDecimal.ONE.add(BigDecimal.valueOf(buyNum).multiply(new BigDecimal("0.1"))));
        JsonObject order = newOrder(u, "0");
        if (given(req.s("cId"))) {
            JsonObject coupon = coupon(Store.str(u, "uid"), req.s("cId"));
            if (coupon == null || total.compareTo(BigDecimal.valueOf(Store.num(coupon, "priceCondition"))) < 0) {
                return error("优惠券不可用");
            }
            total = total.subtract(BigDecimal.valueOf(Store.num(coupon, "shopPrice"))).max(BigDecimal.ZERO);
            order.addProperty("cId", req.s("cId"));
            order.add("coupon_id", coupon.get("id"));
        }
        total = total.setScale(2, RoundingMode.HALF_UP);
        order.add("goods_id", goods.get("id"));
        order.addProperty("course_id", course ? Store.str(goods, "id") : "");
        order.add("cate_id", course ? goods.get("cate_id") : goods.get("id"));
        order.addProperty("goods_name", Store.str(goods, "name"));
        order.addProperty("amount", total);
        order.addProperty("ordermoney", total);
        order.addProperty("buy_num", buyNum);
        order.addProperty("friends_id", String.join(",", persons));
        return order;
    }

    /** The user's unused, unexpired coupon of that shopId, or null. */
    private JsonObject coupon(String uid, String shopId) {
        for (JsonObject c : db.table("coupons").where("uid", uid)) {
            if (Store.str(c, "shopId").equals(shopId) && Store.num(c, "isUse") == 0
                    && (Store.num(c, "failAt") == 0 || Store.num(c, "failAt") > System.currentTimeMillis())) {
                return c;
            }
        }
        return null;
    }

    /**
     * F {code, trade_no, pay_type "0", pay_number, uid}: pays the user's unpaid order from the
     * balance when the pay password is right and the balance covers the order's amount: the
     * balance drops, the order is paid, its coupon used, a spend recorded in account_records, and
     * a VIP order makes (or extends) the user's membership in vip_members.
     */
    private Reply paySuccess(Req req) {
        JsonObject u = user(req.s("uid"));
        if (u == null) {
            return Reply.fail("401", "用户不存在");
        }
        JsonObject order = req.s("code").isEmpty() ? null : db.table("orders").first("code", req.s("code"));
        if (order == null || !Store.str(order, "uid").equals(Store.str(u, "uid"))) {
            return Reply.fail("404", "订单不存在");
        }
        if (!req.s("pay_type").equals("0")) {
            return Reply.fail("400", "只有余额支付在此确认");
        }
        if (!Store.str(order, "status").equals("0")) {
            return Reply.fail("400", "订单已支付");
        }
        if (Store.str(u, "pay_number").isEmpty()) {
            return Reply.fail("401", "尚未设置支付密码");
        }
        if (!Store.str(u, "pay_number").equals(req.s("pay_number"))) {
            return Reply.fail("400", "支付密码错误");
        }
        JsonObject coupon = order.has("coupon_id") ? db.table("coupons").get(Store.str(order, "coupon_id")) : null;
        if (coupon != null && Store.num(coupon, "isUse") != 0) {
            return Reply.fail("400", "优惠券已使用");
        }
        BigDecimal amount = BigDecimal.valueOf(Store.num(order, "amount"));
        BigDecimal balance = BigDecimal.valueOf(Store.num(u, "banlance"));
        if (amount.compareTo(balance) > 0) {
            return Reply.fail("400", "余额不足");
        }
        long now = System.currentTimeMillis();
        u.addProperty("banlance", balance.subtract(amount));
        u.addProperty("total", BigDecimal.valueOf(Store.num(u, "total")).add(amount));
        order.addProperty("status", 1);
        order.addProperty("pay_type", "0");
        order.addProperty("pay_type_name", "余额支付");
        order.addProperty("update_at", now);
        if (coupon != null) {
            coupon.addProperty("isUse", 1);
        }
        JsonObject record = MoneyApi.spend(db, u, Store.str(order, "code"), amount, now);
        record.addProperty("platform_id", Store.str(order, "platform_id"));
        record.add("goods_id", order.get("goods_id"));
        record.add("goods_name", order.get("goods_name"));
        record.add("friends_id", order.get("friends_id"));
        record.add("buy_num", order.get("buy_num"));
        record.add("buy_type", order.get("buy_type"));
        if (Store.str(order, "buy_type").equals("3")) {
            becomeVip(u, db.table("vip_plans").get(Store.str(order, "vip_id")), now);
        }
        return Reply.ok("支付成功", null);
    }

    /** vip 1 until vipValidity days after now, or after the membership still running. */
    private void becomeVip(JsonObject u, JsonObject plan, long now) {
        JsonObject member = db.table("vip_members").first("uid", Store.str(u, "uid"));
        if (member == null) {
            member = new JsonObject();
            member.add("uid", u.get("uid"));
            db.table("vip_members").insert(member);
        }
        Calendar until = Calendar.getInstance();
        until.setTimeInMillis(Math.max(now, (long) Store.num(member, "validityDate")));
        until.add(Calendar.DAY_OF_MONTH, (int) Store.num(plan, "vipValidity"));
        member.addProperty("vip", 1);
        member.addProperty("validityDate", until.getTimeInMillis());
    }

    /** G ?uid=: 200 when the user has a pay password, 401 when not. */
    private Reply isSetPayNumber(Req req) {
        JsonObject u = user(req.s("uid"));
        if (u == null) {
            return Reply.fail("404", "用户不存在");
        }
        return Store.str(u, "pay_number").isEmpty() ? Reply.fail("401", "尚未设置支付密码") : Reply.ok("已设置支付密码", null);
    }

    /** G: the VIP plans {id, vipMoney, vipValidity (days)} by id (the app buys vip_id = row + 1 and labels the rows 1天, 1个月, 6个月, 12个月). */
    private Reply vipList(Req req) {
        List<JsonObject> plans = new ArrayList<>(db.table("vip_plans").rows);
        plans.sort(Comparator.comparingDouble(p -> Store.num(p, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject p : plans) {
            out.add(Store.pick(p, "id", "vipMoney", "vipValidity"));
        }
        return Reply.ok(out);
    }

    /** G ?userId=: the user's coupons (CouponBean), used ones too, newest first. */
    private Reply myCoupons(Req req) {
        if (user(req.s("userId")) == null) {
            return Reply.fail("401", "用户不存在");
        }
        return Reply.ok(MoneyApi.array(MoneyApi.newestFirst(db.table("coupons").where("uid", req.s("userId")), "createAt")));
    }
}
