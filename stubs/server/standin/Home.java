// Stand-in for the app's backend, which can't be had: the home tab's banner, timeline, advert and health diary.
package standin;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The home tab; tests set the banner and the advert (Server.addBanner, Server.setAdvert). */
final class Home {

    private Home() {
    }

    static void register() {
        Forum.post("/api/3.0/todayClinicalTrial", (r, me) -> {
            Map<String, Object> m = Server.ok();
            m.put("list", Store.banners);
            return m;
        });
        Forum.post("/api/2.0/timeline", (r, me) -> {
            Map<String, Object> m = Server.ok();
            m.put("list", timeline(me));
            return m;
        });
        Server.get("/api/0.1/advertisement", r -> {
            Map<String, Object> m = Server.ok();
            m.put("data", Map.of("top", Store.advert == null ? new Store.Banner("", "", "") : Store.advert));
            return m;
        });
        Forum.post("/api/2.0/healthDiary", (r, me) -> {
            Store.Diary d = new Store.Diary(Server.str(r.body, "alert"), Forum.strings(r.body, "images"),
                    r.body.has("publish") ? r.body.get("publish").getAsInt() : 0, System.currentTimeMillis() / 1000);
            if ((d.alert == null || d.alert.isEmpty()) && d.images.isEmpty()) {
                return Server.fail(0, "empty diary");
            }
            me.diaries.add(0, d);
            return Server.ok();
        });
    }

    /** The user's diaries and to-dos (not deleted), newest first; dateDisplay 0 marks an entry of today. */
    private static List<Map<String, Object>> timeline(Store.User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Diary d : me.diaries) {
            list.add(entry(d.id, "日记", d.alert == null ? "" : d.alert, d.images, d.timestamp));
        }
        for (Store.Todo t : me.todos) {
            if (t.status != 2) {
                list.add(entry(t.pushId, t.category, t.alert, List.of(), t.timestamp));
            }
        }
        list.sort(Comparator.comparing(e -> -(long) e.get("timestamp")));
        return list;
    }

    private static Map<String, Object> entry(String pushId, String category, String alert, List<String> images, long time) {
        boolean today = LocalDate.now().equals(Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate());
        return Map.of("pushId", pushId, "category", category, "alert", alert, "images", images, "timestamp", time,
                "dateDisplay", today ? 0 : 1);
    }
}
