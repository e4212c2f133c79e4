/*
 * Carries the reply to the SMS-code login. It mirrors LoginByPhoneBean and adds sex and a newUser
 * flag, but has no msg field. Callers store the two tokens and the profile from it.
 */
package econnection.patient.xk.bean;

/** Reply of the SMS-code login: session token, IM token and the basic profile. */
public class LoginPhoneResultBean {

    private int success;
    private String id;
    private String token;
    private String rCloudToken;
    private String name;
    private String sex;
    private String avatar;
    private String mobilePhone;
    private String cancer;
    /**
     * An int defaulting to 0 when absent, so an unset value and an explicit 0 read the same.
     */
    private int newUser;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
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

    /**
     * The lower-case r after get makes JavaBeans introspection name this property rCloudToken.
     * LoginByPhoneBean's getRCloudToken yields RCloudToken instead.
     */
    public String getrCloudToken() {
        return rCloudToken;
    }

    public void setrCloudToken(String rCloudToken) {
        this.rCloudToken = rCloudToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }
}
