/*
 * Holds two lists of ClinicItemBean title and url pairs, one for drug matches and one for gene
 * matches; either is null when the reply omits it, so callers check each before use.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Trials matched by drug and by gene. */
public class GeneClinicBean {

    private int success;
    private List<ClinicItemBean> drugResults;
    private List<ClinicItemBean> geneResults;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<ClinicItemBean> getDrugResults() {
        return drugResults;
    }

    public void setDrugResults(List<ClinicItemBean> drugResults) {
        this.drugResults = drugResults;
    }

    public List<ClinicItemBean> getGeneResults() {
        return geneResults;
    }

    public void setGeneResults(List<ClinicItemBean> geneResults) {
        this.geneResults = geneResults;
    }
}
