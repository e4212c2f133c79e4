/*
 * Getter-and-setter holder for a reply whose data wraps a list of Region objects; data and regions
 * stay null when the reply omits them, and success defaults to 0.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Reply of the province and sub-area queries: the regions of one level. */
public class AddrSelectAck {

    private int success;
    private DataBean data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<Region> regions;

        public List<Region> getRegions() {
            return regions;
        }

        public void setRegions(List<Region> regions) {
            this.regions = regions;
        }
    }
}
