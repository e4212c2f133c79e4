/*
 * Holds a pay order reply: a success flag, an id, and a ResultBean of request fields. Fields are
 * filled by name, and only packageX needs a SerializedName, because package is a Java keyword and
 * cannot name a field.
 */
package econnection.patient.xk.bean;

import com.google.gson.annotations.SerializedName;

/** WeChat pay order reply; result holds the signed request fields. */
public class WxPayBean {

    private int success;
    private String id;
    private ResultBean result;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Every field is a string, timestamp included, so values are passed on exactly as received,
     * with no parsing or reformatting here.
     */
    public static class ResultBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key is package, so this annotation maps it onto packageX. Without the
         * annotation, packageX stays null after parsing.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;
        private String noncestr;
        /**
         * A string here rather than a number, so no unit conversion or rounding happens in this
         * class.
         */
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
