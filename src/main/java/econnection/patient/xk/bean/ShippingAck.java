/*
 * Holds a success flag and a list of shipping entries, each holding only a shipping name.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Available shipping methods. */
public class ShippingAck {

    private int success;
    /**
     * The list reference is kept as given and is null until set.
     */
    private List<DataBean> data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The underscore name is kept as is, and the accessors follow it as getShipping_name and
         * setShipping_name.
         */
        private String shipping_name;

        public String getShipping_name() {
            return shipping_name;
        }

        public void setShipping_name(String shipping_name) {
            this.shipping_name = shipping_name;
        }
    }
}
