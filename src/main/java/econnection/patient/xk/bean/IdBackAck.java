/*
 * Models the reply to the ID card back upload as a success int plus a data object holding a url
 * and a result. The result has no fixed shape.
 */
package econnection.patient.xk.bean;

/** Reply of the ID card back upload: stored url; result is non-null when the card was read. */
public class IdBackAck {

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
         * Declared as Object, so callers must check for null and use instanceof before casting; a
         * wrong cast throws ClassCastException.
         */
        private Object result;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
        }
    }
}
