/*
 * Holds a catalogue reply whose type value tells a reader which of its two lists to use. The class
 * keeps both lists and does not check that only the matching one is filled. Prescription entries
 * nest three levels deep: a tagged group (PrescriptionListBean) holds tagged subgroups
 * (ListBeanX), and each subgroup holds named items with a tag and a remark. Only ListBeanX and
 * ListBean implement Serializable, so those inner levels can go through Java serialization on
 * their own, while the outer bean and PrescriptionListBean cannot.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** Prescription catalogue: sub-cancers (type 1) or prescription groups (type 2). */
public class PrescriptionBean {

    private int success;
    /**
     * Readers branch on this value: 1 means sonList applies, and 2 means prescriptionList. Any
     * other value, including the 0 it holds until set, matches neither branch, and the class does
     * nothing with it.
     */
    private int type;
    private List<SonListBean> sonList;
    private List<PrescriptionListBean> prescriptionList;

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

    public List<SonListBean> getSonList() {
        return sonList;
    }

    public void setSonList(List<SonListBean> sonList) {
        this.sonList = sonList;
    }

    public List<PrescriptionListBean> getPrescriptionList() {
        return prescriptionList;
    }

    public void setPrescriptionList(List<PrescriptionListBean> prescriptionList) {
        this.prescriptionList = prescriptionList;
    }

    /**
     * A sub-cancer entry that carries only a name.
     */
    public static class SonListBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Top level of the prescription tree: a tag name over a list of ListBeanX subgroups.
     */
    public static class PrescriptionListBean {

        private String tagName;
        private List<ListBeanX> list;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * Middle level: a tag name of its own plus the leaf items. A reader walks group, then
         * subgroup, then item to reach a single prescription.
         */
        public static class ListBeanX implements Serializable {

            private String tagName;
            private List<ListBean> list;

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Leaf item. Its name, tag and remark are free strings, and nothing here checks them.
             */
            public static class ListBean implements Serializable {

                private String name;
                private String tag;
                private String remark;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getTag() {
                    return tag;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }
            }
        }
    }
}
