/*
 * Request body holding the phone number, the received code, a type string and an optional invite
 * code, all kept unvalidated as strings.
 */
package econnection.patient.xk.bean;

/** Request body of the SMS-code login. */
public class LoginPhoneBean {

    private String mobilePhone;
    private String smsCode;
    /**
     * Type and inviteCode are free strings. Nothing here limits their values, and either can be
     * left null.
     */
    private String type;
    private String inviteCode;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
