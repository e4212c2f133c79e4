/*
 * Holds a reply listing clinical trials: a success flag and a list of Trial entries, each with
 * topic, drug, phase and url strings, behind plain getters and setters with no checks.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Clinical trial list reply. */
public class TrialAck {

    /**
     * Stays 0 until set, since nothing here assigns it a value.
     */
    private int success;
    /**
     * Null until set; nothing here replaces it with an empty list, so readers must check before
     * iterating.
     */
    private List<Trial> list;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<Trial> getList() {
        return list;
    }

    public void setList(List<Trial> list) {
        this.list = list;
    }

    public static class Trial {

        private String topic;
        private String drug;
        private String phase;
        /**
         * Kept as a plain string; it is not parsed or checked here.
         */
        private String url;

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getDrug() {
            return drug;
        }

        public void setDrug(String drug) {
            this.drug = drug;
        }

        public String getPhase() {
            return phase;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
