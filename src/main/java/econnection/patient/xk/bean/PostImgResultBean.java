/*
 * Carries a single url string through one plain property pair, with no checks on its value.
 */
package econnection.patient.xk.bean;

/** Reply of an image upload: the stored image url. */
public class PostImgResultBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
