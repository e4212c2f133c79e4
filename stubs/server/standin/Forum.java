// Stand-in for the app's backend, which can't be had: the forum routes and the image upload.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Topics, comments, replies, channels and reports (host api.example), and the image upload of
 * Constant.BASE. Every JSON route acts for the user of the body's session token.
 */
final class Forum {

    interface UserHandler {
        Object handle(Server.Request r, Store.User me);
    }

    private Forum() {
    }

    static void register() {
        post("/bbs/topic/detail", (r, me) -> {
            Store.Topic t = Store.topics.get(Server.str(r.body, "topicId"));
            if (t == null) {
                return Server.fail(0, "no such topic");
            }
            t.views++;
            return topicAck(r, t, me);
        });
        post("/bbs/topic/like", (r, me) -> onTopic(r, me, t -> like(t, me)));
        post("/bbs/topic/add_fav", (r, me) -> onTopic(r, me, t -> t.favs.add(me.id)));
        post("/bbs/topic/remove_fav", (r, me) -> onTopic(r, me, t -> t.favs.remove(me.id)));
        post("/bbs/user/like", Forum::followAuthor);
        post("/bbs/topic/new", (r, me) -> {
            Store.Category c = Store.categories.get(Server.str(r.body, "categoryId"));
            if (c == null || blank(r.body, "title") || blank(r.body, "content")) {
                return Server.fail(0, "a channel, a title and content are needed");
            }
            Store.Topic t = newTopic(me, c, Server.str(r.body, "title"), Server.str(r.body, "content"),
                    strings(r.body, "images"));
            t.files = strings(r.body, "files");
            return topicAck(r, t, me);
        });
        post("/bbs/topic/modify", (r, me) -> {
            Store.Topic t = Store.topics.get(Server.str(r.body, "topicId"));
            if (t == null || t.author != me || blank(r.body, "title") || blank(r.body, "content")) {
                return Server.fail(0, "not your topic, or no title or content");
            }
            t.title = Server.str(r.body, "title");
            t.content = Server.str(r.body, "content");
            t.images = strings(r.body, "images");
            t.files = strings(r.body, "files");
            t.updated = now();
            return topicAck(r, t, me);
        });
        post("/bbs/comment/new", (r, me) -> {
            Store.Topic t = Store.topics.get(Server.str(r.body, "topicId"));
            if (t == null || blank(r.body, "content")) {
                return Server.fail(0, "no such topic, or no content");
            }
            Store.Comment c = newComment(me, t, Server.str(r.body, "content"));
            c.images = strings(r.body, "images");
            c.files = strings(r.body, "files");
            return topicAck(r, t, me);
        });
        post("/bbs/topic/new_reply", (r, me) -> {
            Store.Comment c = reply(r, me);
            return c == null ? Server.fail(0, "no such comment, or no content") : topicAck(r, c.topic, me);
        });
        post("/bbs/comment/new_reply", (r, me) -> {
            Store.Comment c = reply(r, me);
            return c == null ? Server.fail(0, "no such comment, or no content") : replyAck(c);
        });
        post("/bbs/comment/like", (r, me) -> {
            Store.Comment c = Store.comments.get(Server.str(r.body, "commentId"));
            if (c == null) {
                return Server.fail(0, "no such comment");
            }
            c.likes.add(me.id);
            return ok();
        });
        post("/bbs/comment/get_reply", (r, me) -> {
            Store.Comment c = Store.comments.get(Server.str(r.body, "commentId"));
            return c == null ? Server.fail(0, "no such comment") : replyAck(c);
        });
        post("/bbs/comment/modify", (r, me) -> {
            Store.Comment c = Store.comments.get(Server.str(r.body, "commentId"));
            if (c == null || c.author != me || blank(r.body, "content")) {
                return Server.fail(0, "not your comment, or no content");
            }
            c.content = Server.str(r.body, "content");
            c.images = strings(r.body, "images");
            c.files = strings(r.body, "files");
            c.updated = now();
            return topicAck(r, c.topic, me);
        });
        post("/bbs/comment/delete", (r, me) -> {
            Store.Comment c = Store.comments.get(Server.str(r.body, "commentId"));
            if (c == null || c.author != me) {
                return Server.fail(0, "not your comment");
            }
            c.topic.comments.remove(c);
            Store.comments.remove(c.id);
            return topicAck(r, c.topic, me);
        });
        post("/bbs/report", (r, me) -> {
            String topicId = Server.str(r.body, "topicId");
            String commentId = Server.str(r.body, "commentId");
            if (blank(r.body, "reason") || !Store.topics.containsKey(topicId) && !Store.comments.containsKey(commentId)) {
                return Server.fail(0, "no reason, or nothing known to report");
            }
            Store.reports.add(new Store.Report(me, topicId, commentId, Server.str(r.body, "reason")));
            return ok();
        });
        post("/bbs/category/patient", Forum::patientCategories);
        Server.post("/bbs/upload/image", Forum::upload);
    }

