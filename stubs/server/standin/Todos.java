// Stand-in for the app's backend, which can't be had: to-dos (reminders), sign-in and follow-up.
package standin;

import static standin.Forum.post;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * To-dos are pushed to a user by tests (Server.pushTodo, Server.addFollowUp). Status 0 is unread,
 * 1 read, 2 deleted from the list. Follow-up items (category 随访项目) carry the doctor's tasks,
 * each with an id and the photo the patient uploads for it.
 */
final class Todos {

    static final String FOLLOW_UP = "随访项目";

    private Todos() {
    }

    static void register() {
        // with no doctor bound yet, the stand-in recommends the doctor who joined first
        post("/api/2.0/findMyDoctor", (r, u) -> Doctors.profile(u, Store.doctors.isEmpty() ? null
                : Store.doctors.values().iterator().next()));
        post("/api/2.0/getToDoList", (r, u) -> list(u, null));
        post("/mall/getToDoList", (r, u) -> list(u, null)); // the home tab's to-do banner
        post("/api/2.0/myDoctor", (r, u) -> list(u, FOLLOW_UP));
        post("/api/0.1/getToDo", (r, u) -> {
            Store.Todo t = todo(u, Server.str(r.body, "pushId"));
            return t == null ? Server.fail(0, "no such to-do") : merge(Server.ok(), t);
        });
        post("/api/0.1/toDoStatus", (r, u) -> {
            Store.Todo t = todo(u, Server.str(r.body, "pushId"));
            if (t == null) {
                return Server.fail(0, "no such to-do");
            }
            t.status = r.body.get("status").getAsInt();
            return Server.ok();
        });
        post("/api/0.1/signIn", (r, u) -> {
            if (todo(u, Server.str(r.body, "pushId")) == null) {
                return Server.fail(0, "no such to-do");
            }
            String today = LocalDate.now().toString();
            if (today.equals(u.signedInOn)) {
                return Server.fail(0, "今天已经签到过了");
            }
            u.signedInOn = today;
            return Server.ok();
        });
        // a drug of a medication to-do taken, by its place in the list
        Server.post("/mall/commit_todo", r -> {
            Store.User u = Store.userByToken(r.body);
            Store.Todo t = u == null ? null : todo(u, Server.str(r.body, "id"));
            JsonArray drugs = t == null ? null : t.body.getAsJsonArray("list");
            int index = r.body.get("index").getAsInt();
            if (drugs == null || index < 0 || index >= drugs.size()) {
                return Server.fail(0, "no such drug");
            }
            drugs.get(index).getAsJsonObject().addProperty("isDone", 1);
            Map<String, Object> m = Server.ok();
            m.put("status", 0);
            return m;
        });
        post("/api/0.1/pushFollowUp", (r, u) -> {
            String image = Server.str(r.body, "image");
            JsonObject item = followUpItem(u, Server.str(r.body, "id"));
            if (item == null || image == null || image.isEmpty()) {
                return Server.fail(0, "no such follow-up item or no image");
            }
            item.addProperty("image", image);
            return Server.ok();
        });
    }

    static Store.Todo todo(Store.User user, String pushId) {
        for (Store.Todo t : user.todos) {
            if (t.pushId.equals(pushId)) {
                return t;
            }
        }
        return null;
    }

    private static JsonObject followUpItem(Store.User user, String id) {
        for (Store.Todo t : user.todos) {
            if (FOLLOW_UP.equals(t.category) && t.body.has("list")) {
                for (JsonElement e : t.body.getAsJsonArray("list")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The user's to-dos not deleted, newest first (of one category, or all); doctor "" when none is bound. */
    private static Object list(Store.User user, String category) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = user.todos.size() - 1; i >= 0; i--) {
            Store.Todo t = user.todos.get(i);
            if (t.status != 2 && (category == null || category.equals(t.category))) {
                list.add(merge(new LinkedHashMap<>(), t));
            }
        }
        Store.Doctor d = Store.boundDoctor(user);
        Map<String, Object> m = Server.ok();
        m.put("doctor", d == null ? "" : d.id);
        m.put("list", list);
        return m;
    }

    /** The to-do's fields, as WorkResultBean reads them. */
    static Map<String, Object> merge(Map<String, Object> m, Store.Todo t) {
        m.put("pushId", t.pushId);
        m.put("name", t.name);
        m.put("alert", t.alert);
        m.put("category", t.category);
        m.put("timestamp", t.timestamp);
        m.put("status", t.status);
        m.put("patient", t.patient);
        m.put("body", t.body);
        return m;
    }
}
