/*
 * Carries a list of delivery addresses in three layers: an outer error code and result text, an
 * InfoBean holding the list, and UserAddr entries with contact fields and four Region levels.
 * Every nested type is Serializable too, because Java serialization walks the whole object graph.
 * A non-null Region that is not Serializable would make writing the outer object throw
 * NotSerializableException.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** The user's delivery addresses; passed in intents, so Serializable. */
public class UserAddrAck implements Serializable {

    /**
     * Reads 0 until set; nothing here says which values mean failure.
     */
    private int error;
    private String result;
    /**
     * Null until set, and getList on it can also return null, so both levels need checking.
     */
    private InfoBean info;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Serializable as well; without it, serializing the enclosing reply would throw as soon as
     * info is non-null.
     */
    public static class InfoBean implements Serializable {

        private List<UserAddr> list;

        public List<UserAddr> getList() {
            return list;
        }

        public void setList(List<UserAddr> list) {
            this.list = list;
        }

        /**
         * One saved address. Every field is stored exactly as given, so mobile and zipcode get no
         * format check here.
         */
        public static class UserAddr implements Serializable {

            /**
             * An identifier kept as a string; nothing here checks that it is unique within the
             * list.
             */
            private String address_id;
            private String consignee;
            private String mobile;
            private String zipcode;
            private String address;
            /**
             * The four region levels, from province down to street, are separate objects, and any
             * of them stays null if not set.
             */
            private Region province;
            private Region city;
            private Region district;
            private Region street;

            public String getAddress_id() {
                return address_id;
            }

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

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

            public String getZipcode() {
                return zipcode;
            }

            public void setZipcode(String zipcode) {
                this.zipcode = zipcode;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public Region getProvince() {
                return province;
            }

            public void setProvince(Region province) {
                this.province = province;
            }

            public Region getCity() {
                return city;
            }

            public void setCity(Region city) {
                this.city = city;
            }

            public Region getDistrict() {
                return district;
            }

            public void setDistrict(Region district) {
                this.district = district;
            }

            public Region getStreet() {
                return street;
            }

            public void setStreet(Region street) {
                this.street = street;
            }
        }
    }
}
