// Stand-in for the app's backend, which can't be had: the forum's topic lists, followed channels and alerts.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Pages of topics (newest first; hot: most liked, commented and read first), search, the channels
 * a user follows, and the alerts on a user's own topics and comments. Every route acts for the
 * user of the body's session token.
 */
final class ForumLists {

    /** The backend's three top categories (方案, 症状, 综合), which the app names by id, and their groups. */
    private static final Map<String, String> TOP = Map.of(
            "5eb56d17b06cfe000695908f", "prescription",
            "5eb56d1723716500086e53b8", "symptom",
            "5eb56d189fb2ed0008d4b8e9", "synthesize");

    private ForumLists() {
    }

    static void register() {
        Forum.post("/bbs/topics/hot", (r, me) -> page(r, me, hot(), t -> true));
        Forum.post("/bbs/topics/my", (r, me) -> page(r, me, newest(), t -> t.author == me));
        Forum.post("/bbs/topics/mine", (r, me) -> page(r, me, newest(), t -> t.category.followers.contains(me.id)));
        Forum.post("/bbs/topics/fav", (r, me) -> page(r, me, newest(), t -> t.favs.contains(me.id)));
        Forum.post("/bbs/topics/category", (r, me) ->
                page(r, me, newest(), t -> t.category.id.equals(Server.str(r.body, "categoryId"))));
        Forum.post("/bbs/topics/top", (r, me) ->
                page(r, me, newest(), t -> t.category.group.equals(TOP.get(Server.str(r.body, "categoryId")))));
        Forum.post("/bbs/search", (r, me) -> {
            String word = Server.str(r.body, "keyword");
            if (word == null || word.isBlank()) {
                return Server.fail(0, "no keyword");
            }
            return page(r, me, newest(), t -> t.title.contains(word) || t.content.contains(word));
        });
        Forum.post("/bbs/topic/brief", (r, me) -> {
            Store.Topic t = Store.topics.get(Server.str(r.body, "topicId"));
            return t == null ? Server.fail(0, "no such topic") : Forum.topicAck(r, t, me);
        });
        Forum.post("/bbs/comment/get", (r, me) -> {
            Store.Comment c = Store.comments.get(Server.str(r.body, "commentId"));
            return c == null ? Server.fail(0, "no such comment") : data("comment", Forum.commentJson(c, me));
        });
        Forum.post("/bbs/category/get_like", (r, me) -> {
            List<Object> fav = new ArrayList<>();
            for (Store.Category c : Store.categories.values()) {
                if (c.followers.contains(me.id)) {
                    fav.add(Forum.categoryJson(c, me));
                }
            }
            return data("fav_category", fav);
        });
        Forum.post("/bbs/category/add_like", (r, me) -> follow(r, me, true));
        Forum.post("/bbs/category/del_like", (r, me) -> follow(r, me, false));
        Forum.post("/bbs/alert/count", (r, me) ->
                data("alerts", Store.alerts.stream().filter(a -> a.to == me && !a.read).count()));
        Forum.post("/bbs/alert/get", ForumLists::alerts);
    }

    /** Tells the owner of the content of something another user did to it. */
    static void alert(int type, Store.User to, Store.User from, String content, String topicId, String commentId) {
        if (to != from) {
            Store.alerts.add(new Store.Alert(type, to, from, content, topicId, commentId, Forum.now()));
        }
    }

    private static List<Store.Topic> newest() {
        List<Store.Topic> list = new ArrayList<>(Store.topics.values());
        Collections.reverse(list);
        return list;
    }

    private static List<Store.Topic> hot() {
        List<Store.Topic> list = newest();
        list.sort(Comparator.comparingInt((Store.Topic t) -> t.likes.size() + t.comments.size() + t.views).reversed());
        return list;
    }

    /** TopicListAck: the body's page (of pageCount) of the topics that pass. */
    private static Object page(Server.Request r, Store.User me, List<Store.Topic> topics, Predicate<Store.Topic> pass) {
        int page = Math.max(1, r.body.get("page").getAsInt());
        int count = r.body.get("pageCount").getAsInt();
        List<Object> list = new ArrayList<>();
        topics.stream().filter(pass).skip((long) (page - 1) * count).limit(count)
                .forEach(t -> list.add(Forum.topicJson(t, me, 1, 0)));
        return data("topics", list);
    }

    /** Follows the body's channel, or stops following it. */
    private static Object follow(Server.Request r, Store.User me, boolean on) {
        Store.Category c = Store.categories.get(Server.str(r.body, "categoryId"));
        if (c == null) {
            return Server.fail(0, "no such channel");
        }
        if (on) {
            c.followers.add(me.id);
        } else {
            c.followers.remove(me.id);
        }
        return Forum.ok();
    }

    /** AlertListAck: a page of my alerts, newest first; those sent are read from then on. */
    private static Object alerts(Server.Request r, Store.User me) {
        int page = Math.max(1, r.body.get("page").getAsInt());
        int count = r.body.get("pageCount").getAsInt();
        List<Store.Alert> mine = new ArrayList<>();
        for (int i = Store.alerts.size() - 1; i >= 0; i--) {
            if (Store.alerts.get(i).to == me) {
                mine.add(Store.alerts.get(i));
            }
        }
        List<Object> list = new ArrayList<>();
        mine.stream().skip((long) (page - 1) * count).limit(count).forEach(a -> {
            a.read = true;
            Map<String, Object> m = new LinkedHashMap<>(Map.of("type", a.type, "content", a.content,
                    "createdAt", a.createdAt, "topicId", a.topicId, "commentId", a.commentId));
            m.put("name", a.from.profileString("name")); // the profile's name or avatar may be unset
            m.put("avatar", a.from.profileString("avatar"));
            list.add(m);
        });
        return data("alert", list);
    }

    private static Map<String, Object> data(String name, Object value) {
        Map<String, Object> m = Forum.ok();
        m.put("data", Map.of(name, value));
        return m;
    }
}
