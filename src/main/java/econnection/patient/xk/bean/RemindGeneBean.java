/*
 * Holds a gene test result task: a name, a time string, a link text with its url, and a list of
 * result rows. Each row carries three separate strings (display, key and value), and nothing here
 * keeps them consistent with each other.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Body of a gene test result task. */
public class RemindGeneBean {

    private String name;
    private String time;
    /**
     * hrefText and url are separate fields. Nothing here ties the text to the link or requires
     * that both are set.
     */
    private String hrefText;
    private String url;
    /**
     * The list reference is kept as given and is null until set, so a reader has to check it
     * before looping.
     */
    private List<ResultBean> result;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHrefText() {
        return hrefText;
    }

    public void setHrefText(String hrefText) {
        this.hrefText = hrefText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One result row. Its key and value are plain strings, with no typing or lookup done here.
     */
    public static class ResultBean {

        private String display;
        private String key;
        private String value;

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