    /** Registers a JSON route that answers badToken unless the body's token has a session. */
    static void post(String path, UserHandler handler) {
        Server.post(path, r -> {
            Store.User me = Store.userByToken(r.body);
            return me == null ? Server.badToken() : handler.handle(r, me);
        });
    }

    static Store.Topic newTopic(Store.User author, Store.Category category, String title, String content,
            List<String> images) {
        Store.Topic t = new Store.Topic(author, category);
        t.title = title;
        t.content = content;
        t.images = new ArrayList<>(images);
        t.updated = now();
        Store.topics.put(t.id, t);
        return t;
    }

    static Store.Comment newComment(Store.User author, Store.Topic topic, String content) {
        Store.Comment c = new Store.Comment(topic, author);
        c.content = content;
        c.updated = now();
        topic.comments.add(0, c);
        Store.comments.put(c.id, c);
        ForumLists.alert(0, topic.author, author, content, topic.id, c.id);
        return c;
    }

    /** The user likes the topic; its author hears of the first like. */
    static void like(Store.Topic t, Store.User me) {
        if (t.likes.add(me.id)) {
            ForumLists.alert(2, t.author, me, "", t.id, "");
        }
    }

    /** Changes the body's topic for the user and answers Ack. */
    private static Object onTopic(Server.Request r, Store.User me, java.util.function.Consumer<Store.Topic> change) {
        Store.Topic t = Store.topics.get(Server.str(r.body, "topicId"));
        if (t == null) {
            return Server.fail(0, "no such topic");
        }
        change.accept(t);
        return ok();
    }

    /** Follows the body's userId, or stops following them; data.isLikeUser tells which. */
    private static Object followAuthor(Server.Request r, Store.User me) {
        Store.User author = Store.userById(Server.str(r.body, "userId"));
        if (author == null || author == me) {
            return Server.fail(0, "no such author");
        }
        if (!me.follows.remove(author.id)) {
            me.follows.add(author.id);
        }
        Map<String, Object> m = ok();
        m.put("data", Map.of("isLikeUser", flag(me.follows.contains(author.id))));
        return m;
    }

    /** Adds the body's content as a reply to the body's comment; null when either is missing. */
    private static Store.Comment reply(Server.Request r, Store.User me) {
        Store.Comment c = Store.comments.get(Server.str(r.body, "commentId"));
        if (c == null || blank(r.body, "content")) {
            return null;
        }
        reply(c, me, Server.str(r.body, "content"));
        return c;
    }

    static void reply(Store.Comment c, Store.User me, String content) {
        c.replies.add(new Store.Reply(me, content, now()));
        ForumLists.alert(3, c.author, me, content, c.topic.id, c.id);
    }

    /** The channels by group, and those the user follows (fav, favIds). */
    private static Object patientCategories(Server.Request r, Store.User me) {
        Map<String, List<Object>> data = new LinkedHashMap<>();
        for (String key : new String[] {"fav", "favIds", "prescription", "symptom", "synthesize"}) {
            data.put(key, new ArrayList<>());
        }
        for (Store.Category c : Store.categories.values()) {
            boolean fav = c.followers.contains(me.id);
            Map<String, Object> m = categoryJson(c, me);
            data.get(c.group).add(m);
            if (fav) {
                data.get("fav").add(m);
                data.get("favIds").add(c.id);
            }
        }
        Map<String, Object> m = ok();
        m.put("data", data);
        return m;
    }

    static Map<String, Object> categoryJson(Store.Category c, Store.User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("name", c.name);
        m.put("is_fav", flag(c.followers.contains(me.id)));
        return m;
    }

