/*
 * Holds one drug order's detail: two top-level ints plus a data object with the consignee, address
 * parts, goods and payment fields. Field names inside DataBean use underscores, as in
 * OrderListAck, so the accessor names keep them as well.
 */
package econnection.patient.xk.bean;

/** Detail of one drug order. */
public class OrderDetailAck {

    private int success;
    /**
     * Both success and status are ints that read 0 when unset, so neither shows whether it was
     * actually present.
     */
    private int status;
    private DataBean data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Null when no order data is set, so every field read goes through a null check on getData().
     */
    public static class DataBean {

        private String consignee;
        private String mobile;
        /**
         * The address comes in five separate strings. Composing a display line means joining them
         * in order, skipping any that are null so that "null" is not printed.
         */
        private String province;
        private String city;
        private String district;
        private String street;
        private String address;
        private String goods_name;
        private String goods_image;
        private String goods_number;
        /**
         * goods_price and goods_number are text, while goods_amount is a double. A double holds
         * values like 19.9 only approximately, so String.format("%.2f", 19.9) is needed to show
         * "19.90".
         */
        private String goods_price;
        private double goods_amount;
        /**
         * An int defaulting to 0, and the same field appears in OrderListAck.DataBean.
         */
        private int pay_status;
        private String note;
        /**
         * Free text that is null when absent.
         */
        private String inv_payee;

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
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

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getInv_payee() {
            return inv_payee;
        }

        public void setInv_payee(String inv_payee) {
            this.inv_payee = inv_payee;
        }
    }
}
