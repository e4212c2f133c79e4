/*
 * Holds the detail of one prescription use as plain properties: start and next dates, the last
 * remark, the drug rows and the side-effect levels. Dates stay strings, so any parsing or
 * comparing happens in the code that reads them. Side-effect levels reuse the nested type from
 * ChemotherapyDetailBean instead of a type of their own, so a change to that type also changes
 * this reply's shape.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Detail of one prescription use: its drugs, dates and side-effect levels. */
public class PrescriptionEventBean {

    /**
     * Primitive, so it reads 0 until set.
     */
    private int success;
    /**
     * Stored as text, not as a date type. An empty or malformed value passes through unchanged.
     */
    private String beginTime;
    private String nextTime;
    private String lastRemark;
    private List<ListBean> list;
    /**
     * Each list element is a ChemotherapyDetailBean.ListBean.SideEffectLevelBean, shared with that
     * bean's detail data. The list is null until set.
     */
    private List<ChemotherapyDetailBean.ListBean.SideEffectLevelBean> sideEffectLevel;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }

    public String getLastRemark() {
        return lastRemark;
    }

    public void setLastRemark(String lastRemark) {
        this.lastRemark = lastRemark;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<ChemotherapyDetailBean.ListBean.SideEffectLevelBean> getSideEffectLevel() {
        return sideEffectLevel;
    }

    public void setSideEffectLevel(List<ChemotherapyDetailBean.ListBean.SideEffectLevelBean> sideEffectLevel) {
        this.sideEffectLevel = sideEffectLevel;
    }

    /**
     * One drug row. Every field is a string, including dosage and interval, so any arithmetic on
     * them needs parsing by the reader first.
     */
    public static class ListBean {

        private String name;
        private String route;
        /**
         * The dosage is text, with its unit held apart in unit2. A reader shows the two side by
         * side rather than combining them here.
         */
        private String trueDosage;
        private String unit2;
        private String time;
        private String interval;
        /**
         * remark1 and remark2 are two independent strings, and nothing here orders or merges them.
         */
        private String remark1;
        private String remark2;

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getInterval() {
            return interval;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }
    }
}
