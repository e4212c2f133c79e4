/*
 * Holds a banner list reply, in which each ListBean gives an image, a title and a target url. Both
 * classes implement Serializable, and ListBean is static, so the whole reply, list included, can
 * be written out without an outer instance.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** Home banner reply; cached whole, so it and its items are Serializable. */
public class BannerBean implements Serializable {

    private int success;
    /**
     * Java serialization of the reply also needs this List's own class to be serializable; a null
     * list is written as null.
     */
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

    public static class ListBean implements Serializable {

        private String image;
        private String title;
        private String url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
