/*
 * Carries the reply to the phone-number login. It has a status, a message and, when login went
 * through, the user's id, session token, IM token and profile. Callers branch on id before using
 * the other fields.
 */
package econnection.patient.xk.bean;

/** Reply of the phone-number login; id is null when an SMS check is still needed. */
public class LoginByPhoneBean {

    /**
     * Unset ints read 0, and unset strings read null.
     */
    private int success;
    private String msg;
    private String id;
    private String token;
    /**
     * The accessors below are getRCloudToken and setRCloudToken. Under JavaBeans introspection
     * these name the property RCloudToken, while LoginPhoneResultBean's getrCloudToken names it
     * rCloudToken. Tools that go by accessors therefore see different names for the same field in
     * the two classes.
     */
    private String rCloudToken;
    private String name;
    private String avatar;
    private String mobilePhone;
    private String cancer;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRCloudToken() {
        return rCloudToken;
    }

    public void setRCloudToken(String rCloudToken) {
        this.rCloudToken = rCloudToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getCancer() {
        return cancer;
    }

    public void setCancer(String cancer) {
        this.cancer = cancer;
    }
}
