// Backend stand-in: mall/* (store home, products, cart, orders, addresses).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Ok;
import backend.BackendServer.Req;
import backend.Data.Account;
import backend.Data.Address;
import backend.Data.CartItem;
import backend.Data.Line;
import backend.Data.Order;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.page;
import static backend.CourseRoutes.text;

class MallRoutes {

    static final String M = "education-operation/mall/";

    private final BackendServer server;
    private final Data data;

    MallRoutes(BackendServer server) {
        this.server = server;
        this.data = server.data;
        server.routes.put(M + "index", r -> obj("banners", data.storeBanners, "brands", data.brands, "popularize", data.popularize));
        server.routes.put(M + "product/productList", this::productList);
        server.routes.put(M + "product/getBrandProducts", this::brandProducts);
        server.routes.put(M + "product/info", r -> {
            server.optUser(r);
            return info(data, data.product(r.integer("productId", -1)));
        });
        server.routes.put(M + "carts/list", this::cartList);
        server.routes.put(M + "carts/save", this::cartSave);
        server.routes.put(M + "carts/update", this::cartUpdate);
        server.routes.put(M + "carts/delete", this::cartDelete);
        server.routes.put(M + "orders/buyCart", this::buy);
        server.routes.put(M + "orders/create", r -> submitData(server.user(r), order(server.user(r), r)));
        server.routes.put(M + "orders/settle", this::settle);
        server.routes.put(M + "orders/deliveryStore", this::deliveryStore);
        server.routes.put(M + "orders/pay", this::pay);
        server.routes.put(M + "orders/list", this::orderList);
        server.routes.put(M + "orders/cancel", this::cancel);
        server.routes.put(M + "orders/received", this::received);
        server.routes.put(M + "userAddress/addressList", this::addressList);
        server.routes.put(M + "userAddress/save", this::addressSave);
        server.routes.put(M + "userAddress/update", this::addressUpdate);
        server.routes.put(M + "userAddress/detele", this::addressDelete);
    }

    // ------------------------------------------------------------ products

    static int stock(JsonObject p) {
        int n = 0;
        for (JsonElement e : p.getAsJsonArray("inventories")) n += e.getAsJsonObject().get("invNumber").getAsInt();
        return n;
    }

