/*
 * Shared reply holder whose fields are filled by setters and read by getters. Callers check
 * success and error, then read only the extra fields their endpoint fills. The other fields stay
 * at their defaults: 0 for ints and null for strings.
 */
package econnection.patient.xk.bean;

/** Generic reply: success flag plus the few optional values some endpoints add. */
public class SuccessBean {

    /**
     * Primitive, so a reply that never sets it reads 0.
     */
    private int success;
    private String error;
    /**
     * status and payStatus are primitive ints. A missing value therefore looks the same as an
     * explicit 0, and a caller cannot tell them apart.
     */
    private int status;
    private String id;
    private String result;
    private int payStatus;
    /**
     * A pattern kept as plain text. Compiling it and matching against it are left to the caller.
     */
    private String phoneRegEx;
    private String url;
    /**
     * A single string. Any structure inside it is parsed by the caller, not here.
     */
    private String data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPhoneRegEx() {
        return phoneRegEx;
    }

    public void setPhoneRegEx(String phoneRegEx) {
        this.phoneRegEx = phoneRegEx;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
