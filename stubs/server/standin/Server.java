// Stand-in for the app's backend, which can't be had: an in-process HTTP(S) server for tests.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import io.rong.imkit.RongIM;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Binds HTTPS 127.0.0.1:443 (api.service.example, api.example, api.leancloud.cn) and plain HTTP
 * 127.0.0.1:80 (bbs.example) and 127.0.0.1:8001 (msg.service.example). Requests are routed on
 * method and path; a route may also name a host, for paths two hosts share.
 */
public final class Server {

    /**
     * One request: its JSON body (empty object when there is none, or when it is multipart or an
     * image: then raw holds it) and where it came in.
     */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final JsonObject body;
        public final String contentType;
        public final byte[] raw;

        Request(String method, String host, String path, JsonObject body, String contentType, byte[] raw) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            this.contentType = contentType;
            this.raw = raw;
        }
    }

    /** Returns the object to send back as JSON. */
    public interface Handler {
        Object handle(Request request);
    }

    static final Gson GSON = new Gson();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final List<HttpServer> RUNNING = new ArrayList<>();
    /** Paths that answer HTTP 500 until the server stops (breakPath). */
    private static final Set<String> BROKEN = new HashSet<>();

    static {
        Account.register();
        Trials.register();
        Forum.register();
        ForumLists.register();
        Doctors.register();
        Treatment.register();
        Mall.register();
        Files.register();
        Mine.register();
        Gene.register();
        Todos.register();
        Home.register();
    }

    private Server() {
    }

    /** Adds a route; host null means any host. */
    static void route(String method, String host, String path, Handler handler) {
        ROUTES.put(key(method, host, path), handler);
    }

    static void post(String path, Handler handler) {
        route("POST", null, path, handler);
    }

    static void get(String path, Handler handler) {
        route("GET", null, path, handler);
    }

    private static String key(String method, String host, String path) {
        return method + " " + (host == null ? "*" : host) + " " + path;
    }

    public static synchronized void start() throws Exception {
        if (!RUNNING.isEmpty()) {
            return;
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            RUNNING.add(https);
            RUNNING.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
            RUNNING.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 8001), 0));
            for (HttpServer s : RUNNING) {
                s.createContext("/", Server::serve);
                s.start();
            }
        } catch (Exception e) {
            stop();
            throw e;
        }
    }

    public static synchronized void stop() {
        for (HttpServer s : RUNNING) {
            s.stop(0);
        }
        RUNNING.clear();
        Store.clear();
        synchronized (Store.LOCK) {
            BROKEN.clear();
        }
    }

    // ---- hooks for tests ----

    /**
     * Requests to this path (for a "/*" route, the path as sent) answer HTTP 500 from now on, so
     * the app's call gets no body.
     */
    public static void breakPath(String path) {
        synchronized (Store.LOCK) {
            BROKEN.add(path);
        }
    }

    /** The last SMS code made for this phone (the one the log shows), or null. */
    public static String lastSmsCode(String phone) {
        synchronized (Store.LOCK) {
            return Store.smsCodes.get(phone);
        }
    }

    /** Signs a user with this name in, as a finished login would, and returns the session token. */
    public static String signIn(String phone, String name) {
        return signIn(phone, name, null);
    }

    /** As signIn, for a user who signed up with the invite code of this doctor (null: none). */
    public static String signIn(String phone, String name, String doctorId) {
        synchronized (Store.LOCK) {
            Store.User user = Store.findOrCreateUser(phone);
            user.profile.addProperty("name", name);
            user.inviteCode = doctorId == null ? null : Store.doctors.get(doctorId).inviteCode;
            user.imToken = RongIM.tokenFor(user.id);
            return Store.newSession(user);
        }
    }

    /** The chat (IM) token of the last sign-in of the user with this phone, as login answers it. */
    public static String imToken(String phone) {
        synchronized (Store.LOCK) {
            return Store.usersByPhone.get(phone).imToken;
        }
    }

    /**
     * Adds a doctor and returns the id. fee "" charges nothing; otherwise feeTime 1 is per month,
     * 2 per year, and freeTalks chats are free before a patient must pay.
     */
    public static String addDoctor(String phone, String name, String fee, int feeTime, int freeTalks) {
        synchronized (Store.LOCK) {
            Store.Doctor d = new Store.Doctor(phone, name, fee, feeTime, freeTalks);
            Store.doctors.put(d.id, d);
            return d.id;
        }
    }

    /** Gives the doctor's profile: avatar URL, hospital, department, title, bio and specialties. */
    public static void describeDoctor(String doctorId, String avatar, String hospital, String department,
            String title, String about, String... goodAt) {
        synchronized (Store.LOCK) {
            Store.Doctor d = Store.doctors.get(doctorId);
            d.avatar = avatar;
            d.hospital = hospital;
            d.department = department;
            d.title = title;
            d.about = about;
            d.goodAt = List.of(goodAt);
        }
    }

    /** The payment provider's notice that the VIP order of the user with this phone is paid. */
    public static void payVipOrder(String phone) {
        synchronized (Store.LOCK) {
            Store.User user = Store.usersByPhone.get(phone);
            if (!Store.vipOrders.containsValue(user)) {
                throw new IllegalStateException("no VIP order to pay");
            }
            user.vipPaid = true;
        }
    }

    /** Whether the user with this phone has a paid VIP membership. */
    public static boolean vipPaid(String phone) {
        synchronized (Store.LOCK) {
            return Store.usersByPhone.get(phone).vipPaid;
        }
    }

    /** The doctor asks the user with this phone to become friends. */
    public static void requestFriend(String doctorId, String phone) {
        synchronized (Store.LOCK) {
            Store.findOrCreateUser(phone).friendRequests.add(doctorId);
        }
    }

    /** The doctor and the user with this phone are friends already. */
    public static void addFriend(String doctorId, String phone) {
        synchronized (Store.LOCK) {
            Store.findOrCreateUser(phone).friends.add(doctorId);
        }
    }

    /** Phones of the users who asked this doctor to become friends. */
    public static Set<String> friendRequestsTo(String doctorId) {
        synchronized (Store.LOCK) {
            return new HashSet<>(Store.doctors.get(doctorId).friendRequests);
        }
    }

    /** Adds a clinical trial; province and source (institution) are what the list filters on. */
    public static void addTrial(String title, String url, String province, String source, String cancer) {
        synchronized (Store.LOCK) {
            Store.trials.add(new Store.Trial(title, url, province, source, cancer));
        }
    }

    /** Adds a cancer category with its sub-types. */
    public static void addCancer(String category, String... sons) {
        synchronized (Store.LOCK) {
            Store.cancers.computeIfAbsent(category, c -> new ArrayList<>()).addAll(List.of(sons));
        }
    }

    /** Adds a regimen of a cancer for a stage, in a group (a guideline version). */
    public static void addRegimen(String cancer, String group, String stage, String name, String tag, String remark) {
        synchronized (Store.LOCK) {
            Store.regimens.add(new Store.Regimen(cancer, group, stage, name, tag, remark));
        }
    }

    /**
     * Adds a staging system of a cancer (type 1 one step, 2 TNM steps whose stage the server works
     * out, 3 a stage then one step); category is the title its result shows.
     */
    public static void addStaging(String cancer, String category, String name, int type) {
        synchronized (Store.LOCK) {
            Store.stagings.put(name, new Store.Staging(cancer, category, name, type));
        }
    }

    /** Adds an option to a step of a staging system; key "remark" is the step's note. */
    public static void addStageOption(String staging, String step, String key, String value) {
        synchronized (Store.LOCK) {
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("key", key);
            option.put("value", value);
            option.put("click", 1);
            option.put("indent", 0);
            Store.stagings.get(staging).steps.computeIfAbsent(step, s -> new ArrayList<>()).add(option);
        }
    }

    /** The stage (and its remark) that these chosen keys give in a TNM staging system. */
    public static void addStageResult(String staging, String stage, String remark, String... keys) {
        synchronized (Store.LOCK) {
            Store.stagings.get(staging).stages.put(String.join(",", keys), new String[] {stage, remark});
        }
    }

    /** Adds a side effect with its treatment and prevention measures. */
    public static void addSideEffect(String name, List<String> treatments, List<String> preventions) {
        synchronized (Store.LOCK) {
            Store.sideEffects.add(new Store.SideEffect(name, treatments, preventions));
        }
    }

    /** A profile field of the user with this phone (cancer, name, ...), or null. */
    public static String profileField(String phone, String name) {
        synchronized (Store.LOCK) {
            return Store.findOrCreateUser(phone).profileString(name);
        }
    }

    /** As addTrial, for a trial that a gene result matches by drug or gene (null: not by that), in a phase. */
    public static void addTrial(String title, String url, String province, String source, String cancer,
            String drug, String gene, String phase) {
        synchronized (Store.LOCK) {
            Store.Trial t = new Store.Trial(title, url, province, source, cancer);
            t.drug = drug;
            t.gene = gene;
            t.phase = phase;
            Store.trials.add(t);
        }
    }

    /** Adds a forum channel to a group (prescription, symptom or synthesize); returns its id. */
    public static String addForumCategory(String group, String name) {
        synchronized (Store.LOCK) {
            Store.Category c = new Store.Category(group, name);
            Store.categories.put(c.id, c);
            return c.id;
        }
    }

    /** Posts a topic as the user of this session token; returns its id. */
    public static String addTopic(String token, String categoryId, String title, String content, String... images) {
        synchronized (Store.LOCK) {
            return Forum.newTopic(Store.sessions.get(token), Store.categories.get(categoryId), title, content,
                    List.of(images)).id;
        }
    }

    /** Comments on a topic as the user of this session token; returns the comment's id. */
    public static String addComment(String token, String topicId, String content) {
        synchronized (Store.LOCK) {
            return Forum.newComment(Store.sessions.get(token), Store.topics.get(topicId), content).id;
        }
    }

    /** Likes a topic as the user of this session token. */
    public static void likeTopic(String token, String topicId) {
        synchronized (Store.LOCK) {
            Forum.like(Store.topics.get(topicId), Store.sessions.get(token));
        }
    }

    /** Adds a topic to the favourites of the user of this session token. */
    public static void favTopic(String token, String topicId) {
        synchronized (Store.LOCK) {
            Store.topics.get(topicId).favs.add(Store.sessions.get(token).id);
        }
    }

    /** Replies to a comment as the user of this session token. */
    public static void addReply(String token, String commentId, String content) {
        synchronized (Store.LOCK) {
            Forum.reply(Store.comments.get(commentId), Store.sessions.get(token), content);
        }
    }

    /** Every topic, oldest first, as a reader without a session sees it, with all its comments. */
    public static List<JsonObject> topics() {
        synchronized (Store.LOCK) {
            List<JsonObject> list = new ArrayList<>();
            for (Store.Topic t : Store.topics.values()) {
                list.add(GSON.toJsonTree(Forum.topicJson(t, null, 1, Integer.MAX_VALUE)).getAsJsonObject());
            }
            return list;
        }
    }

    /** The reports made so far, each as {userId, topicId, commentId, reason}. */
    public static List<JsonObject> reports() {
        synchronized (Store.LOCK) {
            List<JsonObject> list = new ArrayList<>();
            for (Store.Report r : Store.reports) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", r.user.id);
                o.addProperty("topicId", r.topicId);
                o.addProperty("commentId", r.commentId);
                o.addProperty("reason", r.reason);
                list.add(o);
            }
            return list;
        }
    }

    /** Pushes a to-do of this category to the user with this phone; body is its JSON. Returns the push id. */
    public static String pushTodo(String phone, String category, String name, String body) {
        synchronized (Store.LOCK) {
            Store.User user = Store.findOrCreateUser(phone);
            Store.Todo t = new Store.Todo(category, name, name, user.id, new JsonParser().parse(body).getAsJsonObject());
            user.todos.add(t);
            return t.pushId;
        }
    }

    /** Pushes a follow-up to-do whose tasks are these items (each without a photo yet); returns the push id. */
    public static String addFollowUp(String phone, String name, String... items) {
        JsonArray list = new JsonArray();
        for (String item : items) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.randomHex(8));
            o.addProperty("item", item);
            o.addProperty("time", "");
            o.addProperty("image", "");
            list.add(o);
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return pushTodo(phone, Todos.FOLLOW_UP, name, body.toString());
    }

    /** The to-do with this push id as the app reads it (status, body, ...), or null. */
    public static JsonObject todo(String phone, String pushId) {
        synchronized (Store.LOCK) {
            Store.Todo t = Todos.todo(Store.findOrCreateUser(phone), pushId);
            return t == null ? null : GSON.toJsonTree(Todos.merge(new LinkedHashMap<>(), t)).getAsJsonObject();
        }
    }

    /** Adds a drug to the mall and returns its id; price 0 leaves it unpriced, url is its buy link. */
    public static String addDrug(String tradeName, String commonName, String vendor, float price, String url) {
        synchronized (Store.LOCK) {
            Map<String, Object> d = Mall.newDrug(tradeName, commonName, vendor, price, url);
            Store.drugs.put((String) d.get("id"), d);
            return (String) d.get("id");
        }
    }

    /** Adds a region under this parent region (null: a province) and returns its id. */
    public static String addRegion(String parentId, String name) {
        synchronized (Store.LOCK) {
            String id = Store.randomHex(6);
            Store.regions.put(id, new String[] {parentId, name});
            return id;
        }
    }

    /** Gives the user of this session token a shipping address in this street (a region id) and the regions above it. */
    public static void addAddress(String token, String name, String phone, String streetId, String detail) {
        synchronized (Store.LOCK) {
            JsonObject body = new JsonObject();
            body.addProperty("name", name);
            body.addProperty("mobilePhone", phone);
            body.addProperty("address", detail);
            String id = streetId;
            for (String level : List.of("street", "district", "city", "province")) {
                body.addProperty(level + "Id", id);
                id = Store.regions.get(id)[0];
            }
            Mall.saveAddress(new Request("POST", null, "", body, null, null), Store.sessions.get(token), new JsonObject());
        }
    }

    /** Adds a shipping method to the mall. */
    public static void addShipping(String name) {
        synchronized (Store.LOCK) {
            Store.shipping.add(name);
        }
    }

    /** Whether this session token still signs a user in. */
    public static boolean isSignedIn(String token) {
        synchronized (Store.LOCK) {
            return Store.sessions.containsKey(token);
        }
    }

    /**
     * Gives the user of this session token an order of goodsName (a bought drug's trade name) in
     * these states; payStatus 1 is paid, shippingStatus 1 shipped, orderStatus 1 done. Returns its id.
     */
    public static String addOrder(String token, String goodsName, int number, double amount,
            int payStatus, int shippingStatus, int orderStatus) {
        synchronized (Store.LOCK) {
            JsonObject req = new JsonObject();
            for (String member : List.of("consignee", "mobile", "province", "city", "district", "street",
                    "address", "goods_image", "inv_payee")) {
                req.addProperty(member, "");
            }
            req.addProperty("goods_name", goodsName);
            req.addProperty("goods_number", number);
            req.addProperty("goods_amount", amount);
            req.addProperty("goods_price", amount / number);
            JsonObject o = Mall.newOrder(Store.sessions.get(token), req);
            o.addProperty("pay_status", payStatus);
            o.addProperty("shipping_status", shippingStatus);
            o.addProperty("order_status", orderStatus);
            return o.get("objectId").getAsString();
        }
    }

    /** The orders of the user with this phone, oldest first. */
    public static List<JsonObject> orders(String phone) {
        synchronized (Store.LOCK) {
            return Mall.ofUser(Store.orders, Store.usersByPhone.get(phone));
        }
    }

    /** The addresses of the user with this phone, oldest first. */
    public static List<JsonObject> addresses(String phone) {
        synchronized (Store.LOCK) {
            return Mall.ofUser(Store.addresses, Store.usersByPhone.get(phone));
        }
    }

    /** The real-name check the user with this phone sent (name, id, front, back), or null. */
    public static JsonObject idCheck(String phone) {
        synchronized (Store.LOCK) {
            JsonObject check = Store.idChecks.get(Store.usersByPhone.get(phone).id);
            return check == null ? null : check.deepCopy();
        }
    }

    /** The review passes the real-name check of the user with this phone (isIdVerified 2). */
    public static void passIdCheck(String phone) {
        synchronized (Store.LOCK) {
            Store.usersByPhone.get(phone).profile.addProperty("isIdVerified", 2);
        }
    }

    /**
     * Records a use of this prescription for the user with this phone: drugs a JSON array of the
     * record's drug rows (name, route, trueDosage, unit2, time, interval, remark1, remark2), side
     * effects name -> level, the recipe photo's URL (or null) and the last remark; returns its pid.
     */
    public static String addPrescriptionUse(String phone, String prescription, String beginTime, String nextTime,
            String drugs, Map<String, String> sideEffects, String recipeImage, String lastRemark) {
        synchronized (Store.LOCK) {
            Store.PrescriptionUse p = new Store.PrescriptionUse(prescription, beginTime, nextTime,
                    new JsonParser().parse(drugs).getAsJsonArray(), sideEffects);
            p.recipeImage = recipeImage;
            p.lastRemark = lastRemark;
            Store.findOrCreateUser(phone).prescriptionUses.add(p);
            return p.id;
        }
    }

    /** The user with this phone orders the gene test with this id (addGeneTest), as buying it from its page does. */
    public static void addGeneOrder(String phone, String testId) {
        synchronized (Store.LOCK) {
            Store.GeneOrder order = new Store.GeneOrder(Store.findOrCreateUser(phone), Store.geneTests.get(testId));
            Store.geneOrders.put(order.gid, order);
        }
    }

    /** Publishes version versionCode (versionName) of the app, with its update log, as the update record. */
    public static void setUpdate(int versionCode, String versionName, String updateLog) {
        synchronized (Store.LOCK) {
            Store.update.put("hasUpdate", true);
            Store.update.put("versionCode", versionCode);
            Store.update.put("versionName", versionName);
            Store.update.put("updateLog", updateLog);
            Store.update.put("apkUrl", "https://api.service.example/apk/patient-" + versionName + ".apk");
        }
    }

    /**
     * Adds a gene test, given as JSON with the fields the app reads (name, image, cancer, price,
     * condition, genes, sampleTypeList, geneLocus, mustFields, ...); returns its id.
     */
    public static String addGeneTest(String json) {
        synchronized (Store.LOCK) {
            JsonObject test = new JsonParser().parse(json).getAsJsonObject();
            test.addProperty("id", Store.randomHex(12));
            if (!test.has("geneLocus")) {
                test.add("geneLocus", new JsonObject());
            }
            Store.geneTests.put(Server.str(test, "id"), test);
            return Server.str(test, "id");
        }
    }

    /** Sets these members (a JSON object) of the gene order's form, as if posted earlier. */
    public static void fillGeneOrder(String gid, String json) {
        synchronized (Store.LOCK) {
            JsonObject form = Store.geneOrders.get(gid).form;
            new JsonParser().parse(json).getAsJsonObject().entrySet().forEach(e -> form.add(e.getKey(), e.getValue()));
        }
    }

    /** Every gene order, oldest first: its form as last posted, and paid (true or false). */
    public static List<JsonObject> geneOrders() {
        synchronized (Store.LOCK) {
            List<JsonObject> list = new ArrayList<>();
            for (Store.GeneOrder o : Store.geneOrders.values()) {
                JsonObject form = o.form.deepCopy();
                form.addProperty("paid", o.paid);
                list.add(form);
            }
            return list;
        }
    }

    /** Adds a banner of today's clinical trial to the home tab. */
    public static void addBanner(String title, String image, String url) {
        synchronized (Store.LOCK) {
            Store.banners.add(new Store.Banner(title, image, url));
        }
    }

    /** Sets the home tab's advert. */
    public static void setAdvert(String title, String image, String url) {
        synchronized (Store.LOCK) {
            Store.advert = new Store.Banner(title, image, url);
        }
    }

    /** Writes a health-diary entry, now, as the user of this session token. */
    public static void addDiary(String token, String alert, String... images) {
        synchronized (Store.LOCK) {
            Store.sessions.get(token).diaries.add(0, new Store.Diary(alert, List.of(images), 0,
                    System.currentTimeMillis() / 1000));
        }
    }

    // ---- plumbing ----

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("net.dir") + "/server.p12")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            String path = ex.getRequestURI().getPath();
            System.out.println("[standin] " + method + " " + host + " " + path);

            byte[] raw = ex.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            int status = 200;
            Object reply;
            JsonObject body = null;
            try {
                boolean multipart = type != null && (type.startsWith("multipart/") || type.startsWith("image/"));
                JsonElement parsed = text.isBlank() || multipart ? new JsonObject() : new JsonParser().parse(text);
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                body = null;
            }
            Handler h = ROUTES.get(key(method, host, path));
            if (h == null) {
                h = ROUTES.get(key(method, null, path));
            }
            if (h == null) { // a route ending in "/*" takes any last segment
                h = ROUTES.get(key(method, null, path.substring(0, path.lastIndexOf('/') + 1) + "*"));
            }
            if (h == null) {
                status = 404;
                reply = fail(0, "no route " + method + " " + path);
            } else if (isBroken(path)) {
                status = 500;
                reply = fail(0, "broken by a test");
            } else if (body == null) {
                status = 400;
                reply = fail(0, "body is not a JSON object");
            } else {
                synchronized (Store.LOCK) {
                    reply = h.handle(new Request(method, host, path, body, type, raw));
                }
            }
            if (reply instanceof byte[]) { // a kept file
                send(ex, status, Files.type(path), (byte[]) reply);
            } else {
                send(ex, status, GSON.toJson(reply));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, GSON.toJson(fail(0, String.valueOf(t))));
            } catch (Exception ignored) {
                // connection is gone
            }
        } finally {
            ex.close();
        }
    }

    private static boolean isBroken(String path) {
        synchronized (Store.LOCK) {
            return BROKEN.contains(path);
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws Exception {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- reply helpers for route files ----

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", 1);
        return m;
    }

    static Map<String, Object> fail(int code, String error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", code);
        if (error != null) {
            m.put("error", error);
        }
        return m;
    }

    /** Reply for a missing, unknown or ended session. */
    static Map<String, Object> badToken() {
        return fail(-1, "unknown or expired token");
    }

    /** A string member of the body, or null when absent or JSON null. */
    static String str(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