    /** A product as the lists show it (no specs or detail). */
    static JsonObject summary(JsonObject p) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            String k = e.getKey();
            if (!k.equals("attributes") && !k.equals("inventories") && !k.equals("productImages") && !k.equals("productDetail"))
                o.add(k, e.getValue());
        }
        o.addProperty("productNumber", stock(p));
        return o;
    }

    static JsonObject info(Data data, JsonObject p) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("productNumber", stock(p));
        return o;
    }

    private static double price(JsonObject p) {
        return p.get("productPrice").getAsDouble();
    }

    private Object productList(Req r) {
        server.optUser(r);
        String search = r.has("search") ? r.str("search").trim() : null;
        if (search != null) CourseRoutes.searched(data, 1, search);
        int status = r.integer("status", 1);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : data.products.values()) {
            if (search != null ? !text(p, "productName").contains(search) : p.get("productStatus").getAsInt() != status) continue;
            out.add(summary(p));
        }
        return page(out, r);
    }

    private Object brandProducts(Req r) {
        server.optUser(r);
        int brandId = r.integer("brandId", -1);
        String like = r.has("likeName") ? r.str("likeName").trim() : "";
        double min = Double.NEGATIVE_INFINITY, max = Double.POSITIVE_INFINITY;
        if (r.has("price")) { // "min~max", either side may be empty
            String[] mm = r.str("price").split("~", -1);
            try {
                if (mm.length > 0 && !mm[0].trim().isEmpty()) min = Double.parseDouble(mm[0].trim());
                if (mm.length > 1 && !mm[1].trim().isEmpty()) max = Double.parseDouble(mm[1].trim());
            } catch (NumberFormatException e) {
                throw new Fail(FAIL, "价格区间格式错误");
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : data.products.values()) {
            if (p.get("productStatus").getAsInt() != 1) continue;
            if (brandId > 0 && p.get("brandId").getAsInt() != brandId) continue;
            if (!like.isEmpty() && !text(p, "productName").contains(like)) continue;
            if (price(p) < min || price(p) > max) continue;
            found.add(p);
        }
        // 1/2 price high→low / low→high, 3/4 sales high→low / low→high, else catalog order
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(MallRoutes::price);
        Comparator<JsonObject> bySales = Comparator.comparingInt(p -> p.get("productVolume").getAsInt());
        switch (r.integer("orderby", 0)) {
            case 1: found.sort(byPrice.reversed()); break;
            case 2: found.sort(byPrice); break;
            case 3: found.sort(bySales.reversed()); break;
            case 4: found.sort(bySales); break;
            default: break;
        }
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : found) out.add(summary(p));
        return page(out, r);
    }

    /** "颜色 尺码" text of an inventory's values. */
    static String describe(JsonObject inv) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : inv.getAsJsonArray("inventoriesAttributeValues")) {
            JsonArray vs = e.getAsJsonObject().getAsJsonArray("attributeValues");
            if (vs.size() == 0) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(vs.get(0).getAsJsonObject().get("attributesValuesValue").getAsString());
        }
        return sb.toString();
    }

    // ------------------------------------------------------------ cart

    private JsonObject cartJson(CartItem c) {
        JsonObject p = data.products.get(c.productId);
        return obj("id", c.id, "productId", c.productId, "inventoryId", c.inventoryId, "cartsNumber", c.number,
                "attributeValue", c.attributeValue, "attributeDescribe", c.attributeDescribe,
                "inventorie", data.inventory(p, c.inventoryId), "product", summary(p));
    }

    private Object cartList(Req r) {
        Account a = server.user(r);
        JsonArray list = new JsonArray();
        for (CartItem c : a.cart) if (data.products.containsKey(c.productId)) list.add(cartJson(c));
        return list;
    }

    private Object cartSave(Req r) {
        Account a = server.user(r);
        JsonObject p = data.product(r.integer("productId", -1));
        JsonObject inv = data.inventory(p, r.integer("inventoryId", -1));
        int n = r.integer("cartsNumber", 1);
        if (n < 1) throw new Fail(FAIL, "数量不能小于1");
        CartItem c = null;
        for (CartItem x : a.cart) if (x.inventoryId == inv.get("id").getAsInt()) c = x;
        int total = (c == null ? 0 : c.number) + n;
        if (total > inv.get("invNumber").getAsInt()) throw new Fail(FAIL, "库存不足");
        if (c == null) {
            c = new CartItem();
            c.id = data.next("cart");
            c.productId = p.get("id").getAsInt();
            c.inventoryId = inv.get("id").getAsInt();
            c.attributeValue = r.has("attributeValue") ? r.str("attributeValue") : inv.get("valueKey").getAsString();
            c.attributeDescribe = r.has("attributeDescribe") ? r.str("attributeDescribe") : describe(inv);
            a.cart.add(c);
        }
        c.number = total;
        return new Ok(null, "添加购物车成功");
    }

    private CartItem cartItem(Account a, int id) {
        for (CartItem c : a.cart) if (c.id == id) return c;
        throw new Fail(FAIL, "购物车中没有该商品");
    }

    private Object cartUpdate(Req r) {
        Account a = server.user(r);
        JsonArray rows = jsonArray(r.need("cartsJson", "参数错误: cartsJson"));
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            CartItem c = cartItem(a, row.get("id").getAsInt());
            int n = row.get("cartsNumber").getAsInt();
            if (n < 1) throw new Fail(FAIL, "数量不能小于1");
            if (n > data.inventory(data.product(c.productId), c.inventoryId).get("invNumber").getAsInt()) throw new Fail(FAIL, "库存不足");
            c.number = n;
        }
        return new Ok(null, "修改成功");
    }

    private Object cartDelete(Req r) {
        Account a = server.user(r);
        for (String id : r.need("ids", "请选择商品").split(",")) a.cart.remove(cartItem(a, Integer.parseInt(id.trim())));
        return new Ok(null, "删除成功");
    }

    private static JsonArray jsonArray(String text) {
        try {
            return new JsonParser().parse(text).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(FAIL, "数据格式错误");
        }
    }

    // ------------------------------------------------------------ orders

    static String describeCode(int code) {
        switch (code) {
            case Data.ORDER_UNPAID: return "待付款";
            case Data.ORDER_PAID: return "待发货";
            case Data.ORDER_SHIPPED: return "待收货";
            case Data.ORDER_DONE: return "已完成";
            default: return "已取消";
        }
    }

    /** Balance the order takes: computed live while unpaid, fixed once paid. */
    static double balanceUsed(Order o, Account a) {
        if (o.code != Data.ORDER_UNPAID) return o.balanceUsed;
        return o.useBalance ? Math.max(0, Math.min(a.balance, o.amount())) : 0;
    }

    private JsonObject orderJson(Order o, Account a) {
        JsonArray lines = new JsonArray();
        for (Line l : o.lines) {
            JsonObject p = data.products.get(l.productId);
            JsonObject prod = p == null ? new JsonObject() : summary(p);
            JsonObject inv = new JsonObject();
            if (p != null) for (Map.Entry<String, JsonElement> e : data.inventory(p, l.inventoryId).entrySet()) inv.add(e.getKey(), e.getValue());
            inv.addProperty("markPrice", num(l.markPrice));
            prod.add("inventorie", inv);
            lines.add(obj("productId", l.productId, "inventoryId", l.inventoryId, "orderProductNumber", l.number,
                    "attributeValue", l.attributeValue, "attributeDescribe", l.attributeDescribe, "product", prod));
        }
        double used = balanceUsed(o, a);
        return obj("id", o.id, "orderSn", o.sn, "userId", o.userId, "productAmount", num(o.amount()),
                "orderFee", num(o.amount() - used), "orderCode", o.code, "orderCodeDescribe", describeCode(o.code),
                "orderRemark", o.remark, "adminRemark", o.adminRemark, "createdAt", BackendServer.time(o.created),
                "updatedAt", BackendServer.time(o.updated), "users", obj("userBalance", num(a.balance)),
                "payments", obj("paymentsBalance", num(used)), "orderProducts", lines);
    }

    private static Address address(Account a, int id) {
        for (Address x : a.addresses) if (x.id == id) return x;
        return null;
    }

    private Object submitData(Account a, Order o) {
        Address addr = o.addressId > 0 ? address(a, o.addressId) : null;
        if (addr == null) for (Address x : a.addresses) if (x.status == 1) addr = x;
        return obj("order", orderJson(o, a), "address", addr == null ? null : addressJson(addr));
    }

    private Order order(Account a, Req r) {
        Order o = data.orders.get(r.need("orderSn", "订单号为空"));
        if (o == null || o.deleted || o.userId != a.id) throw new Fail(FAIL, "订单不存在");
        return o;
    }

    private Order unpaid(Account a, Req r) {
        Order o = order(a, r);
        if (o.code != Data.ORDER_UNPAID) throw new Fail(FAIL, "订单状态已变更，请刷新");
        return o;
    }

    private Object buy(Req r) {
        Account a = server.user(r);
        JsonArray rows = jsonArray(r.need("orderStr", "请选择商品"));
        if (rows.size() == 0) throw new Fail(FAIL, "请选择商品");
        Order o = new Order();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject p = data.product(row.get("productId").getAsInt());
            JsonObject inv = data.inventory(p, row.get("inventoryId").getAsInt());
            Line l = new Line();
            l.productId = p.get("id").getAsInt();
            l.inventoryId = inv.get("id").getAsInt();
            l.number = row.has("orderProductNumber") ? row.get("orderProductNumber").getAsInt() : 1;
            if (l.number < 1) throw new Fail(FAIL, "数量不能小于1");
            if (l.number > inv.get("invNumber").getAsInt()) throw new Fail(FAIL, text(p, "productName") + " 库存不足");
            l.markPrice = inv.get("markPrice").getAsDouble();
            l.attributeValue = row.has("attributeValue") ? row.get("attributeValue").getAsString() : inv.get("valueKey").getAsString();
            l.attributeDescribe = row.has("attributeDescribe") ? row.get("attributeDescribe").getAsString() : describe(inv);
            o.lines.add(l);
        }
        o.id = data.next("order");
        o.userId = a.id;
        o.code = Data.ORDER_UNPAID;
        o.created = o.updated = System.currentTimeMillis();
        o.sn = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(o.created)) + String.format("%04d", o.id);
        data.orders.put(o.sn, o);
        // what was ordered leaves the cart
        for (Line l : o.lines)
            for (Iterator<CartItem> it = a.cart.iterator(); it.hasNext(); ) {
                CartItem c = it.next();
                if (c.inventoryId != l.inventoryId) continue;
                if (c.number <= l.number) it.remove();
                else c.number -= l.number;
            }
        return new Ok(o.sn, "下单成功");
    }

    private Object settle(Req r) {
        Account a = server.user(r);
        Order o = unpaid(a, r);
        o.useBalance = r.integer("deduction", 0) != 0;
        o.updated = System.currentTimeMillis();
        return submitData(a, o);
    }

    private Object deliveryStore(Req r) {
        Account a = server.user(r);
        Order o = unpaid(a, r);
        Address addr = address(a, r.integer("UserAddressId", -1));
        if (addr == null) throw new Fail(FAIL, "收货地址不存在");
        o.addressId = addr.id;
        o.remark = r.str("remark");
        o.updated = System.currentTimeMillis();
        return MoneyRoutes.pay(data, a, "order", o.sn, o.amount() - balanceUsed(o, a), r.str("payType"), "商城订单" + o.sn);
    }

    private Object pay(Req r) {
        Account a = server.user(r);
        Order o = unpaid(a, r);
        if (address(a, o.addressId) == null) throw new Fail(FAIL, "收货地址未选择");
        return MoneyRoutes.pay(data, a, "order", o.sn, o.amount() - balanceUsed(o, a), r.str("payType"), "商城订单" + o.sn);
    }

    private Object orderList(Req r) {
        Account a = server.user(r);
        int state = r.integer("state", 0);
        int[] codes = {0, Data.ORDER_UNPAID, Data.ORDER_PAID, Data.ORDER_SHIPPED, Data.ORDER_DONE};
        if (state < 0 || state >= codes.length) throw new Fail(FAIL, "订单状态错误");
        List<JsonElement> out = new ArrayList<>();
        for (Order o : BackendServer.reversed(new ArrayList<>(data.orders.values())))
            if (o.userId == a.id && !o.deleted && (state == 0 || o.code == codes[state])) out.add(orderJson(o, a));
        return page(out, r);
    }

    private Object cancel(Req r) {
        Account a = server.user(r);
        Order o = order(a, r);
        o.updated = System.currentTimeMillis();
        if (o.code == Data.ORDER_UNPAID) {
            o.code = Data.ORDER_CANCELLED;
            return new Ok(null, "订单已取消");
        }
        if (o.code == Data.ORDER_CANCELLED || o.code == Data.ORDER_DONE) {
            o.deleted = true;
            return new Ok(null, "订单已删除");
        }
        throw new Fail(FAIL, "订单已付款，无法取消");
    }

    private Object received(Req r) {
        Account a = server.user(r);
        Order o = order(a, r);
        if (o.code != Data.ORDER_SHIPPED) throw new Fail(FAIL, "订单尚未发货");
        o.code = Data.ORDER_DONE;
        o.updated = System.currentTimeMillis();
        return new Ok(null, "已确认收货");
    }

    // ------------------------------------------------------------ addresses

    static JsonObject addressJson(Address x) {
        return obj("id", x.id, "addressRealname", x.realname, "addressPhone", x.phone, "addressNetherlands", x.netherlands,
                "addressAddress", x.address, "addressStatus", x.status);
    }

    private Object addressList(Req r) {
        Account a = server.user(r);
        List<JsonElement> out = new ArrayList<>();
        for (Address x : a.addresses) if (x.status == 1) out.add(addressJson(x));
        for (Address x : a.addresses) if (x.status != 1) out.add(addressJson(x));
        return page(out, r);
    }

    private static void fill(Address x, Req r) {
        x.realname = r.need("addressRealname", "收货人名字为空");
        x.phone = r.need("addressPhone", "收货人电话为空");
        x.netherlands = r.need("addressNetherlands", "所在区域为空");
        x.address = r.need("addressAddress", "详细地址为空");
        x.status = r.integer("addressStatus", 0) == 1 ? 1 : 0;
    }

    private static void makeDefault(Account a, Address x) {
        if (x.status == 1) for (Address o : a.addresses) if (o != x) o.status = 0;
    }

    private Object addressSave(Req r) {
        Account a = server.user(r);
        Address x = new Address();
        fill(x, r);
        x.id = data.next("address");
        a.addresses.add(x);
        makeDefault(a, x);
        return new Ok(null, "新增成功");
    }

    private Object addressUpdate(Req r) {
        Account a = server.user(r);
        Address x = address(a, r.integer("id", -1));
        if (x == null) throw new Fail(FAIL, "收货地址不存在");
        fill(x, r);
        makeDefault(a, x);
        return new Ok(null, "修改成功");
    }

    private Object addressDelete(Req r) {
        Account a = server.user(r);
        Address x = address(a, r.integer("id", -1));
        if (x == null) throw new Fail(FAIL, "收货地址不存在");
        a.addresses.remove(x);
        return new Ok(null, "删除成功");
    }
}
