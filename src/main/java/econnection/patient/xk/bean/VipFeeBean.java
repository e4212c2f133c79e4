/*
 * Holds the fee switch, the user's pay state, a fee time, the fee amount and a name, with plain
 * accessors and no logic.
 */
package econnection.patient.xk.bean;

/** Membership fee settings and pay state of the current user. */
public class VipFeeBean {

    private int success;
    /**
     * These are ints, not booleans, so an unset field reads as 0, the same as a 0 sent in the
     * reply.
     */
    private int feeOnOff;
    private int payStatus;
    private int feeTime;
    /**
     * The amount is kept as a string, so nothing here parses or rounds it; callers must do that
     * themselves.
     */
    private String fee;
    private String name;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getFeeOnOff() {
        return feeOnOff;
    }

    public void setFeeOnOff(int feeOnOff) {
        this.feeOnOff = feeOnOff;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getFeeTime() {
        return feeTime;
    }

    public void setFeeTime(int feeTime) {
        this.feeTime = feeTime;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
