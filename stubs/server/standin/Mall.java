// Stand-in for the app's backend, which can't be had: the drug mall (drugs, orders, addresses, the ID check).
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Drugs are made by tests (Server.addDrug); both the mall and the 8.1 API answer the `drug` path. */
final class Mall {

    private Mall() {
    }

    static void register() {
        Server.post("/mall/drug", Mall::drug);
        Server.post("/api/8.1/drug", Mall::drug);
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
}
