// Stand-in for the app's backend, which can't be had: sign-in, profile and account routes.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.rong.imkit.RongIM;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Sign-in by SMS code or phone, the patient profile, membership state, push id and logout. */
final class Account {

    static final String PHONE_REGEX = "^1\\d{10}$";

    /** Profile keys the client may not set through patientUserInfo. */
    private static final Set<String> SERVER_OWNED = Set.of("token", "success", "id", "mobilePhone", "isIdVerified");

    private Account() {
    }

    static void register() {
        Server.get("/api/4.0/phoneRegEx", r -> {
            Map<String, Object> m = Server.ok();
            m.put("phoneRegEx", PHONE_REGEX);
            return m;
        });
        Server.post("/api/0.1/requestSmsCode", Account::requestSmsCode);
        Server.post("/api/0.1/verifyPhone", Account::verifyPhone);
        Server.post("/api/patient/loginByPhone", Account::loginByPhone);
        Server.post("/api/0.1/patientUserInfo", Account::patientUserInfo);
        Server.post("/api/0.1/getVipPay", Account::getVipPay);
        Server.post("/api/0.1/aliPay", Account::vipOrder);
        Server.post("/api/0.1/wxPay", Account::vipOrder);
        Server.post("/api/0.1/installation", Account::installation);
        Server.post("/api/0.1/logout", Account::logout);
    }

    private static Object requestSmsCode(Server.Request r) {
        String phone = Server.str(r.body, "mobilePhone");
        if (phone == null || !phone.matches(PHONE_REGEX)) {
            return Server.fail(0, "invalid mobilePhone");
        }
        sendCode(phone);
        return Server.ok();
    }

    private static void sendCode(String phone) {
        String code = Store.sixDigits();
        Store.smsCodes.put(phone, code);
        // No SMS can be sent; the log stands in for the text message.
        System.out.println("[standin] SMS code for " + phone + ": " + code);
    }

    /** Checks the SMS code, then signs in (creating the user on first sign-in). */
    private static Object verifyPhone(Server.Request r) {
        String phone = Server.str(r.body, "mobilePhone");
        String code = Server.str(r.body, "smsCode");
        if (phone == null || code == null || !code.equals(Store.smsCodes.get(phone))) {
            return Server.fail(0, "wrong or missing SMS code");
        }
        Store.smsCodes.remove(phone); // one use per code
        boolean isNew = !Store.usersByPhone.containsKey(phone);
        Store.User user = Store.findOrCreateUser(phone);
        String invite = Server.str(r.body, "inviteCode");
        if (isNew && invite != null && !invite.isEmpty()) {
            user.inviteCode = invite;
        }
        Map<String, Object> m = signIn(user);
        m.put("sex", user.profileString("sex"));
        m.put("newUser", isNew ? 1 : 0);
        return m;
    }

    /** A known phone is signed in at once; an unknown one gets success 1 without id and an SMS code. */
    private static Object loginByPhone(Server.Request r) {
        String phone = Server.str(r.body, "mobilePhone");
        if (phone == null || !phone.matches(PHONE_REGEX)) {
            return Server.fail(0, "invalid mobilePhone");
        }
        Store.User user = Store.usersByPhone.get(phone);
        if (user == null) {
            sendCode(phone);
            Map<String, Object> m = Server.ok();
            m.put("msg", "新用户请验证手机号");
            m.put("mobilePhone", phone);
            return m;
        }
        return signIn(user);
    }

    /** New session and IM token; the fields both login replies share. */
    private static Map<String, Object> signIn(Store.User user) {
        user.imToken = RongIM.tokenFor(user.id);
        Map<String, Object> m = Server.ok();
        m.put("token", Store.newSession(user));
        m.put("id", user.id);
        m.put("rCloudToken", user.imToken);
        m.put("name", user.profileString("name")); // null until a profile is saved
        m.put("avatar", user.profileString("avatar"));
        m.put("mobilePhone", user.phone);
        m.put("cancer", user.profileString("cancer"));
        return m;
    }

