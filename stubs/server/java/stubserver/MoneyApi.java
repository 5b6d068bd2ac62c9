// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Money of the mine tab: balance and its ledger (account_records), recharge orders, the pay
 * password, bank cards, withdrawals of profit share (users.profitTotal) or reward
 * (users.moneyReward), and the profit-share records. The balance grows only through a recorded
 * credit: a recharge order is made unpaid, and no Alipay or WeChat notification can reach this
 * server to pay it.
 */
final class MoneyApi {

    /** The smallest withdrawal (the rules page, WithdrawalsActivity2's submit check). */
    static final int MIN_WITHDRAW = 300;

    private final Store db;
    private final SecureRandom random = new SecureRandom();

    MoneyApi(Store db) {
        this.db = db;
    }

    /** Register after the area class that answers order/pay.do for courses and VIP: recharges are kept here. */
    void register(Map<String, StubServer.Route> r) {
        r.put("user/query_account_blance.do", this::balance);
        r.put("user/query_account_detail.do", this::ledger);
        r.put("admin/grid.do", this::grid);
        StubServer.Route orderPay = r.get("order/pay.do");
        r.put("order/pay.do", req -> "2".equals(req.p("buy_type")) ? recharge(req)
                : orderPay != null ? orderPay.handle(req) : Reply.fail("400", "不支持的购买类型"));
        r.put("user/insertPayNumber.do", req -> setPayNumber(req, true));
        r.put("user/reSetPayNumber.do", req -> setPayNumber(req, false));
        r.put("user/getBank.do", this::banks);
        r.put("user/addBank.do", this::addBank);
        r.put("user/deleteBank.do", this::deleteBank);
        r.put("withdraw/withdrawMoney.do", this::withdraw);
        r.put("withdraw/getWithdrawDetail.do", this::withdrawals);
        r.put("share/fenrunRecord.do", this::fenrunRecord);
    }

    private JsonObject user(String uid) {
        return uid == null || uid.isEmpty() ? null : db.table("users").get(uid);
    }

