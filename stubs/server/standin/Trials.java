// Stand-in for the app's backend, which can't be had: clinical trial routes.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Clinical trials; tests add them with Server.addTrial. */
final class Trials {

    /** Location that matches every province (MessageFragment's default label). */
    static final String ALL_PROVINCES = "全国";
    /** The "all" entry of the institution picker. */
    static final String ALL_SOURCES = "全部";

    private Trials() {
    }

    static void register() {
        Server.post("/api/1.1/clinicalTrialList", Trials::clinicalTrialList);
        Server.post("/api/8.1/trials", Trials::trials);
        Server.post("/api/1.1/geneclincialTrialList", Trials::geneTrials);
    }

    /** Body {token, location, source, cancer}; empty or "all" values do not filter. */
    private static Object clinicalTrialList(Server.Request r) {
        if (Store.userByToken(r.body) == null) {
            return Server.badToken();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Trial t : matching(r.body)) {
            list.add(titleAndUrl(t));
        }
        Map<String, Object> m = Server.ok();
        m.put("list", list);
        return m;
    }

    /** Body {token, cancer, source}: the trials of that cancer from that source, as TrialAck reads them. */
    private static Object trials(Server.Request r) {
        if (Store.userByToken(r.body) == null) {
            return Server.badToken();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Trial t : matching(r.body)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("topic", t.title);
            item.put("drug", t.drug);
            item.put("phase", t.phase);
            item.put("url", t.url);
            list.add(item);
        }
        Map<String, Object> m = Server.ok();
        m.put("list", list);
        return m;
    }

    /** Body {location} (no token): the trials there that a gene result matches, by drug and by gene. */
    private static Object geneTrials(Server.Request r) {
        List<Map<String, Object>> drugs = new ArrayList<>();
        List<Map<String, Object>> genes = new ArrayList<>();
        for (Store.Trial t : matching(r.body)) {
            if (t.drug != null || t.gene != null) {
                (t.drug != null ? drugs : genes).add(titleAndUrl(t));
            }
        }
        Map<String, Object> m = Server.ok();
        m.put("drugResults", drugs);
        m.put("geneResults", genes);
        return m;
    }

    /** The trials that the body's location, source and cancer pick; absent, empty or "all" values do not filter. */
    private static List<Store.Trial> matching(JsonObject body) {
        List<Store.Trial> list = new ArrayList<>();
        for (Store.Trial t : Store.trials) {
            if (matches(Server.str(body, "location"), ALL_PROVINCES, t.province)
                    && matches(Server.str(body, "source"), ALL_SOURCES, t.source)
                    && matches(Server.str(body, "cancer"), null, t.cancer)) {
                list.add(t);
            }
        }
        return list;
    }

    private static Map<String, Object> titleAndUrl(Store.Trial t) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", t.title);
        item.put("url", t.url);
        return item;
    }

    private static boolean matches(String wanted, String all, String actual) {
        return wanted == null || wanted.isEmpty() || wanted.equals(all) || wanted.equals(actual);
    }
}
