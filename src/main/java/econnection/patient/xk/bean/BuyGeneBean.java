/*
 * Flat holder for a purchase reply, with an int success and a string gid, read through getters and
 * left at 0 or null when absent.
 */
package econnection.patient.xk.bean;

/** Reply of a gene test purchase; gid identifies the created order. */
public class BuyGeneBean {

    private int success;
    private String gid;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
