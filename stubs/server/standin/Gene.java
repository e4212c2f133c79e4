// Stand-in for the app's backend, which can't be had: gene tests, their orders and the service chat.
package standin;

import static standin.Forum.post;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Gene tests are made by tests (Server.addGeneTest); patients list, buy, fill in and pay for them. */
final class Gene {

    /** The text fields of the order form, empty on a new order. */
    private static final List<String> FORM = List.of("name", "sex", "birthday", "mobilePhone", "hospital",
            "department", "samplingTime", "cancerCategory", "cancer", "stage", "medicalHistory",
            "familyHistoryCancer", "smoking", "drinking", "giveBirth", "menopause", "invoice", "streckTubes");

    private Gene() {
    }

    static void register() {
        post("/api/2.0/geneDetectionList", Gene::list);
        post("/api/0.1/geneDirection", (r, u) -> {
            JsonObject test = Store.geneTests.get(Server.str(r.body, "id"));
            if (test == null) {
                return Server.fail(0, "no such gene test");
            }
            JsonObject m = test.deepCopy();
            m.addProperty("success", 1);
            m.addProperty("payState", Store.geneOrders.values().stream()
                    .anyMatch(o -> o.user == u && o.test == test && o.paid) ? 1 : 0);
            return m;
        });
        post("/api/2.0/buyGene", Gene::buy);
        post("/api/2.0/getGeneOrder", (r, u) -> {
            Store.GeneOrder order = Store.geneOrders.get(Server.str(r.body, "gid"));
            if (order == null || order.user != u) {
                return Server.fail(0, "no such order");
            }
            JsonObject m = order.form.deepCopy();
            m.addProperty("success", 1);
            return m;
        });
        post("/api/2.0/setGeneOrder", Gene::setOrder);
        // the consulting service is the user's own doctor (the one whose invite code they signed up with)
        post("/api/2.0/serviceUid", (r, u) -> {
            Store.Doctor d = Store.boundDoctor(u);
            if (d == null) {
                return Server.fail(0, "no service doctor");
            }
            Map<String, Object> m = Server.ok();
            m.put("doctor", d.id);
            return m;
        });
    }

    /** The tests for the cancer (all without one); a condition keeps those whose name or condition holds it. */
    private static Object list(Server.Request r, Store.User user) {
        String cancer = Server.str(r.body, "cancer");
        String condition = Server.str(r.body, "condition");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : Store.geneTests.values()) {
            if ((cancer == null || cancer.equals(Server.str(t, "cancer"))) && (condition == null
                    || Server.str(t, "name").contains(condition) || String.valueOf(Server.str(t, "condition")).contains(condition))) {
                list.add(t);
            }
        }
        Map<String, Object> m = Server.ok();
        m.put("list", list);
        return m;
    }

    /**
     * A new order for one of the test's sample types, and where the test offers loci, exactly its
     * amount of them; the form starts empty but for the test, its price and the chosen sample type.
     */
    private static Object buy(Server.Request r, Store.User user) {
        JsonObject test = Store.geneTests.get(Server.str(r.body, "id"));
        JsonArray samples = r.body.has("sampleTypeList") ? r.body.getAsJsonArray("sampleTypeList") : new JsonArray();
        if (test == null || samples.size() != 1 || !test.getAsJsonArray("sampleTypeList").contains(samples.get(0))) {
            return Server.fail(0, "no such gene test or sample type");
        }
        JsonObject locus = test.getAsJsonObject("geneLocus");
        if (locus.has("list")) {
            JsonElement chosen = r.body.has("geneLocus") ? r.body.getAsJsonObject("geneLocus").get("list") : null;
            if (chosen == null || !chosen.isJsonArray() || !Server.str(locus, "amount").equals(String.valueOf(chosen.getAsJsonArray().size()))) {
                return Server.fail(0, "wrong number of loci");
            }
        }
        Store.GeneOrder order = new Store.GeneOrder(user, test);
        FORM.forEach(f -> order.form.addProperty(f, ""));
        JsonObject address = new JsonObject();
        List.of("province", "city", "county", "address").forEach(f -> address.addProperty(f, ""));
        order.form.add("address", address);
        order.form.addProperty("gid", order.gid);
        order.form.add("mustFields", test.has("mustFields") ? test.get("mustFields") : new JsonArray());
        JsonObject obj = new JsonObject();
        obj.add("name", test.get("name"));
        obj.addProperty("price", Server.str(test, "price"));
        obj.add("sampleTypeList", samples);
        order.form.add("geneObj", obj);
        Store.geneOrders.put(order.gid, order);
        Map<String, Object> m = Server.ok();
        m.put("gid", order.gid);
        return m;
    }

    /** Keeps the posted form fields, address and family of the user's unpaid order. */
    private static Object setOrder(Server.Request r, Store.User user) {
        Store.GeneOrder order = Store.geneOrders.get(Server.str(r.body, "gid"));
        if (order == null || order.user != user || order.paid) {
            return Server.fail(0, "no such unpaid order");
        }
        for (String f : FORM) {
            if (r.body.has(f)) {
                order.form.add(f, r.body.get(f));
            }
        }
        order.form.add("address", r.body.get("address"));
        if (r.body.has("family")) {
            order.form.add("family", r.body.get("family"));
        }
        Map<String, Object> m = Server.ok();
        m.put("gid", order.gid);
        return m;
    }

    /** A payment for the user's unpaid gene order (aliPay or wxPay, category "基因检测"). */
    static Object payOrder(Server.Request r, Store.User user) {
        Store.GeneOrder order = Store.geneOrders.get(Server.str(r.body, "gid"));
        if (order == null || order.user != user || order.paid) {
            return Server.fail(0, "nothing to pay");
        }
        String id = Store.randomHex(8);
        Store.genePayments.put(id, order);
        return Account.payment(r, id, Server.str(order.test, "price"), Server.str(order.test, "name"));
    }

    /** Whether the gene order this payment is for is paid. */
    static Object payStatus(Store.User user, Store.GeneOrder order) {
        if (order.user != user) {
            return Server.fail(0, "no such order");
        }
        Map<String, Object> m = Server.ok();
        m.put("payStatus", order.paid ? 1 : 0);
        return m;
    }
}
