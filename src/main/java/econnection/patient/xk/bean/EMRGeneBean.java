/*
 * Holds a reply listing gene test entries, each with a name and a time string kept as text and
 * never parsed; success reads 0 and list null when the reply omits them.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Gene test orders shown in the medical record. */
public class EMRGeneBean {

    private int success;
    private List<ListBean> list;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String name;
        private String time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
