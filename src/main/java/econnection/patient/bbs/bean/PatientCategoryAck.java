/*
 * Serializable response holder for a patient category listing: a message, a status and a success
 * code, plus a nested DataBean that groups Category lists into fav, prescription, symptom and
 * synthesize groups alongside a list of fav IDs as strings. All state is set through the
 * constructors or setters, and no value is checked or copied on the way in.
 */
package econnection.patient.bbs.bean;

import java.io.Serializable;
import java.util.List;

public class PatientCategoryAck implements Serializable{
    private DataBean data;
    private String message;
    private int status;
    private int success;

    public PatientCategoryAck(DataBean data, String message, int status, int success) {
        this.data = data;
        this.message = message;
        this.status = status;
        this.success = success;
    }

    /**
     * Sets only success; data and message stay null and status stays 0, so getData() on such an
     * instance returns null.
     */
    public PatientCategoryAck(int success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Also Serializable, since serializing the outer object writes this nested object too; that
     * succeeds only if the runtime lists and their Category elements are serializable as well.
     */
    public static class DataBean implements Serializable{
        private List<Category> fav;
        /**
         * IDs are kept as plain strings next to the fav Category list, and nothing here keeps the
         * two lists in step.
         */
        private List<String> favIds;
        private List<Category> prescription;
        private List<Category> symptom;
        private List<Category> synthesize;

        public List<Category> getFav() {
            return fav;
        }

        public void setFav(List<Category> fav) {
            this.fav = fav;
        }

        public List<String> getFavIds() {
            return favIds;
        }

        public void setFavIds(List<String> favIds) {
            this.favIds = favIds;
        }

        public List<Category> getPrescription() {
            return prescription;
        }

        public void setPrescription(List<Category> prescription) {
            this.prescription = prescription;
        }

        public List<Category> getSymptom() {
            return symptom;
        }

        public void setSymptom(List<Category> symptom) {
            this.symptom = symptom;
        }

        public List<Category> getSynthesize() {
            return synthesize;
        }

        public void setSynthesize(List<Category> synthesize) {
            this.synthesize = synthesize;
        }
    }
}
