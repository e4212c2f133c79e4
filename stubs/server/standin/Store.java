// Stand-in for the app's backend, which can't be had: the in-memory data, empty at start.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** All state of the stand-in server. Guarded by LOCK; Server.stop() clears it. */
final class Store {

    static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        final String id;
        final String phone;
        /** Profile fields as the app names them (name, sex, avatar, birthdayTimestamp, ...). */
        final JsonObject profile = new JsonObject();
        String imToken;
        String inviteCode;
        String installationId;
        /** Set when a membership is paid: only by a test (Server.payVipOrder). */
        boolean vipPaid;
        /** ids of the forum authors this user follows */
        final Set<String> follows = new HashSet<>();
        /** Ids of the doctors who are my friends, and of those who asked to be. */
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> friendRequests = new LinkedHashSet<>();
        /** doctor id -> free chats used with that doctor */
        final Map<String, Integer> talksUsed = new HashMap<>();
        /** The medical record's prescription uses (its gene orders are the user's GeneOrders). */
        final List<PrescriptionUse> prescriptionUses = new ArrayList<>();
        /** health diary, newest first */
        final List<Diary> diaries = new ArrayList<>();
        /** my to-dos, oldest first, and the day (yyyy-MM-dd) of my last daily sign-in */
        final List<Todo> todos = new ArrayList<>();
        String signedInOn;

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
            profile.addProperty("avatar", "");
            profile.addProperty("isIdVerified", 0);
        }

        String profileString(String name) {
            return Server.str(profile, name);
        }
    }

    /** A health-diary entry; publish 1 lets the doctor see it; timestamp in seconds. */
    static final class Diary {
        final String id = randomHex(12);
        final String alert;
        final List<String> images;
        final int publish;
        final long timestamp;

        Diary(String alert, List<String> images, int publish, long timestamp) {
            this.alert = alert;
            this.images = images;
            this.publish = publish;
            this.timestamp = timestamp;
        }
    }

    /** A home banner or the advert, with the fields the app reads. */
    static final class Banner {
        final String title;
        final String image;
        final String url;

        Banner(String title, String image, String url) {
            this.title = title;
            this.image = image;
            this.url = url;
        }
    }

    /** One use of a prescription: its drugs (each as the record's drug row reads it) and side effects (name -> level). */
    static final class PrescriptionUse {
        final String id = randomHex(8);
        final String prescription;
        final String beginTime;
        final String nextTime;
        final JsonArray drugs;
        final Map<String, String> sideEffects;
        String recipeImage;
        String lastRemark;

        PrescriptionUse(String prescription, String beginTime, String nextTime, JsonArray drugs,
                        Map<String, String> sideEffects) {
            this.prescription = prescription;
            this.beginTime = beginTime;
            this.nextTime = nextTime;
            this.drugs = drugs;
            this.sideEffects = sideEffects;
        }
    }

    /** A to-do pushed to a user; body as the screen of its category reads it. */
    static final class Todo {
        final String pushId = randomHex(12);
        final String category;
        final String name;
        final String alert;
        final String patient;
        final JsonObject body;
        final long timestamp = System.currentTimeMillis() / 1000;
        int status;

        Todo(String category, String name, String alert, String patient, JsonObject body) {
            this.category = category;
            this.name = name;
            this.alert = alert;
            this.patient = patient;
            this.body = body;
        }
    }

    static final class Trial {
        final String title;
        final String url;
        final String province;
        final String source;
        final String cancer;
        /** What a gene result matches it by (a targeted drug, a gene), and its phase; null when none. */
        String drug;
        String gene;
        String phase;

        Trial(String title, String url, String province, String source, String cancer) {
            this.title = title;
            this.url = url;
            this.province = province;
            this.source = source;
            this.cancer = cancer;
        }
    }

    /** One regimen of a cancer, for a stage, in a group (a guideline version). */
    static final class Regimen {
        final String cancer;
        final String group;
        final String stage;
        final String name;
        final String tag;
        final String remark;

        Regimen(String cancer, String group, String stage, String name, String tag, String remark) {
            this.cancer = cancer;
            this.group = group;
            this.stage = stage;
            this.name = name;
            this.tag = tag;
            this.remark = remark;
        }
    }

    /**
     * A staging system of a cancer: type 1 one step, 2 TNM steps whose stage the server works out,
     * 3 a stage then one step.
     */
    static final class Staging {
        final String cancer;
        final String category;
        final String name;
        final int type;
        /** step (T, N, M, stage, ...) -> its options {key, value, click, indent}, in order */
        final Map<String, List<Map<String, Object>>> steps = new LinkedHashMap<>();
        /** the chosen keys, joined by "," -> {stage, remark} */
        final Map<String, String[]> stages = new HashMap<>();

        Staging(String cancer, String category, String name, int type) {
            this.cancer = cancer;
            this.category = category;
            this.name = name;
            this.type = type;
        }
    }

    static final class SideEffect {
        final String name;
        final List<String> treatments;
        final List<String> preventions;

        SideEffect(String name, List<String> treatments, List<String> preventions) {
            this.name = name;
            this.treatments = treatments;
            this.preventions = preventions;
        }
    }

    /** A forum channel; group is prescription, symptom or synthesize. */
    static final class Category {
        final String id = randomHex(12);
        final String group;
        final String name;
        /** ids of the users who follow the channel */
        final Set<String> followers = new HashSet<>();

        Category(String group, String name) {
            this.group = group;
            this.name = name;
        }
    }

    static final class Topic {
        final String id = randomHex(12);
        final User author;
        final Category category;
        String title;
        String content;
        List<String> images = new ArrayList<>();
        List<String> files = new ArrayList<>();
        String updated;
        int views;
        /** ids of the users who liked / favourited it */
        final Set<String> likes = new HashSet<>();
        final Set<String> favs = new HashSet<>();
        /** newest first */
        final List<Comment> comments = new ArrayList<>();

        Topic(User author, Category category) {
            this.author = author;
            this.category = category;
        }
    }

    static final class Comment {
        final String id = randomHex(12);
        final Topic topic;
        final User author;
        String content;
        List<String> images = new ArrayList<>();
        List<String> files = new ArrayList<>();
        String updated;
        /** ids of the users who liked it */
        final Set<String> likes = new HashSet<>();
        /** oldest first */
        final List<Reply> replies = new ArrayList<>();

        Comment(Topic topic, User author) {
            this.topic = topic;
            this.author = author;
        }
    }

    static final class Reply {
        final User author;
        final String content;
        final String updated;

        Reply(User author, String content, String updated) {
            this.author = author;
            this.content = content;
            this.updated = updated;
        }
    }

    static final class Report {
        final User user;
        final String topicId;
        final String commentId;
        final String reason;

        Report(User user, String topicId, String commentId, String reason) {
            this.user = user;
            this.topicId = topicId;
            this.commentId = commentId;
            this.reason = reason;
        }
    }

    /** Something another user did to my content; type as the app reads it (0 comment, 2 like, 3 reply). */
    static final class Alert {
        final int type;
        final User to;
        final User from;
        final String content;
        final String topicId;
        final String commentId;
        final String createdAt;
        boolean read;

        Alert(int type, User to, User from, String content, String topicId, String commentId, String createdAt) {
            this.type = type;
            this.to = to;
            this.from = from;
            this.content = content;
            this.topicId = topicId;
            this.commentId = commentId;
            this.createdAt = createdAt;
        }
    }

    static final class Doctor {
        final String id = randomHex(12);
        final String phone;
        final String name;
        final String inviteCode = inviteCode();
        /** Monthly or yearly fee (feeTime 1 or 2); "" for a doctor who charges nothing. */
        final String fee;
        final int feeTime;
        /** Chats a patient may have without paying, when the doctor charges. */
        final int freeTalks;
        /** Phones of the patients who asked to become friends. */
        final Set<String> friendRequests = new LinkedHashSet<>();
        /** The profile (Server.describeDoctor); "" and none until described. */
        String avatar = "";
        String hospital = "";
        String department = "";
        String title = "";
        String about = "";
        List<String> goodAt = List.of();

        Doctor(String phone, String name, String fee, int feeTime, int freeTalks) {
            this.phone = phone;
            this.name = name;
            this.fee = fee;
            this.feeTime = feeTime;
            this.freeTalks = freeTalks;
        }
    }

    /** A gene test order: the test bought, the sample type and loci chosen, the form as last posted. */
    static final class GeneOrder {
        final String gid = randomHex(8);
        final User user;
        final JsonObject test;
        final JsonObject form = new JsonObject();
        /** The day it was ordered, as the medical record shows it. */
        final String time = java.time.LocalDate.now().toString();
        /** Set when the order is paid; nothing pays yet. */
        boolean paid;

        GeneOrder(User user, JsonObject test) {
            this.user = user;
            this.test = test;
        }
    }

    static final Map<String, User> usersByPhone = new HashMap<>();
    /** session token -> user */
    static final Map<String, User> sessions = new HashMap<>();
    /** phone -> last SMS code made for it */
    static final Map<String, String> smsCodes = new HashMap<>();
    static final List<Trial> trials = new ArrayList<>();
    static final Map<String, Category> categories = new LinkedHashMap<>();
    /** oldest first */
    static final Map<String, Topic> topics = new LinkedHashMap<>();
    static final Map<String, Comment> comments = new HashMap<>();
    static final List<Report> reports = new ArrayList<>();
    /** oldest first */
    static final List<Alert> alerts = new ArrayList<>();
    /** kept (uploaded) file name -> its bytes */
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<String, Doctor> doctors = new LinkedHashMap<>();
    /** VIP order id -> the user who ordered */
    static final Map<String, User> vipOrders = new HashMap<>();
    /** The app's update record, as the update parser reads it (empty: none published). */
    static final Map<String, Object> update = new HashMap<>();
    /** cancer category -> its sub-types (cancerSon), in the order added */
    static final Map<String, List<String>> cancers = new LinkedHashMap<>();
    static final List<Regimen> regimens = new ArrayList<>();
    /** today's clinical-trial banners and the home advert (null: none) */
    static final List<Banner> banners = new ArrayList<>();
    static Banner advert;
    /** staging system name -> the system */
    static final Map<String, Staging> stagings = new LinkedHashMap<>();
    static final List<SideEffect> sideEffects = new ArrayList<>();
    /** mall drug id -> its fields as the app reads them */
    static final Map<String, Map<String, Object>> drugs = new HashMap<>();
    /** mall order id -> the order (OrderReq's fields, userId and the pay, shipping and order states); oldest first */
    static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** shipping address id -> the address as UserAddr reads it, with userId; oldest first */
    static final Map<String, JsonObject> addresses = new LinkedHashMap<>();
    /** region id -> {parent region id (null for a province), name}; oldest first */
    static final Map<String, String[]> regions = new LinkedHashMap<>();
    /** names of the mall's shipping methods */
    static final List<String> shipping = new ArrayList<>();
    /** user id -> the real-name check sent: name, id (number), front and back (image URLs) */
    static final Map<String, JsonObject> idChecks = new HashMap<>();
    /** Gene tests by id, with the fields the app reads */
    static final Map<String, JsonObject> geneTests = new LinkedHashMap<>();
    static final Map<String, GeneOrder> geneOrders = new LinkedHashMap<>();
    /** payment id -> the gene order it is for */
    static final Map<String, GeneOrder> genePayments = new HashMap<>();

    private Store() {
    }

    static void clear() {
        synchronized (LOCK) {
            usersByPhone.clear();
            sessions.clear();
            smsCodes.clear();
            trials.clear();
            categories.clear();
            topics.clear();
            comments.clear();
            reports.clear();
            alerts.clear();
            files.clear();
            doctors.clear();
            vipOrders.clear();
            update.clear();
            cancers.clear();
            regimens.clear();
            banners.clear();
            advert = null;
            stagings.clear();
            sideEffects.clear();
            drugs.clear();
            orders.clear();
            addresses.clear();
            regions.clear();
            shipping.clear();
            idChecks.clear();
            geneTests.clear();
            geneOrders.clear();
            genePayments.clear();
        }
    }

    /** The user whose session token is the body's "token", or null. */
    static User userByToken(JsonObject body) {
        String token = Server.str(body, "token");
        return token == null ? null : sessions.get(token);
    }

    static User userById(String id) {
        for (User u : usersByPhone.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    static User findOrCreateUser(String phone) {
        return usersByPhone.computeIfAbsent(phone, p -> new User(randomHex(12), p));
    }

    /** Starts a fresh session for the user and returns its token. */
    static String newSession(User user) {
        String token = randomHex(16);
        sessions.put(token, user);
        return token;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The doctor whose invite code the user signed up with, or null. */
    static Doctor boundDoctor(User user) {
        for (Doctor d : doctors.values()) {
            if (d.inviteCode.equals(user.inviteCode)) {
                return d;
            }
        }
        return null;
    }

    /** The category of a cancer sub-type, or null when it is none. */
    static String categoryOf(String son) {
        for (Map.Entry<String, List<String>> c : cancers.entrySet()) {
            if (c.getValue().contains(son)) {
                return c.getKey();
            }
        }
        return null;
    }

    /** Four upper-case letters, as InviteCodeActivity takes them. */
    static String inviteCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append((char) ('A' + RANDOM.nextInt(26)));
        }
        return sb.toString();
    }

    static String sixDigits() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }
}
