/*
 * Holds a medical-record reply made of two lists. The prescriptions are ChemotherapyDetailBean
 * groups with their cycles. The follow-ups are AccessListBean groups whose ListBean entries hold a
 * year, a month, an item text and an image reference. Either list is null when the reply omits it.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Medical record reply: prescriptions and follow-up visits. */
public class EMRBean {

    private int success;
    private List<ChemotherapyDetailBean> prescriptionUseList;
    private List<AccessListBean> followUpUseList;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<ChemotherapyDetailBean> getPrescriptionUseList() {
        return prescriptionUseList;
    }

    public void setPrescriptionUseList(List<ChemotherapyDetailBean> prescriptionUseList) {
        this.prescriptionUseList = prescriptionUseList;
    }

    public List<AccessListBean> getFollowUpUseList() {
        return followUpUseList;
    }

    public void setFollowUpUseList(List<AccessListBean> followUpUseList) {
        this.followUpUseList = followUpUseList;
    }

    public static class AccessListBean {

        /**
         * A follow-up group has no label of its own here, only its entries.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * year and month are ints, so an entry missing them reads 0 for both, and code showing
             * dates must allow for 0.
             */
            private int year;
            private int month;
            private String item;
            private String image;

            public int getYear() {
                return year;
            }

            public void setYear(int year) {
                this.year = year;
            }

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public String getItem() {
                return item;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
