/*
 * Models the reply to the ID card front upload as a success int, the stored url and a nested
 * result. The nesting runs IDFontAck, then DataBean, then ResultBean. Callers must null-check each
 * level before reading the name or id.
 */
package econnection.patient.xk.bean;

/** Reply of the ID card front upload: stored url and the name and number read from it. */
public class IDFontAck {

    private int success;
    private DataBean data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String url;
        /**
         * Typed as a concrete ResultBean, unlike IdBackAck, where the result is an untyped Object.
         */
        private ResultBean result;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * Both values are strings, so an id number keeps any leading zeros or letters.
         */
        public static class ResultBean {

            private String name;
            private String id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
