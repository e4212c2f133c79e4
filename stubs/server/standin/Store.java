// Stand-in for the app's backend, which can't be had: the in-memory data, empty at start.
package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        /** Set when a membership is paid; nothing pays yet. */
        boolean vipPaid;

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

    static final class Trial {
        final String title;
        final String url;
        final String province;
        final String source;
        final String cancer;

        Trial(String title, String url, String province, String source, String cancer) {
            this.title = title;
            this.url = url;
            this.province = province;
            this.source = source;
            this.cancer = cancer;
        }
    }

    static final Map<String, User> usersByPhone = new HashMap<>();
    /** session token -> user */
    static final Map<String, User> sessions = new HashMap<>();
    /** phone -> last SMS code made for it */
    static final Map<String, String> smsCodes = new HashMap<>();
    static final List<Trial> trials = new ArrayList<>();

    private Store() {
    }

    static void clear() {
        synchronized (LOCK) {
            usersByPhone.clear();
            sessions.clear();
            smsCodes.clear();
            trials.clear();
        }
    }

    /** The user whose session token is the body's "token", or null. */
    static User userByToken(JsonObject body) {
        String token = Server.str(body, "token");
        return token == null ? null : sessions.get(token);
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

    static String sixDigits() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }
}
