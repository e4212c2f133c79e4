/*
 * Holds one gene test item's detail in plain mutable fields with getters and setters and no logic
 * of its own. The top level carries the item's text, contact and payment fields, one nested type
 * describes each sample kind and another groups the loci. Nothing is validated or copied, and
 * getters return the stored references, so a list read from here and then changed is changed in
 * this object too. The outer class is not Serializable, but SampleTypeListBean is, which lets
 * GeneMessageBean subclass it for its own sample list.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** Gene test item detail: description, sample types and selectable loci. */
public class GeneEventBean {

    /**
     * Unset int fields stay 0, so an absent success cannot be told apart from an explicit 0;
     * payState behaves the same way.
     */
    private int success;
    private String id;
    private String image;
    private String description;
    private String condition;
    /**
     * Amount and time are held as text, so any arithmetic on them needs parsing first, and parsing
     * fails on non-numeric content.
     */
    private String genesAmount;
    private String spendTime;
    private String sample;
    private String clause;
    private String phone;
    private String url;
    private int payState;
    /**
     * Null until set, so callers must check before iterating.
     */
    private List<String> genes;
    /**
     * Elements are GeneEventBean.SampleTypeListBean. GeneMessageBean stores a list of its own
     * subclass, and List generics are invariant, so this list cannot be assigned there directly
     * and must be rebuilt from subclass instances.
     */
    private List<SampleTypeListBean> sampleTypeList;
    private GeneLocusBean geneLocus;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getGenesAmount() {
        return genesAmount;
    }

    public void setGenesAmount(String genesAmount) {
        this.genesAmount = genesAmount;
    }

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getClause() {
        return clause;
    }

    public void setClause(String clause) {
        this.clause = clause;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public List<String> getGenes() {
        return genes;
    }

    public void setGenes(List<String> genes) {
        this.genes = genes;
    }

    public List<SampleTypeListBean> getSampleTypeList() {
        return sampleTypeList;
    }

    public void setSampleTypeList(List<SampleTypeListBean> sampleTypeList) {
        this.sampleTypeList = sampleTypeList;
    }

    public GeneLocusBean getGeneLocus() {
        return geneLocus;
    }

    public void setGeneLocus(GeneLocusBean geneLocus) {
        this.geneLocus = geneLocus;
    }

    /**
     * Serializable because GeneMessageBean's nested subclass inherits it and its three fields.
     * Changing the fields here changes this class's default serialVersionUID, which stops older
     * serialized order forms holding these entries from being read back.
     */
    public static class SampleTypeListBean implements Serializable {

        private String name;
        private String amount;
        private String explain;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }
    }

    /**
     * Unlike SampleTypeListBean, this class is not Serializable. Amount is a string, so it holds
     * whatever text was set rather than a checked number.
     */
    public static class GeneLocusBean {

        private String title;
        private String amount;
        /**
         * Locus entries as plain strings; null until set.
         */
        private List<String> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
