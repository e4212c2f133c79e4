// Stand-in for the app's backend, which can't be had: the drug mall (drugs, orders, addresses, the ID check).
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Drugs, regions and shipping methods are made by tests (Server.addDrug, addRegion, addShipping);
 * both the mall and the 8.1 API answer the `drug` path. Pay requests answer an unsigned order, and
 * nothing here marks an order paid.
 */
final class Mall {

    private Mall() {
    }

    static void register() {
        Server.post("/mall/drug", Mall::drug);
        Server.post("/api/8.1/drug", Mall::drug);
        post("my_orders", (r, u) -> data(ofUser(Store.orders, u)));
        post("order_detail", (r, u) -> {
            JsonObject o = order(r, u, "id");
            return o == null ? Server.fail(0, "no such order") : data(o);
        });
        post("delete_order", (r, u) -> {
            JsonObject o = order(r, u, "id");
            if (o == null || o.get("pay_status").getAsInt() != 0) {
                return Server.fail(0, "no unpaid order with this id");
            }
            Store.orders.remove(o.get("objectId").getAsString());
            return data(null);
        });
        post("request_ali_pay", (r, u) -> payRequest(order(r, u, "order_id")));
        // requestWxpay's @POST("."): no WeChat Pay account stands behind this stand-in, so the order stays unpaid
        post("", (r, u) -> Server.fail(0, "WeChat Pay is not to be had here"));
        post("after_pay", (r, u) -> { // only the pay service's notice could mark it paid
            JsonObject o = order(r, u, "order_id");
            return o == null ? Server.fail(0, "no such order") : payStatus(o);
        });
        post("new_user_order", Mall::newOrder);
        post("address_list", (r, u) -> addresses(u));
        post("new_user_address", (r, u) -> saveAddress(r, u, new JsonObject()));
        post("update_user_address", (r, u) -> {
            JsonObject a = address(r, u);
            return a == null ? Server.fail(0, "no such address") : saveAddress(r, u, a);
        });
        post("delete_user_address", (r, u) -> {
            JsonObject a = address(r, u);
            if (a == null) {
                return Server.fail(0, "no such address");
            }
            Store.addresses.remove(a.get("address_id").getAsString());
            return data(null);
        });
        Server.post("/mall/provinces", r -> regions(null));
        post("sub_areas", (r, u) -> regions(Server.str(r.body, "region")));
        Server.get("/mall/get_shipping_list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String name : Store.shipping) {
                list.add(Map.of("shipping_name", name));
            }
            return data(list);
        });
        post("is_id_verified", (r, u) -> {
            Map<String, Object> m = Server.ok();
            m.put("status", u.profile.get("isIdVerified").getAsInt());
            return m;
        });
        Server.post("/mall/verify_id", Mall::verifyId);
        post("save_id_verification", Mall::saveIdVerification);
    }

    private static void post(String path, Forum.UserHandler handler) {
        Forum.post("/mall/" + path, handler);
    }

    /** success 1, status 0 and the data, when there is any. */
    private static Map<String, Object> data(Object data) {
        Map<String, Object> m = Server.ok();
        m.put("status", 0);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    /** Body {token, commercial} (mall) or {token, id} (8.1); data holds the fields of both beans. */
    private static Object drug(Server.Request r) {
        if (Store.userByToken(r.body) == null) {
            return Server.badToken();
        }
        String id = Server.str(r.body, r.body.has("id") ? "id" : "commercial");
        Map<String, Object> drug = Store.drugs.get(id);
        if (drug == null) {
            return Server.fail(0, "no such drug");
        }
        Map<String, Object> m = Server.ok();
        m.put("status", 0);
        m.put("message", "");
        m.put("data", drug);
        return m;
    }

    /** A drug as DrugDetail (mall) and DrugDetail2 (8.1) read it; price 0 means none. */
    static Map<String, Object> newDrug(String tradeName, String commonName, String vendor, float price, String url) {
        String id = Store.randomHex(12);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", id);
        d.put("commercialId", id);
        d.put("tradeName", tradeName);
        d.put("goods_name", tradeName);
        d.put("name", tradeName);
        d.put("nameEn", "");
        d.put("commonName", commonName);
        d.put("vendor", vendor);
        d.put("seller", vendor);
        d.put("office_phone", "");
        for (String empty : List.of("approvalNumber", "spec", "drug_spec", "usage", "condition", "category",
                "sideEffect", "image", "goods_image")) {
            d.put(empty, "");
        }
        d.put("inCatalogue", 0);
        d.put("retailPrice", price);
        d.put("shop_price", price);
        d.put("images", List.of());
        d.put("url", url);
        return d;
    }

    // ---- orders ----

    /** Copies of the user's orders or addresses, oldest first. */
    static List<JsonObject> ofUser(Map<String, JsonObject> items, Store.User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : items.values()) {
            if (o.get("userId").getAsString().equals(user.id)) {
                list.add(o.deepCopy());
            }
        }
        return list;
    }

    /** The user's order named by this body member, or null. */
    private static JsonObject order(Server.Request r, Store.User user, String member) {
        String id = Server.str(r.body, member);
        JsonObject o = id == null ? null : Store.orders.get(id);
        return o != null && o.get("userId").getAsString().equals(user.id) ? o : null;
    }

    /** Makes an unpaid order of the user's from an OrderReq-shaped body. */
    static JsonObject newOrder(Store.User user, JsonObject req) {
        JsonObject o = req.deepCopy();
        o.remove("token");
        String id = Store.randomHex(12);
        o.addProperty("objectId", id);
        if (!o.has("goods_image")) {
            o.addProperty("goods_image", Server.str(o, "image") == null ? "" : Server.str(o, "image"));
        }
        o.addProperty("userId", user.id);
        o.addProperty("createdAt", java.time.Instant.now().toString());
        o.addProperty("pay_status", 0);
        o.addProperty("shipping_status", 0);
        o.addProperty("order_status", 0);
        Store.orders.put(id, o);
        return o;
    }

    /** Body OrderReq; data is the new order's id. */
    private static Object newOrder(Server.Request r, Store.User user) {
        for (String member : List.of("consignee", "mobile", "address", "goods_name", "commercialId")) {
            String value = Server.str(r.body, member);
            if (value == null || value.isEmpty()) {
                return Server.fail(0, "missing " + member);
            }
        }
        if (!Store.drugs.containsKey(Server.str(r.body, "commercialId")) || r.body.get("goods_number").getAsInt() < 1) {
            return Server.fail(0, "no such drug, or no quantity");
        }
        return data(newOrder(user, r.body).get("objectId").getAsString());
    }

    /** Alipay gets the order string (unsigned: no merchant key here). */
    private static Object payRequest(JsonObject o) {
        if (o == null || o.get("pay_status").getAsInt() != 0) {
            return Server.fail(0, "no unpaid order with this id");
        }
        String id = o.get("objectId").getAsString();
        String amount = o.get("goods_amount").getAsString();
        return data(Map.of("result", "app_id=standin&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\""
                + id + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + o.get("goods_name").getAsString() + "\"}"));
    }

    private static Object payStatus(JsonObject o) {
        Map<String, Object> m = data(null);
        m.put("payStatus", o.get("pay_status").getAsInt());
        return m;
    }

    // ---- addresses and regions ----

    private static JsonObject address(Server.Request r, Store.User user) {
        String id = Server.str(r.body, "address_id");
        JsonObject a = id == null ? null : Store.addresses.get(id);
        return a != null && a.get("userId").getAsString().equals(user.id) ? a : null;
    }

    private static Object addresses(Store.User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", 0);
        m.put("result", "success");
        m.put("info", Map.of("list", ofUser(Store.addresses, user)));
        return m;
    }

    /** Body {token, name, mobilePhone, postCode, province(Id), city(Id), district(Id), street(Id), address}. */
    static Object saveAddress(Server.Request r, Store.User user, JsonObject a) {
        String name = Server.str(r.body, "name");
        String phone = Server.str(r.body, "mobilePhone");
        String detail = Server.str(r.body, "address");
        if (name == null || name.isEmpty() || phone == null || phone.isEmpty() || detail == null || detail.isEmpty()) {
            return Server.fail(0, "name, mobilePhone and address are needed");
        }
        for (String level : List.of("province", "city", "district", "street")) {
            String id = Server.str(r.body, level + "Id");
            String[] region = id == null ? null : Store.regions.get(id);
            if (region == null) {
                return Server.fail(0, "unknown " + level);
            }
            JsonObject o = new JsonObject();
            o.addProperty("region", region[1]);
            o.addProperty("regionId", id);
            a.add(level, o);
        }
        if (!a.has("address_id")) {
            a.addProperty("address_id", Store.randomHex(12));
            a.addProperty("userId", user.id);
        }
        a.addProperty("consignee", name);
        a.addProperty("mobile", phone);
        a.addProperty("zipcode", Server.str(r.body, "postCode") == null ? "" : Server.str(r.body, "postCode"));
        a.addProperty("address", detail);
        Store.addresses.put(a.get("address_id").getAsString(), a);
        return data(null);
    }

    /** The regions under this parent (null: the provinces). */
    private static Object regions(String parent) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String[]> e : Store.regions.entrySet()) {
            if (java.util.Objects.equals(e.getValue()[0], parent)) {
                list.add(Map.of("region", e.getValue()[1], "regionId", e.getKey()));
            }
        }
        return data(Map.of("regions", list));
    }

    // ---- the ID check ----

    /** Multipart {image, token}: keeps the card image. No card is read: the name and number are the user's to type. */
    private static Object verifyId(Server.Request r) {
        byte[] token = Forum.part(r, "token");
        if (token == null || Store.sessions.get(new String(token, java.nio.charset.StandardCharsets.UTF_8)) == null) {
            return Server.badToken();
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) Forum.upload(r);
        if (m.get("data") instanceof Map) {
            m.put("data", Map.of("url", ((Map<?, ?>) m.get("data")).get("url"), "result", Map.of("name", "", "id", "")));
        }
        return m;
    }

    /** Body {token, name, id, front, back}: saved for review, so the user is in progress (1). */
    private static Object saveIdVerification(Server.Request r, Store.User user) {
        JsonObject check = new JsonObject();
        for (String member : List.of("name", "id", "front", "back")) {
            String value = Server.str(r.body, member);
            if (value == null || value.isEmpty()) {
                return Server.fail(0, "missing " + member);
            }
            check.addProperty(member, value);
        }
        Store.idChecks.put(user.id, check);
        user.profile.addProperty("isIdVerified", 1);
        return data(null);
    }
}
