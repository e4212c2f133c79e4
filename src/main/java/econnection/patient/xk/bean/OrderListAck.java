/*
 * Holds the user's drug orders as a success int and a list of summary entries. It implements
 * Serializable, and so does its element type, so the whole list can be put into a Bundle argument.
 * The detail for one entry comes from OrderDetailAck, which uses the same underscore field names.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** The user's drug orders; passed to fragments as a Serializable argument. */
public class OrderListAck implements Serializable {

    /**
     * An int defaulting to 0, so an unset flag and an explicit 0 read the same.
     */
    private int success;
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

    /**
     * Must stay Serializable: serializing the outer list writes every element, and a
     * non-Serializable element would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * objectId is the only identifier in an entry, so it is the handle for fetching that
         * order's detail.
         */
        private String objectId;
        /**
         * Kept as the raw string. No date parsing happens here, so sorting on this field is
         * lexical.
         */
        private String createdAt;
        private String goods_name;
        private String goods_image;
        private String goods_number;
        /**
         * The amount is a double while goods_number is text, so showing them together needs
         * formatting and parsing.
         */
        private double goods_amount;
        /**
         * Three independent int statuses, each 0 when unset. Their combinations are read
         * elsewhere.
         */
        private int pay_status;
        private int shipping_status;
        private int order_status;

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public double getGoods_amount() {
            return goods_amount;
        }

        public void setGoods_amount(double goods_amount) {
            this.goods_amount = goods_amount;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        public int getShipping_status() {
            return shipping_status;
        }

        public void setShipping_status(int shipping_status) {
            this.shipping_status = shipping_status;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }
    }
}
