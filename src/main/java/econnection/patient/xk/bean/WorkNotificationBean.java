/*
 * Holds a single url string with a getter and setter; it is null until set and never checked here.
 */
package econnection.patient.xk.bean;

/** Body of a notification task: the page to open. */
public class WorkNotificationBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
