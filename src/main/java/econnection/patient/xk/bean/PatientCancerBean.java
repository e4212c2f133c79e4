/*
 * Wraps only a success int, which reads 0 when unset.
 */
package econnection.patient.xk.bean;

/** Reply of the favourite-cancer query. */
public class PatientCancerBean {

    private int success;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
