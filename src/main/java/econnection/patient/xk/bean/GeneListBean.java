/*
 * Carries the gene test catalogue as a success flag and a list of entries, each entry a flat set
 * of display fields. There is no behaviour here: callers read the list and must handle it being
 * null when it was never set.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Gene test catalogue reply. */
public class GeneListBean {

    /**
     * An int, so an unset flag reads as 0.
     */
    private int success;
    private List<ListBean> list;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Holds one catalogue entry. Its id is a string, like the id in GeneEventBean.
     */
    public static class ListBean {

        private String id;
        private String name;
        private String image;
        private String cancer;
        private String provider;
        private String tag;
        /**
         * Two prices with different types: originalPrice keeps the text as given, while price is a
         * double that reads 0.0 when unset, so 0.0 cannot be told apart from a missing price.
         */
        private String originalPrice;
        private double price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCancer() {
            return cancer;
        }

        public void setCancer(String cancer) {
            this.cancer = cancer;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
