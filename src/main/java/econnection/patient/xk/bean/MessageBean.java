/*
 * Request body for the clinical trial list: the session token plus three filter strings.
 */
package econnection.patient.xk.bean;

/** Request body of the clinical trial list. */
public class MessageBean {

    private String token;
    /**
     * Location, source and cancer are free text and left null when unset. Any default filtering is
     * up to the receiver.
     */
    private String location;
    private String source;
    private String cancer;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCancer() {
        return cancer;
    }

    public void setCancer(String cancer) {
        this.cancer = cancer;
    }
}
