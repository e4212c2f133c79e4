/*
 * Wraps a push payload in a single data object holding the notification title and text.
 */
package econnection.patient.xk.bean;

/** Push payload: notification title and text. */
public class LCReceiverBean {

    /**
     * Null when the payload had no data, so getData().getTitle() needs a guard.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String alert;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }
    }
}
