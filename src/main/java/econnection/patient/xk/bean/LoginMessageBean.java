/*
 * Request body pairing the session token with the new avatar value.
 */
package econnection.patient.xk.bean;

/** Request body that updates the user avatar. */
public class LoginMessageBean {

    private String token;
    private String avatar;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
