/*
 * Groups a token, an id, one locus and a list of sample types into one request object filled by
 * setters. Both nested types come from GeneEventBean, so a change to their shape changes this body
 * too.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Request body that buys a gene test with the chosen sample type and loci. */
public class PostBuyGeneBean {

    private String token;
    private String id;
    /**
     * A single locus object, while sample types form a list, so one request pairs one locus with
     * any number of sample types.
     */
    private GeneEventBean.GeneLocusBean geneLocus;
    /**
     * The caller's list reference is kept as given and is null until set.
     */
    private List<GeneEventBean.SampleTypeListBean> sampleTypeList;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public GeneEventBean.GeneLocusBean getGeneLocus() {
        return geneLocus;
    }

    public void setGeneLocus(GeneEventBean.GeneLocusBean geneLocus) {
        this.geneLocus = geneLocus;
    }

    public List<GeneEventBean.SampleTypeListBean> getSampleTypeList() {
        return sampleTypeList;
    }

    public void setSampleTypeList(List<GeneEventBean.SampleTypeListBean> sampleTypeList) {
        this.sampleTypeList = sampleTypeList;
    }
}