    /** Keeps the multipart part "image" and answers its URL in data.url. */
    static Object upload(Server.Request r) {
        byte[] image = part(r, "image");
        if (image == null || image.length == 0) {
            return Server.fail(0, "no image part");
        }
        Map<String, Object> m = ok();
        m.put("data", Map.of("url", Files.keep(image, "image.jpg")));
        return m;
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    static byte[] part(Server.Request r, String name) {
        int at = r.contentType == null ? -1 : r.contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "\r\n--" + r.contentType.substring(at + "boundary=".length());
        String body = "\r\n" + new String(r.raw, StandardCharsets.ISO_8859_1);
        for (int start = body.indexOf(boundary); start >= 0; ) {
            int next = body.indexOf(boundary, start + boundary.length());
            int head = body.indexOf("\r\n\r\n", start + boundary.length());
            if (next < 0 || head < 0 || head > next) {
                return null;
            }
            if (body.substring(start, head).contains("name=\"" + name + "\"")) {
                return body.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = next;
        }
        return null;
    }

    // ---- replies ----

    static Map<String, Object> ok() {
        Map<String, Object> m = Server.ok();
        m.put("status", 0);
        return m;
    }

    /** TopicAck: the topic with the page of comments the body asks for (page 1 of 30 by default). */
    static Object topicAck(Server.Request r, Store.Topic t, Store.User me) {
        int page = r.body.has("page") ? r.body.get("page").getAsInt() : 1;
        int pageCount = r.body.has("pageCount") ? r.body.get("pageCount").getAsInt() : 30;
        Map<String, Object> m = ok();
        m.put("data", Map.of("topic", topicJson(t, me, page, pageCount)));
        return m;
    }

    private static Object replyAck(Store.Comment c) {
        List<Object> replies = new ArrayList<>();
        for (Store.Reply reply : c.replies) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatar", reply.author.profileString("avatar"));
            m.put("user", reply.author.profileString("name"));
            m.put("updated", reply.updated);
            m.put("content", reply.content);
            replies.add(m);
        }
        Map<String, Object> m = ok();
        m.put("data", Map.of("reply", replies));
        return m;
    }

    /** A topic as the user me (null: nobody) sees it, with one page of its comments. */
    static Map<String, Object> topicJson(Store.Topic t, Store.User me, int page, int pageCount) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("category", t.category.id);
        m.put("categoryName", t.category.name);
        m.put("title", t.title);
        m.put("content", t.content);
        m.put("userId", t.author.id);
        m.put("author", t.author.profileString("name"));
        m.put("avatar", t.author.profileString("avatar"));
        m.put("isMine", flag(t.author == me));
        m.put("isFovorite", flag(me != null && t.favs.contains(me.id)));
        m.put("isLike", flag(me != null && t.likes.contains(me.id)));
        m.put("isFavAuthor", flag(me != null && me.follows.contains(t.author.id)));
        m.put("likes", t.likes.size());
        m.put("comments", t.comments.size());
        m.put("views", t.views);
        m.put("updated", t.updated);
        m.put("images", t.images);
        m.put("files", t.files);
        int from = (int) Math.min(t.comments.size(), (long) (page - 1) * pageCount);
        int to = (int) Math.min(t.comments.size(), (long) from + pageCount);
        List<Object> comments = new ArrayList<>();
        for (Store.Comment c : t.comments.subList(from, to)) {
            comments.add(commentJson(c, me));
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("page", page);
        comment.put("pageCount", pageCount);
        comment.put("count", t.comments.size());
        comment.put("comments", comments);
        m.put("comment", comment);
        return m;
    }

    static Map<String, Object> commentJson(Store.Comment c, Store.User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("userId", c.author.id);
        m.put("userName", c.author.profileString("name"));
        m.put("userAvatar", c.author.profileString("avatar"));
        m.put("content", c.content);
        m.put("updated", c.updated);
        m.put("images", c.images);
        m.put("files", c.files);
        m.put("isMine", flag(c.author == me));
        m.put("likes", c.likes.size());
        m.put("isLike", flag(me != null && c.likes.contains(me.id)));
        m.put("replies", c.replies.size());
        if (!c.replies.isEmpty()) {
            Store.Reply last = c.replies.get(c.replies.size() - 1);
            m.put("reply", last.content);
            m.put("replyUser", last.author.profileString("name"));
        }
        return m;
    }

    // ---- reading the body ----

    private static boolean blank(JsonObject body, String name) {
        String s = Server.str(body, name);
        return s == null || s.isBlank();
    }

    static List<String> strings(JsonObject body, String name) {
        List<String> list = new ArrayList<>();
        JsonElement e = body.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsString());
            }
        }
        return list;
    }

    static int flag(boolean b) {
        return b ? 1 : 0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
