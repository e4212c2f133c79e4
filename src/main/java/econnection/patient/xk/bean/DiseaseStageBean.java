/*
 * Reply whose list is typed as Object because its entries change form with type, so the caller
 * checks type before converting each item. The nested ListBean carries only a cancer name.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Stage list reply; list stays raw because its item shape depends on type (4: ListBean, else DiseaseStageListBean). */
public class DiseaseStageBean {

    private int success;
    /**
     * Reads 0 when the reply omits type.
     */
    private int type;
    private List<Object> list;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public static class ListBean {

        private String cancer;

        public String getCancer() {
            return cancer;
        }

        public void setCancer(String cancer) {
            this.cancer = cancer;
        }
    }
}
