/*
 * Getter-and-setter holder with success and status flags beside a data object; both data and
 * data.result must be non-null before the order string is passed on.
 */
package econnection.patient.xk.bean;

/** Reply of a pay request; data.result is the signed order string for the pay SDK. */
public class AliPayAck {

    private int success;
    /**
     * Kept apart from success; both read 0 when the reply omits them.
     */
    private int status;
    private DataBean data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
