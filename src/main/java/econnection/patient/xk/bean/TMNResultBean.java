/*
 * Holds a success flag, a value string and a remark string returned for the chosen keys.
 */
package econnection.patient.xk.bean;

/** Stage computed from the chosen TNM keys. */
public class TMNResultBean {

    /**
     * Primitive, so it reads 0 until set.
     */
    private int success;
    /**
     * Text, not a number, so a reader compares or shows it as a string.
     */
    private String value;
    private String remark;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
