/*
 * Groups a token, a name and a list of chosen keys into one request object, all filled by setters.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Request body asking for the stage of the chosen TNM keys. */
public class TMNPostBean {

    private String token;
    private String name;
    /**
     * The caller's list reference is kept as given, so later changes to that list show in this
     * body. The list is null until set.
     */
    private List<String> keys;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
