/*
 * Holds the bundled area table as three nested levels: a list of provinces, each with a list of
 * cities, each with a list of county names. Every level is Serializable, so the whole tree can be
 * passed between screens at once.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** Bundled province, city and county table. */
public class LocalAreaBean implements Serializable {

    /**
     * Getters return these lists directly, so sorting or filtering them in place changes the
     * shared table.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String name;
        private List<CityBean> city;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        public static class CityBean implements Serializable {

            private String name;
            /**
             * Counties are bare strings with no further nesting, so they are the leaves that the
             * province and city names in GeneMessageBean.AddressBean are picked against.
             */
            private List<String> county;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<String> getCounty() {
                return county;
            }

            public void setCounty(List<String> county) {
                this.county = county;
            }
        }
    }
}
