/*
 * Wraps a success int and a list of ClinicItemBean entries. The getter returns the stored list
 * itself, which may be null.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Clinical trial list reply. */
public class MessageResultBean {

    private int success;
    private List<ClinicItemBean> list;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<ClinicItemBean> getList() {
        return list;
    }

    public void setList(List<ClinicItemBean> list) {
        this.list = list;
    }
}
