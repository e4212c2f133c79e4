/*
 * Collects every field that any request may carry into one object: the token, then id, search,
 * payment, review, image, push, order and address values. Callers build it with the token
 * constructor, or with the no-arg one followed by setToken. They then set only what their endpoint
 * needs. Numeric fields are boxed (Integer, Float), so they can stay null like the strings, unlike
 * the int fields of the reply beans.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Common request body: the session token plus whichever optional fields a call sets; unset (null) fields are left out of the JSON. */
public class TokenBean {

    /**
     * The only field that either constructor can set.
     */
    private String token;
    private String id;
    private String name;
    private String type;
    private String mobilePhone;
    private String friendId;
    private String pushId;
    /**
     * Integer rather than int, so it can stay null when a call does not set it.
     */
    private Integer status;
    private String gid;
    private String pid;
    private String category;
    private String cancer;
    private String cancerSon;
    private String condition;
    private String keyword;
    private String location;
    private String source;
    /**
     * Float rather than double. A float keeps about 7 significant digits, so 1500000000.5 is
     * stored as 1.5E9, because floats near that size are spaced 128 apart.
     */
    private Float timestamp;
    /**
     * Integer, so it holds whole numbers only and can stay null.
     */
    private Integer fee;
    private String identifier;
    private String reviewContent;
    private String title;
    private String url;
    private String image;
    /**
     * The list reference is kept as given, so later changes to the caller's list show here.
     */
    private List<String> images;
    private String alert;
    /**
     * Boxed like status, so it stays null unless set.
     */
    private Integer publish;
    /**
     * Boxed like status, so it stays null unless set.
     */
    private Integer index;
    private String installationId;
    private String commercial;
    /**
     * The underscore name is kept, and the accessors follow it as getOrder_id and setOrder_id.
     */
    private String order_id;
    private String front;
    private String back;
    /**
     * The underscore name is kept, and the accessors follow it as getAddress_id and setAddress_id.
     */
    private String address_id;
    private String postCode;
    /**
     * Each address level from here on carries a name field and an id field. They are set
     * separately, and nothing here keeps a name and its id consistent.
     */
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private String district;
    private String districtId;
    private String street;
    private String streetId;
    private String address;
    private String region;

    /**
     * Leaves every field null, token included, so a call that needs the token has to set it
     * afterwards.
     */
    public TokenBean() {
    }

    /**
     * Sets only the token, and every other field starts null.
     */
    public TokenBean(String token) {
        this.token = token;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Accepts null, which clears a status set earlier.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCancer() {
        return cancer;
    }

    public void setCancer(String cancer) {
        this.cancer = cancer;
    }

    public String getCancerSon() {
        return cancerSon;
    }

    public void setCancerSon(String cancerSon) {
        this.cancerSon = cancerSon;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Float getTimestamp() {
        return timestamp;
    }

    /**
     * Java will not box a double into a Float, so a double argument has to be cast to float first.
     */
    public void setTimestamp(Float timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getFee() {
        return fee;
    }

    /**
     * An int argument is autoboxed, and null clears a fee set earlier.
     */
    public void setFee(Integer fee) {
        this.fee = fee;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Stores the reference as given without copying it.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public Integer getPublish() {
        return publish;
    }

    public void setPublish(Integer publish) {
        this.publish = publish;
    }

    public Integer getIndex() {
        return index;
    }

    /**
     * An int argument is autoboxed, and null clears an index set earlier.
     */
    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getCommercial() {
        return commercial;
    }

    public void setCommercial(String commercial) {
        this.commercial = commercial;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getAddress_id() {
        return address_id;
    }

    /**
     * Stores the address id string as given, with no check against the address fields.
     */
    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetId() {
        return streetId;
    }

    public void setStreetId(String streetId) {
        this.streetId = streetId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
