// Stand-in for the app's backend, which can't be had: cancer types, regimens, staging, trials and side effects.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Treatment reference data; tests add it with Server's hooks (addCancer, ...). */
final class Treatment {

    private Treatment() {
    }

    static void register() {
        Server.post("/api/1.0/getCancerList", Treatment::cancerList);
        Server.post("/api/7.0/updatePatientCancer", Treatment::updatePatientCancer);
        Server.post("/api/3.0/getPrescription", Treatment::prescription);
        Server.post("/api/4.0/getPrescription", Treatment::prescription);
        Server.post("/api/2.0/getStageList", Treatment::stageList);
        Server.post("/api/0.1/getStageResult", Treatment::stageResult);
        Server.post("/api/1.1/getPatientSideEffectIndex", Treatment::sideEffectIndex);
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

    /**
     * Body {token, keyword}: a category gives its sub-types (type 1); a sub-type gives its regimens
     * (type 2), grouped by group, then by stage.
     */
    private static Object prescription(Server.Request r) {
        if (Store.userByToken(r.body) == null) {
            return Server.badToken();
        }
        String keyword = Server.str(r.body, "keyword");
        Map<String, Object> m = Server.ok();
        if (Store.cancers.containsKey(keyword)) {
            List<Map<String, Object>> sons = new ArrayList<>();
            for (String son : Store.cancers.get(keyword)) {
                sons.add(Map.of("name", son));
            }
            m.put("type", 1);
            m.put("sonList", sons);
            return m;
        }
        Map<String, Map<String, List<Map<String, Object>>>> groups = new LinkedHashMap<>();
        for (Store.Regimen g : Store.regimens) {
            if (g.cancer.equals(keyword)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", g.name);
                item.put("tag", g.tag);
                item.put("remark", g.remark);
                groups.computeIfAbsent(g.group, k -> new LinkedHashMap<>())
                        .computeIfAbsent(g.stage, k -> new ArrayList<>()).add(item);
            }
        }
        if (groups.isEmpty()) {
            return Server.fail(0, "no regimens for " + keyword);
        }
        m.put("type", 2);
        m.put("prescriptionList", tagged(groups, stages -> tagged(stages, list -> list)));
        return m;
    }

    /** Each entry as {tagName: key, list: the value, mapped}. */
    private static <T> List<Map<String, Object>> tagged(Map<String, T> map, Function<T, Object> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, T> e : map.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("tagName", e.getKey());
            item.put("list", list.apply(e.getValue()));
            out.add(item);
        }
        return out;
    }

    /**
     * Body {token, cancer}: a category gives its sub-types (type 4); a sub-type gives its staging
     * systems, each with its steps in its body under its name.
     */
    private static Object stageList(Server.Request r) {
        if (Store.userByToken(r.body) == null) {
            return Server.badToken();
        }
        String cancer = Server.str(r.body, "cancer");
        List<Object> list = new ArrayList<>();
        Map<String, Object> m = Server.ok();
        if (Store.cancers.containsKey(cancer)) {
            for (String son : Store.cancers.get(cancer)) {
                list.add(Map.of("cancer", son));
            }
            m.put("type", 4);
            m.put("list", list);
            return m;
        }
        for (Store.Staging s : Store.stagings.values()) {
            if (s.cancer.equals(cancer)) {
                List<String> items = new ArrayList<>(s.steps.keySet());
                if (s.type == 2) {
                    items.add("stage"); // the stage the server works out follows the TNM steps
                }
                Map<String, Object> body = new LinkedHashMap<>(s.steps);
                body.put("items", items);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("type", s.type);
                row.put("name", s.name);
                row.put("category", s.category);
                row.put("cancer", s.cancer);
                row.put("keyword", s.name);
                row.put("click", 1);
                row.put("indent", 0);
                row.put("items", items);
                row.put("body", Map.of(s.name, body));
                list.add(row);
            }
        }
        m.put("type", 1);
        m.put("list", list);
        return m;
    }

    /** Body {token, name, keys}: the stage that the chosen keys give in that staging system. */
    private static Object stageResult(Server.Request r) {
        if (Store.userByToken(r.body) == null) {
            return Server.badToken();
        }
        Store.Staging s = Store.stagings.get(Server.str(r.body, "name"));
        List<String> keys = new ArrayList<>();
        r.body.getAsJsonArray("keys").forEach(k -> keys.add(k.getAsString()));
        String[] stage = s == null ? null : s.stages.get(String.join(",", keys));
        if (stage == null) {
            return Server.fail(0, "no stage for " + keys);
        }
        Map<String, Object> m = Server.ok();
        m.put("value", stage[0]);
        m.put("remark", stage[1]);
        return m;
    }

    /**
     * Body {token}: every side effect with its treatment (sec_item 0) and prevention (sec_item 1);
     * display 0 while there are none.
     */
    private static Object sideEffectIndex(Server.Request r) {
        if (Store.userByToken(r.body) == null) {
            return Server.badToken();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.SideEffect e : Store.sideEffects) {
            list.add(Map.of("name", e.name, "sec_item", List.of(Map.of("name", "治疗", "item", e.treatments),
                    Map.of("name", "预防", "item", e.preventions))));
        }
        Map<String, Object> m = Server.ok();
        m.put("display", list.isEmpty() ? 0 : 1);
        m.put("res_lis", list);
        return m;
    }
}
