/*
 * Holds one task's fields with plain accessors and implements Serializable so an instance can be
 * written whole. Body is typed Object, so any JSON shape fits into it.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;

/** One health task (todo); body is raw JSON that callers turn into a string. */
public class WorkResultBean implements Serializable {

    private int success;
    private String pushId;
    private String name;
    private String alert;
    private String category;
    /**
     * A double, so a fractional value survives here; turning it into a long drops the fraction.
     */
    private double timestamp;
    /**
     * A plain int that reads 0 when unset, the same as a 0 sent in the reply.
     */
    private int status;
    private String patient;
    /**
     * The deserializer picks the runtime type. For the whole object to serialize, that value must
     * itself be Serializable, or writing it throws NotSerializableException.
     */
    private Object body;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPatient() {
        return patient;
    }

    public void setPatient(String patient) {
        this.patient = patient;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
