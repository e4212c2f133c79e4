/*
 * Holds the side effect index as a tree: the reply holds res_lis entries, each entry holds
 * sec_item groups, and each group holds string items. Every level implements Serializable, so the
 * whole tree can go through Java serialization as long as the list objects placed in it are
 * serializable too.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** Side effect index: each side effect with its treatment (sec_item 0) and prevention (sec_item 1) items. */
public class SideEffectIndexBean implements Serializable {

    private int success;
    /**
     * Primitive flag, 0 until set. The class gives no meaning to its values.
     */
    private int display;
    private List<ResLisBean> res_lis;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public List<ResLisBean> getRes_lis() {
        return res_lis;
    }

    public void setRes_lis(List<ResLisBean> res_lis) {
        this.res_lis = res_lis;
    }

    public static class ResLisBean implements Serializable {

        private String name;
        /**
         * Groups are read by position, so the list order must be kept as received. For example, a
         * list with only one group has no index 1, so a reader of index 1 has to check the size
         * first.
         */
        private List<SecItemBean> sec_item;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SecItemBean> getSec_item() {
            return sec_item;
        }

        public void setSec_item(List<SecItemBean> sec_item) {
            this.sec_item = sec_item;
        }

        public static class SecItemBean implements Serializable {

            private String name;
            /**
             * Each group's entries are plain strings. The list reference is kept as given.
             */
            private List<String> item;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<String> getItem() {
                return item;
            }

            public void setItem(List<String> item) {
                this.item = item;
            }
        }
    }
}
