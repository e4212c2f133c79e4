/*
 * Holds one doctor's profile as plain properties set through setters and read through getters,
 * with no logic of its own. The reply status (success, error, message) sits beside the profile
 * fields, so a caller can check it before reading name, hospital, department and the rest. Every
 * field is independent, and nothing here requires any of them to be set.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** Doctor profile reply; passed in intents and cached, so Serializable. */
public class PersonSearchBean implements Serializable {

    /**
     * Primitive, so it reads 0 until set. An absent value and an explicit 0 look the same to a
     * caller.
     */
    private int success;
    private String error;
    private String message;
    private String id;
    private String name;
    private String avatar;
    private String hospital;
    private String department;
    private String title;
    /**
     * The setter stores the list reference it gets and the getter hands back that same reference,
     * so a change made through either side shows in both. The list is null until set.
     */
    private List<String> goodAt;
    private String about;
    /**
     * Also primitive and 0 until set. It is separate from success, and nothing here links the two.
     */
    private int status;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(List<String> goodAt) {
        this.goodAt = goodAt;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
