/*
 * Two-level name tree in which each CancerListBean groups SonListBeanX children, each with its own
 * name. A flat list built from these children can mix headers and ordinary rows through
 * isCategory, which stays 0 unless set.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Cancer category tree; isCategory == 1 marks a header row added on the client. */
public class CancerBean {

    private int success;
    private List<CancerListBean> cancerList;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<CancerListBean> getCancerList() {
        return cancerList;
    }

    public void setCancerList(List<CancerListBean> cancerList) {
        this.cancerList = cancerList;
    }

    public static class CancerListBean {

        private String name;
        /**
         * Null when a group has no children in the reply, so callers check it before iterating.
         */
        private List<SonListBeanX> sonList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SonListBeanX> getSonList() {
            return sonList;
        }

        public void setSonList(List<SonListBeanX> sonList) {
            this.sonList = sonList;
        }

        public static class SonListBeanX {

            private String name;
            /**
             * An int rather than a boolean, so every child parsed without the field reads 0, an
             * ordinary row.
             */
            private int isCategory;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getIsCategory() {
                return isCategory;
            }

            public void setIsCategory(int isCategory) {
                this.isCategory = isCategory;
            }
        }
    }
}
