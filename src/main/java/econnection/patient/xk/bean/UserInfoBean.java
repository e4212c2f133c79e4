/*
 * Holds a success flag plus one user's name and avatar string, with plain accessors. The avatar is
 * stored as the raw string and is neither loaded nor validated here.
 */
package econnection.patient.xk.bean;

/** Name and avatar of a chat user. */
public class UserInfoBean {

    private int success;
    private String name;
    private String avatar;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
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
}
