// Backend stand-in: payments (WeChat/Alipay params; paid only on the provider's notice), recharge, brokerage, withdrawals, store certification, uploads.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import backend.BackendServer.Fail;
import backend.BackendServer.Ok;
import backend.BackendServer.Req;
import backend.BackendServer.Upload;
import backend.Data.Account;
import backend.Data.BrokerageLog;
import backend.Data.Payment;
import backend.Data.Withdraw;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.page;
import static backend.BackendServer.reversed;

class MoneyRoutes {

    static final String E = "education-operation/education/";
    static final String CERT = E + "courseentErpriseCertification/";
    /** Share of a course or membership payment credited to the payer's inviter. */
    static final double BROKERAGE_RATE = 0.1;
    static final long DAY = 24L * 3600 * 1000;
    /** Multipart file part → certification field. */
    static final String[][] CERT_PARTS = {{"CardFront", "certificationIdentityCardFront"},
            {"CardContrary", "certificationIdentityCardContrary"}, {"License", "certificationLicense"},
            {"StoreFirset", "certificationStoreFirset"}, {"StoreSecond", "certificationStoreSecond"}};

    private final BackendServer server;
    private final Data data;

    MoneyRoutes(BackendServer server) {
        this.server = server;
        this.data = server.data;
        server.routes.put("education-operation/mall/balance/chargeMoney", this::charge);
        server.routes.put(E + "brokerage/info", this::brokerageInfo);
        server.routes.put(E + "brokerageLog/list", this::brokerageLogs);
        server.routes.put(E + "withdrawRecords/save", this::withdraw);
        server.routes.put(E + "withdrawRecords/gold", r -> totals(server.user(r)));
        server.routes.put(E + "withdrawRecords/list", this::withdrawList);
        server.routes.put(CERT + "details", r -> certJson(server.user(r)));
        server.routes.put(CERT + "save", this::certSave);
        server.routes.put(CERT + "update", this::certUpdate);
        server.routes.put(E + "EConfig/upload", this::upload);
    }

    // ------------------------------------------------------------ payments

