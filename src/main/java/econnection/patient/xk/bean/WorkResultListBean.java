package econnection.patient.xk.bean;

import java.util.List;

/** Health task list reply. */
public class WorkResultListBean {

    private int success;
    private String doctor;
    private List<WorkResultBean> list;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public List<WorkResultBean> getList() {
        return list;
    }

    public void setList(List<WorkResultBean> list) {
        this.list = list;
    }
}
