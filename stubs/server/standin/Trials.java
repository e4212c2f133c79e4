// Stand-in for the app's backend, which can't be had: clinical trial routes.
package standin;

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
    }

    /** Body {token, location, source, cancer}; empty or "all" values do not filter. */
    private static Object clinicalTrialList(Server.Request r) {
        if (Store.userByToken(r.body) == null) {
            return Server.badToken();
        }
        String location = Server.str(r.body, "location");
        String source = Server.str(r.body, "source");
        String cancer = Server.str(r.body, "cancer");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Trial t : Store.trials) {
            if (matches(location, ALL_PROVINCES, t.province)
                    && matches(source, ALL_SOURCES, t.source)
                    && matches(cancer, null, t.cancer)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("title", t.title);
                item.put("url", t.url);
                list.add(item);
            }
        }
        Map<String, Object> m = Server.ok();
        m.put("list", list);
        return m;
    }

    private static boolean matches(String wanted, String all, String actual) {
        return wanted == null || wanted.isEmpty() || wanted.equals(all) || wanted.equals(actual);
    }
}