    /** Opens a payment and answers the pay SDK's parameters: WeChat (Delivery) or an Alipay order string. */
    static Object pay(Data data, Account a, String kind, String target, double amount, String payType, String subject) {
        boolean wx = "WXPay".equalsIgnoreCase(payType), ali = "aliPay".equalsIgnoreCase(payType);
        if (!wx && !ali) throw new Fail(FAIL, "未选择支付方式");
        // a new payment for the same thing closes the one still open
        data.payments.values().removeIf(o -> !o.paid && o.userId == a.id && o.kind.equals(kind) && o.target.equals(target));
        Payment p = new Payment();
        p.tradeNo = "T" + System.currentTimeMillis() + String.format("%05d", data.next("payment"));
        p.kind = kind;
        p.target = target;
        p.userId = a.id;
        p.amount = Math.max(0, amount);
        p.payType = wx ? "WXPay" : "aliPay";
        p.created = System.currentTimeMillis();
        data.payments.put(p.tradeNo, p);
        if (wx) {
            TreeMap<String, String> m = new TreeMap<>();
            m.put("appid", "wx0000000000000000");
            m.put("partnerid", "1000000000");
            // The prepayid here is built locally from the trade number, whereas in WeChat Pay it
            // comes back from the merchant's unified-order request to WeChat.
            m.put("prepayid", "wx" + p.tradeNo);
            m.put("noncestr", data.token(16));
            m.put("timestamp", String.valueOf(p.created / 1000));
            m.put("package", "Sign=WXPay");
            JsonObject o = new JsonObject();
            StringBuilder sign = new StringBuilder();
            for (java.util.Map.Entry<String, String> e : m.entrySet()) {
                o.addProperty(e.getKey(), e.getValue());
                sign.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            // The paySign is a plain SHA-256 over the sorted key=value pairs with a fixed key
            // appended. WeChat Pay's v2 APP signature is instead MD5, or HMAC-SHA256 keyed with
            // the merchant's API key, over the same kind of string.
            o.addProperty("paySign", Data.sha256(sign + "key=stand-in").toUpperCase());
            o.addProperty("signType", "SHA256");
            return o;
        }
        String biz = "{\"out_trade_no\":\"" + p.tradeNo + "\",\"total_amount\":\"" + String.format("%.2f", p.amount)
                + "\",\"subject\":\"" + subject.replace("\"", "") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        // The app_id is a fixed value. The parameters are URL-encoded before they go into the
        // string that is signed, whereas Alipay signs the raw values in key order and encodes them
        // only afterwards.
        String order = "app_id=2000000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(BackendServer.time(p.created)) + "&version=1.0";
        // The sign is a bare SHA-256 hex digest of the order string, unlike Alipay's sign_type
        // RSA2, which expects a Base64 SHA256withRSA signature made with the merchant's private
        // key.
        return obj("aliPayKey", order + "&sign=" + Data.sha256(order));
    }

    private static String enc(String v) {
        try {
            return java.net.URLEncoder.encode(v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The provider's notice for every pending payment of a's. */
    static int confirmAll(BackendServer server, Account a) {
        int n = 0;
        for (Payment p : new ArrayList<>(server.data.payments.values()))
            if (!p.paid && p.userId == a.id) {
                p.paid = true;
                apply(server.data, a, p);
                n++;
            }
        return n;
    }

    private static void apply(Data data, Account a, Payment p) {
        long now = System.currentTimeMillis();
        switch (p.kind) {
            case "class":
                a.bought.add(Integer.parseInt(p.target));
                reward(data, a, p, "class");
                break;
            case "member":
                for (JsonElement e : data.memberProfiles)
                    if (e.getAsJsonObject().get("id").getAsString().equals(p.target))
                        a.memberEnd = Math.max(now, a.memberEnd) + e.getAsJsonObject().get("profileDays").getAsLong() * DAY;
                reward(data, a, p, "member");
                break;
            case "charge":
                a.balance += p.amount;
                break;
            case "order":
                Data.Order o = data.orders.get(p.target);
                if (o == null || o.code != Data.ORDER_UNPAID) { // paid twice or cancelled meanwhile: back to the balance
                    a.balance += p.amount;
                    break;
                }
                o.balanceUsed = MallRoutes.balanceUsed(o, a);
                a.balance -= o.balanceUsed;
                for (Data.Line l : o.lines) {
                    JsonObject prod = data.products.get(l.productId);
                    if (prod == null) continue;
                    JsonObject inv = data.inventory(prod, l.inventoryId);
                    inv.addProperty("invNumber", Math.max(0, inv.get("invNumber").getAsInt() - l.number));
                    prod.addProperty("productVolume", prod.get("productVolume").getAsInt() + l.number);
                }
                o.code = Data.ORDER_PAID;
                o.adminRemark = "商家正在备货，等待发货";
                o.updated = now;
                break;
            default:
                break;
        }
    }

    private static void reward(Data data, Account payer, Payment p, String type) {
        Account sup = data.users.get(payer.superiorId);
        if (sup == null || p.amount <= 0) return;
        BrokerageLog l = new BrokerageLog();
        l.id = data.next("brokerage");
        l.userId = sup.id;
        l.fromUserId = payer.id;
        l.type = type;
        l.refId = Integer.parseInt(p.target);
        l.money = Math.round(p.amount * BROKERAGE_RATE * 100) / 100.0;
        l.before = sup.brokerage;
        l.created = System.currentTimeMillis();
        sup.brokerage += l.money;
        data.brokerageLogs.add(l);
    }

    private Object charge(Req r) {
        Account a = server.user(r);
        int money = r.integer("money", 0);
        if (money <= 0) throw new Fail(FAIL, "请输入正确的金额");
        return pay(data, a, "charge", String.valueOf(money), money, r.str("payType"), "余额充值");
    }

    // ------------------------------------------------------------ brokerage and withdrawals

    private JsonObject totals(Account a) {
        double earned = 0, withdrawn = 0;
        for (BrokerageLog l : data.brokerageLogs) if (l.userId == a.id) earned += l.money;
        for (Withdraw w : data.withdraws) if (w.userId == a.id) withdrawn += w.amount;
        return obj("brokerage", num(earned), "gold", num(withdrawn));
    }

    private Object brokerageInfo(Req r) {
        Account a = server.user(r);
        int invited = 0;
        for (Account u : data.users.values()) if (u.superiorId == a.id) invited++;
        JsonObject o = totals(a);
        o.addProperty("userTotal", invited);
        return o;
    }

    private Object brokerageLogs(Req r) {
        Account a = server.user(r);
        List<JsonElement> out = new ArrayList<>();
        for (BrokerageLog l : reversed(data.brokerageLogs)) {
            if (l.userId != a.id) continue;
            Account from = data.users.get(l.fromUserId);
            JsonObject ref = null;
            if (l.type.equals("class") && data.courses.containsKey(l.refId)) ref = CourseRoutes.summary(data, data.courses.get(l.refId), null);
            if (l.type.equals("member"))
                for (JsonElement e : data.memberProfiles) if (e.getAsJsonObject().get("id").getAsInt() == l.refId) ref = e.getAsJsonObject();
            out.add(obj("id", l.id, "userBrokerageType", l.type, "userBrokerageMoney", num(l.money),
                    "userBrokerageBeforeChange", num(l.before), "createdAt", BackendServer.time(l.created),
                    "users", obj("id", from.id, "userNickname", from.nickname, "userAvatar", from.avatar),
                    l.type.equals("class") ? "courseClass" : "courseMemberProfile", ref));
        }
        return page(out, r);
    }

    private Object withdraw(Req r) {
        Account a = server.user(r);
        double amount = r.dbl("amount", 0);
        String provider = r.need("amountProvider", "请选择提现方式");
        if (provider.equalsIgnoreCase("WXPay")) {
            if (a.wechat == null || a.wechat.isEmpty()) throw new Fail(FAIL, "请绑定微信");
        } else if (provider.equalsIgnoreCase("aliPay")) {
            if (a.alipay == null || a.alipay.isEmpty()) throw new Fail(FAIL, "请绑定支付宝");
        } else throw new Fail(FAIL, "提现方式错误");
        if (amount <= 0) throw new Fail(FAIL, "请输入正确的金额");
        if (amount > a.brokerage + 1e-9) throw new Fail(FAIL, "提现金额超过佣金余额");
        Withdraw w = new Withdraw();
        w.id = data.next("withdraw");
        w.userId = a.id;
        w.amount = amount;
        w.provider = provider;
        w.created = System.currentTimeMillis();
        a.brokerage -= amount;
        data.withdraws.add(w);
        return new Ok(null, "申请成功");
    }

    private Object withdrawList(Req r) {
        Account a = server.user(r);
        List<JsonElement> out = new ArrayList<>();
        for (Withdraw w : reversed(data.withdraws))
            if (w.userId == a.id)
                out.add(obj("id", w.id, "amount", num(w.amount), "amountProvider", w.provider, "accountStatus", w.status,
                        "createdAt", BackendServer.time(w.created)));
        return page(out, r);
    }

    // ------------------------------------------------------------ certification and uploads

    /** Keeps an uploaded file and answers the URL this server serves it at. */
    static String store(Data data, Upload u) {
        String name = u.filename == null ? "" : u.filename.replaceAll("[^A-Za-z0-9._-]", "");
        if (name.isEmpty() || name.startsWith(".")) name = "file" + (u.contentType.contains("png") ? ".png" : ".jpg");
        String key = "upload/" + data.next("upload") + "/" + name;
        data.uploads.put(key, u);
        return data.base + "files/" + key;
    }

    private JsonObject certJson(Account a) {
        Data.Cert c = a.cert;
        if (c == null) return obj("id", 0, "certificationStatus", 0);
        JsonObject o = obj("id", c.id, "userId", a.id, "certificationStatus", c.status, "certificationStoreName", c.storeName);
        for (String[] p : CERT_PARTS) if (c.images.containsKey(p[0])) o.addProperty(p[1], c.images.get(p[0]));
        return o;
    }

    private Object certSave(Req r) {
        Account a = server.user(r);
        if (a.cert != null && a.cert.status != 0) throw new Fail(FAIL, "认证资料已提交，请勿重复提交");
        String name = r.need("certificationStoreName", "店铺名称未填写");
        for (String[] p : CERT_PARTS) if (!r.files.containsKey(p[0])) throw new Fail(FAIL, "认证图片未上传完整");
        Data.Cert c = new Data.Cert();
        c.id = data.next("cert");
        c.storeName = name;
        for (String[] p : CERT_PARTS) c.images.put(p[0], store(data, r.files.get(p[0])));
        c.status = 1;
        a.cert = c;
        return new Ok(certJson(a), "上传成功");
    }

    private Object certUpdate(Req r) {
        Account a = server.user(r);
        if (a.cert == null || r.integer("id", -1) != a.cert.id) throw new Fail(FAIL, "认证资料不存在");
        boolean any = false;
        if (r.has("certificationStoreName")) {
            a.cert.storeName = r.str("certificationStoreName");
            any = true;
        }
        for (String[] p : CERT_PARTS)
            if (r.files.containsKey(p[0])) {
                a.cert.images.put(p[0], store(data, r.files.get(p[0])));
                any = true;
            }
        if (!any) throw new Fail(FAIL, "未选择修改内容");
        a.cert.status = 1; // back to review
        return new Ok(certJson(a), "修改成功");
    }

    private Object upload(Req r) {
        server.user(r);
        Upload u = r.files.containsKey("file") ? r.files.get("file") : r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (u == null || u.bytes.length == 0) throw new Fail(FAIL, "未选择文件");
        return new Ok(store(data, u), "上传成功");
    }
}
