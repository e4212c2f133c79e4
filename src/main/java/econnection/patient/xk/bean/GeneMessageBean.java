/*
 * Holds a gene test order form: patient identity, clinical history, contact address, family
 * contact and the chosen test. The same object is filled from a server reply, edited, and sent
 * back, and it implements Serializable so it can be handed between screens whole. Every nested
 * type is Serializable too, because serializing the outer object walks its whole field graph and
 * any non-Serializable member would make it fail with NotSerializableException. Fields are plain
 * strings with no checks, so format rules live in the code that fills them.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** Gene test order form; read from and posted back to the server, passed between screens. */
public class GeneMessageBean implements Serializable {

    /**
     * An int defaulting to 0. It is serialized with the rest of the form when the form is passed
     * along.
     */
    private int success;
    /**
     * The session token travels inside the form, so it is included whenever the object is
     * serialized or posted.
     */
    private String token;
    private String gid;
    private String name;
    private String sex;
    /**
     * Birthday and samplingTime are free text, so this class does not enforce any date format or
     * check their order.
     */
    private String birthday;
    private String mobilePhone;
    private String hospital;
    private String department;
    private String samplingTime;
    private String cancerCategory;
    private String cancer;
    private String stage;
    private String medicalHistory;
    private String familyHistoryCancer;
    private String smoking;
    private String drinking;
    private String giveBirth;
    private String menopause;
    private String invoice;
    private String streckTubes;
    /**
     * Names of the fields that must be filled. Nothing here enforces them; callers must compare
     * this list against the string fields themselves, and they must treat a null list as no
     * constraints.
     */
    private List<String> mustFields;
    /**
     * The nested address, family and gene object are each null until set, so reads through them
     * such as getAddress().getCity() need a null check first.
     */
    private AddressBean address;
    private FamilyBean family;
    /**
     * Holds the chosen test's name, price and sample types as a smaller copy. It does not refer
     * back to a GeneEventBean.
     */
    private GeneObjBean geneObj;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSamplingTime() {
        return samplingTime;
    }

    public void setSamplingTime(String samplingTime) {
        this.samplingTime = samplingTime;
    }

    public String getCancerCategory() {
        return cancerCategory;
    }

    public void setCancerCategory(String cancerCategory) {
        this.cancerCategory = cancerCategory;
    }

    public String getCancer() {
        return cancer;
    }

    public void setCancer(String cancer) {
        this.cancer = cancer;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public String getFamilyHistoryCancer() {
        return familyHistoryCancer;
    }

    public void setFamilyHistoryCancer(String familyHistoryCancer) {
        this.familyHistoryCancer = familyHistoryCancer;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getDrinking() {
        return drinking;
    }

    public void setDrinking(String drinking) {
        this.drinking = drinking;
    }

    public String getGiveBirth() {
        return giveBirth;
    }

    public void setGiveBirth(String giveBirth) {
        this.giveBirth = giveBirth;
    }

    public String getMenopause() {
        return menopause;
    }

    public void setMenopause(String menopause) {
        this.menopause = menopause;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getStreckTubes() {
        return streckTubes;
    }

    public void setStreckTubes(String streckTubes) {
        this.streckTubes = streckTubes;
    }

    public List<String> getMustFields() {
        return mustFields;
    }

    public void setMustFields(List<String> mustFields) {
        this.mustFields = mustFields;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public FamilyBean getFamily() {
        return family;
    }

    public void setFamily(FamilyBean family) {
        this.family = family;
    }

    public GeneObjBean getGeneObj() {
        return geneObj;
    }

    public void setGeneObj(GeneObjBean geneObj) {
        this.geneObj = geneObj;
    }

    /**
     * Stores province, city and county as plain names, in the same three levels as LocalAreaBean's
     * table, plus free-text detail in address. Note that the field named address sits inside a
     * class also called AddressBean.
     */
    public static class AddressBean implements Serializable {

        private String province;
        private String city;
        private String county;
        private String address;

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

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Holds a family contact with the same three string fields the patient has at the top level.
     */
    public static class FamilyBean implements Serializable {

        private String name;
        private String sex;
        private String mobilePhone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }
    }

    /**
     * Price is a string here, while GeneListBean.ListBean holds price as a double, so moving a
     * value between them needs explicit conversion.
     */
    public static class GeneObjBean implements Serializable {

        private String name;
        private String price;
        /**
         * Within GeneObjBean, the simple name SampleTypeListBean resolves to the nested subclass
         * declared below and not to GeneEventBean's class. The list therefore only accepts
         * instances of that subclass, although every element still exposes the inherited name,
         * amount and explain.
         */
        private List<SampleTypeListBean> sampleTypeList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<SampleTypeListBean> getSampleTypeList() {
            return sampleTypeList;
        }

        public void setSampleTypeList(List<SampleTypeListBean> sampleTypeList) {
            this.sampleTypeList = sampleTypeList;
        }

        /** Read as the gene test page reads its sample types. */
        public static class SampleTypeListBean extends GeneEventBean.SampleTypeListBean {
        }
    }
}