    static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Rows newest first by the given time column. */
    static List<JsonObject> newestFirst(List<JsonObject> rows, String timeColumn) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingDouble((JsonObject o) -> Store.num(o, timeColumn)).reversed());
        return out;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** F {uid}: data {banlance} as a plain decimal string (BalanceBean feeds it to BigDecimal). */
    private Reply balance(Req req) {
        JsonObject u = user(req.s("uid"));
        if (u == null) {
            return Reply.fail("401", "用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("banlance", money(Store.num(u, "banlance")));
        return Reply.ok(data);
    }

    /** F {uid}: data {rows}, the user's ledger records, newest first. */
    private Reply ledger(Req req) {
        if (user(req.s("uid")) == null) {
            return Reply.fail("401", "用户不存在");
        }
        JsonObject data = new JsonObject();
        data.add("rows", array(newestFirst(db.table("account_records").where("uid", req.s("uid")), "create_at")));
        return Reply.ok(data);
    }

    /** G ?mtable=om_discount...: the bare {rows} of the recharge offers (ChargeActivity). */
    private Reply grid(Req req) {
        if (!"om_discount".equals(req.s("mtable"))) {
            return Reply.fail("400", "不支持的表");
        }
        JsonObject root = new JsonObject();
        root.add("rows", array(db.table("discounts").rows));
        return Reply.json(root);
    }

    /**
     * F {uid, pay_type 1 WeChat / 2 Alipay, amount, goods_id 0, goods_name, buy_type 2, platform_id}:
     * an unpaid recharge order, and what the pay SDK needs to pay it (data.orderInfo for Alipay,
     * data.param for WeChat). This server holds no merchant key, so nothing it hands out is signed
     * with one, and no payment notification can come back to credit the balance.
     */
    private Reply recharge(Req req) {
        JsonObject u = user(req.s("uid"));
        if (u == null) {
            return Reply.fail("401", "用户不存在");
        }
        String payType = req.s("pay_type");
        if (!"1".equals(payType) && !"2".equals(payType)) {
            return Reply.fail("400", "请选择支付宝或微信充值");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.s("amount")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return Reply.fail("400", "请输入充值金额");
        }
        long now = System.currentTimeMillis();
        String code = orderCode(now, random);
        JsonObject order = new JsonObject();
        order.addProperty("code", code);
        order.add("uid", u.get("uid"));
        order.addProperty("status", 0);
        order.addProperty("pay_type", payType);
        order.addProperty("pay_type_name", "1".equals(payType) ? "微信支付" : "支付宝");
        order.addProperty("buy_type", "2");
        order.addProperty("goods_id", 0);
        order.addProperty("goods_name", "余额充值");
        order.addProperty("amount", amount);
        order.addProperty("ordermoney", amount);
        order.addProperty("platform_id", req.s("platform_id"));
        order.addProperty("trade_no", code);
        order.addProperty("third_trade_no", "");
        order.addProperty("create_at", now);
        order.addProperty("update_at", now);
        db.table("orders").insert(order);
        return Reply.ok("下单成功", thirdPartyPay(payType, code, amount, "余额充值", now, random));
    }

    /**
     * Writes a balance spend of amount to the user's ledger (account_records, type "2", paid from the
     * balance) under code and returns the record, for the caller to add what was bought.
     */
    static JsonObject spend(Store db, JsonObject u, String code, BigDecimal amount, long now) {
        JsonObject record = new JsonObject();
        record.add("uid", u.get("uid"));
        record.addProperty("code", code);
        record.addProperty("relation_code", "");
        record.addProperty("platform_id", "1");
        record.addProperty("status", "1");
        record.addProperty("money", money(amount.doubleValue()));
        record.addProperty("amount", amount);
        record.addProperty("type", "2");
        record.addProperty("pay_type", "0");
        record.addProperty("pay_type_name", "余额支付");
        record.addProperty("third_trade_no", "");
        record.addProperty("goods_info", "");
        record.addProperty("create_at", now);
        record.addProperty("update_at", now);
        db.table("account_records").insert(record);
        return record;
    }

    /** A new order code: "CEO", the time to the second, four random digits. */
    static String orderCode(long now, SecureRandom random) {
        return "CEO" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(now))
                + String.format(Locale.ROOT, "%04d", random.nextInt(10000));
    }

    /**
     * What the pay SDK needs to pay order code (pay_type 2 Alipay: {orderInfo}; 1 WeChat: {param}),
     * unsigned: this server holds no merchant key.
     */
    static JsonObject thirdPartyPay(String payType, String code, BigDecimal amount, String subject, long now,
                                    SecureRandom random) {
        JsonObject data = new JsonObject();
        if ("2".equals(payType)) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", code);
            biz.addProperty("total_amount", amount.toPlainString());
            biz.addProperty("subject", subject);
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            data.addProperty("orderInfo", "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + encode(biz.toString())
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(now)))
                    + "&version=1.0&sign=");
        } else {
            JsonObject param = new JsonObject();
            param.addProperty("appid", "YOUR_WECHAT_APP_ID");
            param.addProperty("partnerid", "YOUR_WECHAT_MCH_ID");
            param.addProperty("prepayid", "wx" + code);
            param.addProperty("noncestr", Long.toHexString(random.nextLong()));
            param.addProperty("timestamp", String.valueOf(now / 1000));
            param.addProperty("sign", md5("appid=YOUR_WECHAT_APP_ID&noncestr=" + Store.str(param, "noncestr")
                    + "&package=Sign=WXPay&partnerid=YOUR_WECHAT_MCH_ID&prepayid=wx" + code
                    + "&timestamp=" + Store.str(param, "timestamp")));
            data.add("param", param);
        }
        return data;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02X", b));
            }
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ?uid= with F {firstPayNumber, secondPayNumber}: insertPayNumber sets the first pay password (refused
     * once one is set), reSetPayNumber sets a new one after the app's SMS step.
     */
    private Reply setPayNumber(Req req, boolean first) {
        JsonObject u = user(req.s("uid"));
        if (u == null) {
            return Reply.fail("401", "用户不存在");
        }
        String pay = req.s("firstPayNumber");
        if (pay.isEmpty() || !pay.equals(req.s("secondPayNumber"))) {
            return Reply.fail("400", "两次输入密码不一致");
        }
        if (first && !Store.str(u, "pay_number").isEmpty()) {
            return Reply.fail("400", "已设置支付密码，请在支付设置中重置");
        }
        u.addProperty("pay_number", pay);
        return Reply.ok(first ? "支付密码设置成功" : "支付密码重置成功", null);
    }

    /** G ?uId=: the user's bank cards (BankBean). */
    private Reply banks(Req req) {
        if (user(req.s("uId")) == null) {
            return Reply.fail("401", "用户不存在");
        }
        return Reply.ok(array(db.table("banks").where("uid", req.s("uId"))));
    }

    /** J {uid, uName, bank, bankCard, phone}: a new card; the number is 12 to 19 digits, once per user. */
    private Reply addBank(Req req) {
        JsonObject u = user(req.s("uid"));
        if (u == null) {
            return Reply.fail("401", "用户不存在");
        }
        String card = req.s("bankCard").replace(" ", "");
        if (req.s("uName").isEmpty() || req.s("bank").isEmpty() || req.s("phone").isEmpty()) {
            return Reply.fail("400", "请填写完整的银行卡信息");
        }
        if (!card.matches("\\d{12,19}")) {
            return Reply.fail("400", "银行卡号有误");
        }
        for (JsonObject b : db.table("banks").where("uid", req.s("uid"))) {
            if (Store.str(b, "bankCard").equals(card)) {
                return Reply.fail("400", "该银行卡已添加");
            }
        }
        JsonObject bank = new JsonObject();
        bank.add("uid", u.get("uid"));
        bank.addProperty("uName", req.s("uName"));
        bank.addProperty("bank", req.s("bank"));
        bank.addProperty("bankCard", card);
        bank.addProperty("phone", req.s("phone"));
        db.table("banks").insert(bank);
        return Reply.ok("添加成功", null);
    }

    /** G ?bId= (the app sends no uid): removes that card. */
    private Reply deleteBank(Req req) {
        JsonObject bank = db.table("banks").get(req.s("bId"));
        if (bank == null) {
            return Reply.fail("400", "银行卡不存在");
        }
        db.table("banks").rows.remove(bank);
        return Reply.ok("删除成功", null);
    }

    /**
     * G ?money=&name=&bankName=&bankNo=&uId=&type= (1 profit share, 2 reward): whole yuan, at least
     * MIN_WITHDRAW and no more than what the user has of that kind, which drops by the amount at
     * once; the request is recorded as submitted (status 1).
     */
    private Reply withdraw(Req req) {
        JsonObject u = user(req.s("uId"));
        if (u == null) {
            return Reply.fail("401", "用户不存在");
        }
        String type = req.s("type");
        String column = "1".equals(type) ? "profitTotal" : "2".equals(type) ? "moneyReward" : null;
        if (column == null) {
            return Reply.fail("400", "提现类型有误");
        }
        if (req.s("name").isEmpty() || req.s("bankName").isEmpty() || req.s("bankNo").length() < 4) {
            return Reply.fail("400", "请选择银行卡");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.s("money"));
        } catch (NumberFormatException e) {
            return Reply.fail("400", "请输入提现金额");
        }
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
            return Reply.fail("400", "提现金额须为整数");
        }
        if (amount.compareTo(BigDecimal.valueOf(MIN_WITHDRAW)) < 0) {
            return Reply.fail("400", "单笔提现不能少于" + MIN_WITHDRAW + "元");
        }
        BigDecimal available = BigDecimal.valueOf(Store.num(u, column));
        if (amount.compareTo(available) > 0) {
            return Reply.fail("400", "可提现金额不足");
        }
        u.addProperty(column, available.subtract(amount));
        JsonObject w = new JsonObject();
        w.add("uId", u.get("uid"));
        w.addProperty("type", Integer.parseInt(type));
        w.addProperty("amount", amount.intValue());
        w.addProperty("taxAmount", 0.0);
        w.addProperty("bank", req.s("bankName"));
        w.addProperty("bankUser", req.s("name"));
        w.addProperty("bankNo", req.s("bankNo"));
        w.addProperty("status", 1);
        w.addProperty("optime", System.currentTimeMillis());
        db.table("withdrawals").insert(w);
        return Reply.ok("提现申请已提交", null);
    }

    /** G ?uId=&type=: the user's withdrawals of that type (all types when none is sent), newest first. */
    private Reply withdrawals(Req req) {
        if (user(req.s("uId")) == null) {
            return Reply.fail("401", "用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : db.table("withdrawals").where("uId", req.s("uId"))) {
            if (req.s("type").isEmpty() || Store.str(w, "type").equals(req.s("type"))) {
                rows.add(w);
            }
        }
        return Reply.ok(array(newestFirst(rows, "optime")));
    }

    /**
     * G ?userId=&orderType= (1 amount up, 2 amount down, 3 time up, 4 time down): data {brainBank,
     * no_brainBank}, the user's profit-share records from brain-bank sales and from the others, each
     * with the buyer (userInfo) and what was bought (goodInfo, a course, when isCourse is 1; else
     * cateCourse, a series), camelCase and without the course's play links.
     */
    private Reply fenrunRecord(Req req) {
        if (user(req.s("userId")) == null) {
            return Reply.fail("401", "用户不存在");
        }
        String order = req.s("orderType");
        String column = "1".equals(order) || "2".equals(order) ? "money" : "createTime";
        Comparator<JsonObject> by = Comparator.comparingDouble(o -> Store.num(o, column));
        List<JsonObject> rows = new ArrayList<>(db.table("profit_share").where("uId", req.s("userId")));
        rows.sort("1".equals(order) || "3".equals(order) ? by : by.reversed());
        JsonArray brain = new JsonArray();
        JsonArray other = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject out = row.deepCopy();
            JsonObject buyer = db.table("users").get(Store.str(row, "downId"));
            out.add("userInfo", buyer == null ? null : MemberApi.person(buyer));
            boolean course = Store.num(row, "isCourse") != 0;
            JsonObject goods = db.table(course ? "courses" : "course_cates").get(Store.str(row, "goodsId"));
            JsonObject info = goods == null ? null : MemberApi.camel(goods);
            if (info != null) {
                info.remove("rmtpPullUrl");
                info.remove("linkUrl");
            }
            out.add(course ? "goodInfo" : "cateCourse", info);
            ("1".equals(Store.str(row, "brainBank")) ? brain : other).add(out);
        }
        JsonObject data = new JsonObject();
        data.add("brainBank", brain);
        data.add("no_brainBank", other);
        return Reply.ok(data);
    }
}