    /**
     * Reads and updates the profile. Every non-null field the body sets is copied; numeric 0 counts
     * as unset, because the app's bean sends primitive defaults (birthdayTimestamp 0) on every call.
     */
    private static Object patientUserInfo(Server.Request r) {
        Store.User user = Store.userByToken(r.body);
        if (user == null) {
            return Server.badToken();
        }
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            JsonElement v = e.getValue();
            if (SERVER_OWNED.contains(e.getKey()) || v.isJsonNull()) {
                continue;
            }
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && v.getAsDouble() == 0) {
                continue;
            }
            user.profile.add(e.getKey(), v);
        }
        JsonObject reply = user.profile.deepCopy();
        reply.addProperty("success", 1);
        return reply;
    }

    /**
     * Membership state. feeOnOff, fee, feeTime and name come from the bound doctor (the one whose
     * invite code the user signed up with); without one, feeOnOff is 0 (free) and name "". With an
     * order id (PayModeActivity's check), the order must be the user's. payStatus is 1 only after
     * a paid membership.
     */
    private static Object getVipPay(Server.Request r) {
        Store.User user = Store.userByToken(r.body);
        if (user == null) {
            return Server.badToken();
        }
        String order = Server.str(r.body, "id");
        if (Store.genePayments.containsKey(order)) {
            return Gene.payStatus(user, Store.genePayments.get(order));
        }
        if (order != null && Store.vipOrders.get(order) != user) {
            return Server.fail(0, "no such order");
        }
        Store.Doctor d = Store.boundDoctor(user);
        Map<String, Object> m = Server.ok();
        m.put("feeOnOff", d == null || d.fee.isEmpty() ? 0 : 1);
        m.put("payStatus", user.vipPaid ? 1 : 0);
        m.put("feeTime", d == null ? 0 : d.feeTime);
        m.put("fee", d == null ? "" : d.fee);
        m.put("name", d == null ? "" : d.name); // the app calls equals("") on it
        return m;
    }

    /**
     * A VIP membership order for the bound doctor's fee (category "VIP会员"), or a gene order's
     * payment (category "基因检测"). Alipay gets the order string (unsigned: no merchant key here),
     * WeChat the prepay fields. Only a test marks it paid (Server.payVipOrder).
     */
    private static Object vipOrder(Server.Request r) {
        Store.User user = Store.userByToken(r.body);
        if (user == null) {
            return Server.badToken();
        }
        if ("基因检测".equals(Server.str(r.body, "category"))) {
            return Gene.payOrder(r, user);
        }
        Store.Doctor d = Store.boundDoctor(user);
        if (!"VIP会员".equals(Server.str(r.body, "category")) || d == null || d.fee.isEmpty()) {
            return Server.fail(0, "nothing to pay");
        }
        String id = Store.randomHex(8);
        Store.vipOrders.put(id, user);
        return payment(r, id, d.fee, "VIP会员");
    }

    /** The payment of an order: Alipay gets the order string (unsigned: no merchant key here), WeChat the prepay fields. */
    static Object payment(Server.Request r, String id, String amount, String subject) {
        Map<String, Object> m = Server.ok();
        m.put("id", id);
        if (r.path.endsWith("aliPay")) {
            m.put("result", "app_id=standin&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\""
                    + id + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + subject + "\"}");
        } else {
            // Here prepayid is the order id and sign stays empty, while real WeChat Pay needs a
            // prepay id from its unified-order API and a merchant signature over these fields.
            Map<String, Object> req = new LinkedHashMap<>();
            req.put("appid", "standin");
            req.put("partnerid", "standin");
            req.put("prepayid", id);
            req.put("package", "Sign=WXPay");
            req.put("sign", "");
            req.put("noncestr", Store.randomHex(8));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            m.put("result", req);
        }
        return m;
    }

    private static Object installation(Server.Request r) {
        Store.User user = Store.userByToken(r.body);
        if (user == null) {
            return Server.badToken();
        }
        String id = Server.str(r.body, "installationId");
        if (id == null || id.isEmpty()) {
            return Server.fail(0, "missing installationId");
        }
        user.installationId = id;
        return Server.ok();
    }

    /** Ends the session. An unknown token also gets 1: the session is gone either way. */
    private static Object logout(Server.Request r) {
        String token = Server.str(r.body, "token");
        if (token != null) {
            Store.sessions.remove(token);
        }
        return Server.ok();
    }
}
