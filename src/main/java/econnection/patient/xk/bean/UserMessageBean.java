/*
 * Holds one patient's profile fields with plain accessors, and one instance can carry a token next
 * to them. Birthday exists twice, as the birthday string and as birthdayTimestamp, and nothing
 * here keeps the two in step, so a writer must set both. Unset numbers read as 0 and unset strings
 * as null.
 */
package econnection.patient.xk.bean;

/** Patient profile, used both as request body and reply. */
public class UserMessageBean {

    private int success;
    private String token;
    private String name;
    /**
     * Sex, marital status and the other descriptive fields are strings, so no set of allowed
     * values is enforced here.
     */
    private String sex;
    private String avatar;
    private String birthday;
    /**
     * A number kept apart from the birthday string, with no unit fixed here. An unset value also
     * reads as 0, so 0 cannot be told apart from a missing value.
     */
    private long birthdayTimestamp;
    private String cancer;
    private String location;
    private String occupation;
    private String marital;
    private String emergencyPhone;
    /**
     * An int, not a boolean: it reads 0 both when absent and when 0 was sent.
     */
    private int isIdVerified;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public long getBirthdayTimestamp() {
        return birthdayTimestamp;
    }

    public void setBirthdayTimestamp(long birthdayTimestamp) {
        this.birthdayTimestamp = birthdayTimestamp;
    }

    public String getCancer() {
        return cancer;
    }

    public void setCancer(String cancer) {
        this.cancer = cancer;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getMarital() {
        return marital;
    }

    public void setMarital(String marital) {
        this.marital = marital;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public int getIsIdVerified() {
        return isIdVerified;
    }

    public void setIsIdVerified(int isIdVerified) {
        this.isIdVerified = isIdVerified;
    }
}
