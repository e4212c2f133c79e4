/*
 * Holds one diary entry's alert text, timestamp and image list, filled by setters and read by
 * getters.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** One diary entry shown by the diary screen. */
public class RemindDiaryBean implements Serializable {

    private String alert;
    /**
     * Stored as a double, so a fractional part survives. It reads 0.0 until set.
     */
    private double timestamp;
    /**
     * The list reference is kept as given and is null until set.
     */
    private List<String> images;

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

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
