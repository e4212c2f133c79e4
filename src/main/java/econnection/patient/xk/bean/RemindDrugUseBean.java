/*
 * Wraps a list of drug rows for a medication task. Each row carries name, route, dosage, unit and
 * remark as strings, plus a commercial string, a Commodity object and a completion flag. Code
 * marks a row done by writing isDone directly, because that field has no getter or setter.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Body of a medication task: the drugs to take; isDone == 1 once confirmed. */
public class RemindDrugUseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One drug in the task. All of its fields except isDone go through accessors.
     */
    public static class ListBean {

        private String name;
        private String route;
        private String trueDosage;
        private String unit2;
        private String remark1;
        private String commercial;
        /**
         * Held by reference exactly as set, and null until set.
         */
        private Commodity tradeCommodity;
        /**
         * Public and primitive, so a row built without a value for it starts at 0. Callers read
         * and assign it as row.isDone. With no accessor in between, any int value can be stored,
         * not just 0 or 1.
         */
        public int isDone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public String getTrueDosage() {
            return trueDosage;
        }

        public void setTrueDosage(String trueDosage) {
            this.trueDosage = trueDosage;
        }

        public String getUnit2() {
            return unit2;
        }

        public void setUnit2(String unit2) {
            this.unit2 = unit2;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getCommercial() {
            return commercial;
        }

        public void setCommercial(String commercial) {
            this.commercial = commercial;
        }

        public Commodity getTradeCommodity() {
            return tradeCommodity;
        }

        public void setTradeCommodity(Commodity tradeCommodity) {
            this.tradeCommodity = tradeCommodity;
        }
    }
}
