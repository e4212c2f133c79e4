/*
 * Holds a timeline reply as a list of entries. Each entry has a pushId, a category, alert text, a
 * timestamp, a dateDisplay flag and an image list. Both levels implement Serializable, so a whole
 * timeline can go through Java serialization as long as the list objects in it are serializable
 * too.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** Home timeline reply; cached whole, so Serializable. */
public class TimeLineBean implements Serializable {

    private int success;
    private List<ListBean> list;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One timeline entry, filled by setters and read by getters.
     */
    public static class ListBean implements Serializable {

        private String pushId;
        /**
         * A free string. The class does not restrict its values, and a reader branching on it
         * needs its own default for unknown values.
         */
        private String category;
        private String alert;
        /**
         * Stored as a double, so a fractional part is kept. It reads 0.0 until set.
         */
        private double timestamp;
        /**
         * Primitive flag, 0 until set. Its values carry no meaning here.
         */
        private int dateDisplay;
        /**
         * The list reference is kept as given and is null until set.
         */
        private List<String> images;

        public String getPushId() {
            return pushId;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public double getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(double timestamp) {
            this.timestamp = timestamp;
        }

        public int getDateDisplay() {
            return dateDisplay;
        }

        public void setDateDisplay(int dateDisplay) {
            this.dateDisplay = dateDisplay;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
