/*
 * Holds a follow-up visit task as a list of items, each with an id, an item name, a time and an
 * image string. Only the item type implements Serializable, so single items can go through Java
 * serialization while the wrapper cannot.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** Body of a follow-up visit task: the items to photograph and upload. */
public class RemindVisitBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One visit item. All four fields are strings, and any of them can be null until set.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String item;
        private String time;
        /**
         * A single image string per item. A new value replaces the old one rather than adding to
         * it.
         */
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
