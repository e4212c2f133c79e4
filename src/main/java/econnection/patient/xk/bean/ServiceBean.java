/*
 * Carries a success flag and the doctor value to open a chat with, both set and read through plain
 * accessors.
 */
package econnection.patient.xk.bean;

/** Reply naming the service account (doctor) to chat with. */
public class ServiceBean {

    private int success;
    /**
     * A plain string, null until set. Nothing here checks it against success.
     */
    private String doctor;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }
}
