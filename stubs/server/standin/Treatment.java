// Stand-in for the app's backend, which can't be had: cancer types, regimens, staging, trials and side effects.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Treatment reference data; tests add it with Server's hooks (addCancer, ...). */
final class Treatment {

    private Treatment() {
    }

    static void register() {
        Server.post("/api/1.0/getCancerList", Treatment::cancerList);
        Server.post("/api/7.0/updatePatientCancer", Treatment::updatePatientCancer);
    }

    /** Every category with its sub-types, as CancerBean reads them. */
    private static Object cancerList(Server.Request r) {
        if (Store.userByToken(r.body) == null) {
            return Server.badToken();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> c : Store.cancers.entrySet()) {
            List<Map<String, Object>> sons = new ArrayList<>();
            for (String son : c.getValue()) {
                sons.add(Map.of("name", son, "isCategory", 0));
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", c.getKey());
            item.put("sonList", sons);
            list.add(item);
        }
        Map<String, Object> m = Server.ok();
        m.put("cancerList", list);
        return m;
    }

    /** Body {token, cancerSon}: a known sub-type becomes the profile's cancer (the login's "cancer"). */
    private static Object updatePatientCancer(Server.Request r) {
        Store.User user = Store.userByToken(r.body);
        if (user == null) {
            return Server.badToken();
        }
        String son = Server.str(r.body, "cancerSon");
        if (Store.categoryOf(son) == null) {
            return Server.fail(0, "unknown cancerSon");
        }
        user.profile.addProperty("cancer", son);
        return Server.ok();
    }
}
