/*
 * Holds the reply to a user lookup in flat fields: status ints, error and message text, and the
 * peer's uid and name. Callers branch on talk and then use uid and name.
 */
package econnection.patient.xk.bean;

/** User lookup reply deciding whether a chat may be started (talk == 1). */
public class ImMessageBean {

    private int success;
    private String error;
    /**
     * An int defaulting to 0, so an unset value never equals 1 and reads as chat not allowed.
     */
    private int talk;
    private String msg;
    private String uid;
    private String name;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getTalk() {
        return talk;
    }

    public void setTalk(int talk) {
        this.talk = talk;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
