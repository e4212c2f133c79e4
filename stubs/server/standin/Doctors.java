// Stand-in for the app's backend, which can't be had: doctors, friends and the paid-chat flag.
package standin;

import static standin.Forum.post;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Doctors are made by tests (Server.addDoctor); patients find, befriend, invite and chat with them. */
final class Doctors {

    private Doctors() {
    }

    static void register() {
        post("/api/0.1/searchUser", (r, u) -> profile(u, byPhone(Server.str(r.body, "mobilePhone"))));
        post("/api/0.1/getUserInfo", (r, u) -> profile(u, Store.doctors.get(Server.str(r.body, "friendId"))));
        // the QR code's link ends with the doctor's id
        post("/api/0.1/getUserInfo/*", (r, u) -> profile(u, Store.doctors.get(r.path.substring(r.path.lastIndexOf('/') + 1))));
        post("/api/0.1/getFriendList", (r, u) -> list("医生".equals(Server.str(r.body, "category")) ? u.friends : List.of()));
        post("/api/0.1/getFriendRequest", (r, u) -> list(u.friendRequests));
        post("/api/0.1/agreeFriendRequest", (r, u) -> {
            String id = Server.str(r.body, "friendId");
            if (!u.friendRequests.remove(id)) {
                return Server.fail(0, "no request from this doctor");
            }
            u.friends.add(id);
            return Server.ok();
        });
        post("/api/0.1/addFriend", (r, u) -> {
            Store.Doctor d = Store.doctors.get(Server.str(r.body, "friendId"));
            if (d == null) {
                return Server.fail(0, "no such doctor");
            }
            d.friendRequests.add(u.phone);
            return Server.ok();
        });
        post("/api/0.1/removeFriend", (r, u) -> u.friends.remove(Server.str(r.body, "friendId"))
                ? Server.ok() : Server.fail(0, "not a friend"));
        post("/api/0.1/getUserById", (r, u) -> talk(u, Server.str(r.body, "id"), false));
        post("/api/3.0/talkTo", (r, u) -> talk(u, Server.str(r.body, "id"), true));
        post("/api/2.0/inviteMyDoctor", Doctors::inviteMyDoctor);
    }

    static Store.Doctor byPhone(String phone) {
        for (Store.Doctor d : Store.doctors.values()) {
            if (d.phone.equals(phone)) {
                return d;
            }
        }
        return null;
    }

    /** The doctor's profile; status 1 when a friend. An unknown doctor gets success 1 without id. */
    static Object profile(Store.User user, Store.Doctor d) {
        Map<String, Object> m = Server.ok();
        if (d == null) {
            m.put("error", "no such doctor");
            return m;
        }
        m.put("id", d.id);
        m.put("name", d.name);
        m.put("avatar", d.avatar);
        m.put("hospital", d.hospital);
        m.put("department", d.department);
        m.put("title", d.title);
        m.put("goodAt", d.goodAt);
        m.put("about", d.about);
        m.put("status", user.friends.contains(d.id) ? 1 : 0);
        return m;
    }

    private static Object list(Iterable<String> doctorIds) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : doctorIds) {
            Store.Doctor d = Store.doctors.get(id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", d.id);
            item.put("name", d.name);
            item.put("avatar", d.avatar);
            list.add(item);
        }
        Map<String, Object> m = Server.ok();
        m.put("list", list);
        return m;
    }

    /**
     * talk 1 when the doctor charges nothing or the user paid this doctor's membership. Otherwise
     * a free chat left gives talk 1 with msg asking to spend it, which talkTo (spend) does; none
     * left gives talk 0.
     */
    private static Object talk(Store.User user, String doctorId, boolean spend) {
        Store.Doctor d = Store.doctors.get(doctorId);
        if (d == null) {
            return Server.fail(0, "no such doctor");
        }
        Map<String, Object> m = Server.ok();
        m.put("uid", d.id);
        m.put("name", d.name);
        m.put("avatar", d.avatar);
        m.put("msg", "");
        int left = d.freeTalks - user.talksUsed.getOrDefault(d.id, 0);
        if (d.fee.isEmpty() || user.vipPaid && Store.boundDoctor(user) == d) {
            m.put("talk", 1);
        } else if (left > 0) {
            m.put("talk", 1);
            if (spend) {
                user.talksUsed.put(d.id, d.freeTalks - left + 1);
            } else {
                m.put("msg", "医生设置了付费咨询服务，您还有" + left + "次免费咨询，发送将扣除一次");
            }
        } else {
            m.put("talk", 0);
        }
        return m;
    }

    /** A doctor already here is shown; anyone else gets the invitation by SMS (the log here). */
    private static Object inviteMyDoctor(Server.Request r, Store.User user) {
        String phone = Server.str(r.body, "mobilePhone");
        String name = Server.str(r.body, "name");
        if (phone == null || !phone.matches(Account.PHONE_REGEX) || name == null || name.isEmpty()) {
            return Server.fail(0, "invalid mobilePhone or name");
        }
        Store.Doctor d = byPhone(phone);
        if (d != null) {
            return profile(user, d);
        }
        System.out.println("[standin] SMS invitation to " + name + " " + phone + " from " + user.phone);
        Map<String, Object> m = Server.ok();
        m.put("message", "已向" + name + "发送邀请短信");
        return m;
    }
}
