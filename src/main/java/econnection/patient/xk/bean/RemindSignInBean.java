/*
 * Holds a sign-in task as a timestamp and a list of items, each carrying only its content text.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Body of a sign-in task: its time and the items to confirm. */
public class RemindSignInBean {

    /**
     * Stored as a double, and 0.0 until set.
     */
    private double timestamp;
    /**
     * The list reference is kept as given and is null until set.
     */
    private List<ListBean> list;

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
