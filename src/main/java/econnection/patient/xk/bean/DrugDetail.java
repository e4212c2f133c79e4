/*
 * Holds one drug record as a flat, mutable set of values, with a nested ImagesBean type for the
 * entries of its image list, and both types can be written and read with Java serialization. Every
 * field is private and reached only through a plain getter and setter pair. None of those
 * accessors validates, converts or cross-checks anything, so the object holds exactly what was
 * last set. Fields never set keep Java defaults: 0 for int, 0.0 for double and float, and null for
 * String, Object and List. No accessor depends on another, so calls may come in any order. The
 * three lists and the image beans inside them are shared by reference with whoever set them.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization covers every field, since none is transient or static. No serialVersionUID is
 * declared, so the runtime derives one from the class's structure. Adding, removing or retyping
 * any field therefore changes that value, and bytes written with the earlier shape fail to read
 * back with an InvalidClassException.
 */
public class DrugDetail implements Serializable{

    /**
     * The name starts with two capitals, so the JavaBeans Introspector keeps the property name as
     * IU instead of lowering its first letter, and getIU and setIU match it exactly. Renaming the
     * field or its accessors changes the property name that bean-based tools see.
     */
    private String IU;
    /**
     * Held as int, like the other date-named fields (last_update and the promote_, minimum_ and
     * xiangou_ start and end fields), so each is capped at 2147483647. A value that was never set
     * reads as 0, which can't be told apart from an explicit 0. updatedAt, by contrast, is kept as
     * a String.
     */
    private int add_time;
    private String approvalNumber;
    private int area_link;
    private String bar_code;
    private String bias;
    private String bonus_type_id;
    private int brand_id;
    private int buy_drp_show;
    private int cat_id;
    private String category;
    private int click_count;
    private String cloud_goodsname;
    private int cloud_id;
    /**
     * comment_num and comments_number are separate fields with no link in code. Setting one leaves
     * the other unchanged, so code that fills the bean and code that reads it must agree on which
     * one to use.
     */
    private int comment_num;
    private int comments_number;
    private String commercialId;
    private String commission_rate;
    private String commonName;
    private int component;
    private String componentUnit;
    private String condition;
    /**
     * Prices use three numeric types: cost_price, market_price and shop_price are double,
     * retailPrice is float, and product_price, product_promote_price and promote_price are int. An
     * int price can't hold a fraction, so storing 12.5 needs a cast that truncates it to 12.
     */
    private double cost_price;
    private int default_shipping;
    /**
     * Typed as Object, as are goods_product_tag and goods_tag, so any value can be stored and
     * readers must cast. When the bean is serialized, whatever object sits here must itself be
     * Serializable, or writeObject throws NotSerializableException. A null value serializes
     * without trouble.
     */
    private Object desc_mobile;
    private int dis_commission;
    private int dis_commission_type;
    private int domesticListing;
    private String drug_spec;
    private String dsc_approval_sn;
    private String engName;
    private String english;
    private String extension_code;
    private int favs;
    private int free_rate;
    private int freight;
    private int from_seller;
    private int give_integral;
    private String goods_brief;
    private String goods_cause;
    private String goods_desc;
    private int goods_id;
    /**
     * goods_image, goods_img, goods_thumb and original_img are four independent String fields.
     * Nothing here derives one from another or falls back to another when one is null.
     */
    private String goods_image;
    private String goods_img;
    private String goods_name;
    private String goods_name_style;
    private int goods_number;
    private Object goods_product_tag;
    private String goods_shipai;
    private String goods_sn;
    private Object goods_tag;
    private String goods_thumb;
    private int goods_type;
    private String goods_unit;
    private String goods_video;
    /**
     * Held as int, so a fractional weight such as 0.5 can't be stored, and casting it in would
     * give 0.
     */
    private int goods_weight;
    private int group_number;
    private int inCatalogue;
    private int integral;
    private int is_alone_sale;
    /**
     * The is_ fields are plain ints with no range check, so values other than 0 and 1 are stored
     * as given. Any code that reads them as yes-or-no has to decide what such values mean.
     */
    private int is_best;
    private int is_check;
    private int is_delete;
    private int is_discount;
    private int is_distribution;
    private int is_fullcut;
    private int is_hot;
    private int is_minimum;
    private int is_new;
    private int is_on_sale;
    private int is_promote;
    private int is_real;
    private int is_shipping;
    private int is_show;
    private int is_volume;
    private int is_xiangou;
    /**
     * keyword, keywords and pinyin_keyword are unrelated fields, and writing one does not touch
     * the others.
     */
    private String keyword;
    private String keywords;
    private int largest_amount;
    private int last_update;
    private double market_price;
    private String md5;
    private int membership_card_id;
    private int minimum;
    private int minimum_end_date;
    private int minimum_start_date;
    private int model_attr;
    private int model_inventory;
    private int model_price;
    /**
     * name is a single String while names is a separate List<String>. Neither setter keeps them in
     * step, so a record can hold a name that is absent from names, or the other way round.
     */
    private String name;
    private String office_phone;
    private String original_img;
    /**
     * pack holds only a number and packUnit a separate string. The bean never combines them, so
     * any display of the two together has to be built by the caller.
     */
    private int pack;
    private String packUnit;
    private String phone;
    private String pinyin_keyword;
    private int product_id;
    private int product_price;
    private int product_promote_price;
    private String product_table;
    private int promote_end_date;
    private int promote_price;
    private int promote_start_date;
    private String provider_name;
    private int rank_integral;
    /**
     * retailPrice is the only float among the prices. Comparing it with a double price widens it
     * first: 19.9f becomes 19.899999618530273, so it is not equal to a double field holding 19.9
     * even though both were written as 19.9.
     */
    private float retailPrice;
    private String review_content;
    private int review_status;
    private int sales_volume;
    private String seller;
    private String seller_note;
    private int shipping_fee;
    private double shop_price;
    private String sideEffect;
    private int sort_order;
    private String spec;
    private String stages;
    private int stages_rate;
    private int store_best;
    private int store_hot;
    private int store_new;
    private int suppliers_id;
    private int tid;
    private String tradeName;
    /**
     * updatedAt is kept as unparsed text, so no format is checked. Comparing two of them with
     * compareTo orders them character by character, not by time.
     */
    private String updatedAt;
    private String usage;
    private int user_brand;
    private int user_cat;
    private int user_id;
    private String user_name;
    private String vendor;
    private int warn_number;
    private int weights;
    private int xiangou_end_date;
    private int xiangou_num;
    private int xiangou_start_date;
    /**
     * The three lists are null until set. Their declared type is List, so the implementation that
     * is assigned decides whether they can be changed. For Java serialization that implementation
     * must itself be Serializable, as ArrayList is.
     */
    private List<String> favUsers;
    /**
     * Holds ImagesBean entries, and serializing a DrugDetail serializes each element of this list.
     * That is why ImagesBean also implements Serializable.
     */
    private List<ImagesBean> images;
    private List<String> names;

    /**
     * Returns the field directly. Like every getter in this class, it does no null check and
     * substitutes no default.
     */
    public String getIU() {
        return IU;
    }

    /**
     * Assigns without checks, so null, an empty string or any other text is accepted. The same
     * holds for every String setter in this class.
     */
    public void setIU(String IU) {
        this.IU = IU;
    }

    public int getAdd_time() {
        return add_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public String getApprovalNumber() {
        return approvalNumber;
    }

    public void setApprovalNumber(String approvalNumber) {
        this.approvalNumber = approvalNumber;
    }

    public int getArea_link() {
        return area_link;
    }

    public void setArea_link(int area_link) {
        this.area_link = area_link;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getBias() {
        return bias;
    }

    public void setBias(String bias) {
        this.bias = bias;
    }

    public String getBonus_type_id() {
        return bonus_type_id;
    }

    public void setBonus_type_id(String bonus_type_id) {
        this.bonus_type_id = bonus_type_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getBuy_drp_show() {
        return buy_drp_show;
    }

    public void setBuy_drp_show(int buy_drp_show) {
        this.buy_drp_show = buy_drp_show;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public String getCloud_goodsname() {
        return cloud_goodsname;
    }

    public void setCloud_goodsname(String cloud_goodsname) {
        this.cloud_goodsname = cloud_goodsname;
    }

    public int getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(int cloud_id) {
        this.cloud_id = cloud_id;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getComments_number() {
        return comments_number;
    }

    public void setComments_number(int comments_number) {
        this.comments_number = comments_number;
    }

    public String getCommercialId() {
        return commercialId;
    }

    public void setCommercialId(String commercialId) {
        this.commercialId = commercialId;
    }

    public String getCommission_rate() {
        return commission_rate;
    }

    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public int getComponent() {
        return component;
    }

    public void setComponent(int component) {
        this.component = component;
    }

    public String getComponentUnit() {
        return componentUnit;
    }

    public void setComponentUnit(String componentUnit) {
        this.componentUnit = componentUnit;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Returns 0.0 when cost_price was never set, which a caller cannot tell apart from a real zero
     * cost.
     */
    public double getCost_price() {
        return cost_price;
    }

    public void setCost_price(double cost_price) {
        this.cost_price = cost_price;
    }

    public int getDefault_shipping() {
        return default_shipping;
    }

    public void setDefault_shipping(int default_shipping) {
        this.default_shipping = default_shipping;
    }

    /**
     * Returns the raw Object. setDesc_mobile accepts any type, so callers must check the runtime
     * type before casting to avoid a ClassCastException.
     */
    public Object getDesc_mobile() {
        return desc_mobile;
    }

    public void setDesc_mobile(Object desc_mobile) {
        this.desc_mobile = desc_mobile;
    }

    public int getDis_commission() {
        return dis_commission;
    }

    public void setDis_commission(int dis_commission) {
        this.dis_commission = dis_commission;
    }

    public int getDis_commission_type() {
        return dis_commission_type;
    }

    public void setDis_commission_type(int dis_commission_type) {
        this.dis_commission_type = dis_commission_type;
    }

    public int getDomesticListing() {
        return domesticListing;
    }

    public void setDomesticListing(int domesticListing) {
        this.domesticListing = domesticListing;
    }

    public String getDrug_spec() {
        return drug_spec;
    }

    public void setDrug_spec(String drug_spec) {
        this.drug_spec = drug_spec;
    }

    public String getDsc_approval_sn() {
        return dsc_approval_sn;
    }

    public void setDsc_approval_sn(String dsc_approval_sn) {
        this.dsc_approval_sn = dsc_approval_sn;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getExtension_code() {
        return extension_code;
    }

    public void setExtension_code(String extension_code) {
        this.extension_code = extension_code;
    }

    public int getFavs() {
        return favs;
    }

    public void setFavs(int favs) {
        this.favs = favs;
    }

    public int getFree_rate() {
        return free_rate;
    }

    public void setFree_rate(int free_rate) {
        this.free_rate = free_rate;
    }

    public int getFreight() {
        return freight;
    }

    public void setFreight(int freight) {
        this.freight = freight;
    }

    public int getFrom_seller() {
        return from_seller;
    }

    public void setFrom_seller(int from_seller) {
        this.from_seller = from_seller;
    }

    public int getGive_integral() {
        return give_integral;
    }

    public void setGive_integral(int give_integral) {
        this.give_integral = give_integral;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public void setGoods_brief(String goods_brief) {
        this.goods_brief = goods_brief;
    }

    public String getGoods_cause() {
        return goods_cause;
    }

    public void setGoods_cause(String goods_cause) {
        this.goods_cause = goods_cause;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    /**
     * goods_id here and goods_id on each ImagesBean are set independently. Nothing requires an
     * image's goods_id to match that of the record holding it.
     */
    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_name_style() {
        return goods_name_style;
    }

    public void setGoods_name_style(String goods_name_style) {
        this.goods_name_style = goods_name_style;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public Object getGoods_product_tag() {
        return goods_product_tag;
    }

    public void setGoods_product_tag(Object goods_product_tag) {
        this.goods_product_tag = goods_product_tag;
    }

    public String getGoods_shipai() {
        return goods_shipai;
    }

    public void setGoods_shipai(String goods_shipai) {
        this.goods_shipai = goods_shipai;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public Object getGoods_tag() {
        return goods_tag;
    }

    public void setGoods_tag(Object goods_tag) {
        this.goods_tag = goods_tag;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_unit() {
        return goods_unit;
    }

    public void setGoods_unit(String goods_unit) {
        this.goods_unit = goods_unit;
    }

    public String getGoods_video() {
        return goods_video;
    }

    public void setGoods_video(String goods_video) {
        this.goods_video = goods_video;
    }

    public int getGoods_weight() {
        return goods_weight;
    }

    public void setGoods_weight(int goods_weight) {
        this.goods_weight = goods_weight;
    }

    public int getGroup_number() {
        return group_number;
    }

    public void setGroup_number(int group_number) {
        this.group_number = group_number;
    }

    public int getInCatalogue() {
        return inCatalogue;
    }

    public void setInCatalogue(int inCatalogue) {
        this.inCatalogue = inCatalogue;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getIs_alone_sale() {
        return is_alone_sale;
    }

    public void setIs_alone_sale(int is_alone_sale) {
        this.is_alone_sale = is_alone_sale;
    }

    public int getIs_best() {
        return is_best;
    }

    public void setIs_best(int is_best) {
        this.is_best = is_best;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    /**
     * Returns the stored int unchanged. No accessor in this class consults it, so a non-zero value
     * here has no effect on what any other getter returns.
     */
    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(int is_discount) {
        this.is_discount = is_discount;
    }

    public int getIs_distribution() {
        return is_distribution;
    }

    public void setIs_distribution(int is_distribution) {
        this.is_distribution = is_distribution;
    }

    public int getIs_fullcut() {
        return is_fullcut;
    }

    public void setIs_fullcut(int is_fullcut) {
        this.is_fullcut = is_fullcut;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getIs_minimum() {
        return is_minimum;
    }

    public void setIs_minimum(int is_minimum) {
        this.is_minimum = is_minimum;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(int is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public int getIs_promote() {
        return is_promote;
    }

    public void setIs_promote(int is_promote) {
        this.is_promote = is_promote;
    }

    public int getIs_real() {
        return is_real;
    }

    public void setIs_real(int is_real) {
        this.is_real = is_real;
    }

    public int getIs_shipping() {
        return is_shipping;
    }

    public void setIs_shipping(int is_shipping) {
        this.is_shipping = is_shipping;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getIs_volume() {
        return is_volume;
    }

    public void setIs_volume(int is_volume) {
        this.is_volume = is_volume;
    }

    public int getIs_xiangou() {
        return is_xiangou;
    }

    public void setIs_xiangou(int is_xiangou) {
        this.is_xiangou = is_xiangou;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getLargest_amount() {
        return largest_amount;
    }

    public void setLargest_amount(int largest_amount) {
        this.largest_amount = largest_amount;
    }

    public int getLast_update() {
        return last_update;
    }

    public void setLast_update(int last_update) {
        this.last_update = last_update;
    }

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getMembership_card_id() {
        return membership_card_id;
    }

    public void setMembership_card_id(int membership_card_id) {
        this.membership_card_id = membership_card_id;
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public int getMinimum_end_date() {
        return minimum_end_date;
    }

    public void setMinimum_end_date(int minimum_end_date) {
        this.minimum_end_date = minimum_end_date;
    }

    public int getMinimum_start_date() {
        return minimum_start_date;
    }

    public void setMinimum_start_date(int minimum_start_date) {
        this.minimum_start_date = minimum_start_date;
    }

    public int getModel_attr() {
        return model_attr;
    }

    public void setModel_attr(int model_attr) {
        this.model_attr = model_attr;
    }

    public int getModel_inventory() {
        return model_inventory;
    }

    public void setModel_inventory(int model_inventory) {
        this.model_inventory = model_inventory;
    }

    public int getModel_price() {
        return model_price;
    }

    public void setModel_price(int model_price) {
        this.model_price = model_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOffice_phone() {
        return office_phone;
    }

    public void setOffice_phone(String office_phone) {
        this.office_phone = office_phone;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public int getPack() {
        return pack;
    }

    public void setPack(int pack) {
        this.pack = pack;
    }

    public String getPackUnit() {
        return packUnit;
    }

    public void setPackUnit(String packUnit) {
        this.packUnit = packUnit;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinyin_keyword() {
        return pinyin_keyword;
    }

    public void setPinyin_keyword(String pinyin_keyword) {
        this.pinyin_keyword = pinyin_keyword;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getProduct_price() {
        return product_price;
    }

    public void setProduct_price(int product_price) {
        this.product_price = product_price;
    }

    public int getProduct_promote_price() {
        return product_promote_price;
    }

    public void setProduct_promote_price(int product_promote_price) {
        this.product_promote_price = product_promote_price;
    }

    public String getProduct_table() {
        return product_table;
    }

    public void setProduct_table(String product_table) {
        this.product_table = product_table;
    }

    public int getPromote_end_date() {
        return promote_end_date;
    }

    public void setPromote_end_date(int promote_end_date) {
        this.promote_end_date = promote_end_date;
    }

    public int getPromote_price() {
        return promote_price;
    }

    public void setPromote_price(int promote_price) {
        this.promote_price = promote_price;
    }

    public int getPromote_start_date() {
        return promote_start_date;
    }

    public void setPromote_start_date(int promote_start_date) {
        this.promote_start_date = promote_start_date;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }

    public int getRank_integral() {
        return rank_integral;
    }

    public void setRank_integral(int rank_integral) {
        this.rank_integral = rank_integral;
    }

    /**
     * Returns a float, which keeps only about seven significant digits. For example, 1234567.89f
     * is stored as 1234567.875, and widening it to double keeps that value exactly.
     */
    public float getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(float retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getReview_content() {
        return review_content;
    }

    public void setReview_content(String review_content) {
        this.review_content = review_content;
    }

    public int getReview_status() {
        return review_status;
    }

    public void setReview_status(int review_status) {
        this.review_status = review_status;
    }

    public int getSales_volume() {
        return sales_volume;
    }

    public void setSales_volume(int sales_volume) {
        this.sales_volume = sales_volume;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getSeller_note() {
        return seller_note;
    }

    public void setSeller_note(String seller_note) {
        this.seller_note = seller_note;
    }

    public int getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(int shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    /**
     * Reads back exactly the double that setShop_price stored, with no rounding to a currency
     * step. Storing 0.1 + 0.2 here reads back as 0.30000000000000004.
     */
    public double getShop_price() {
        return shop_price;
    }

    public void setShop_price(double shop_price) {
        this.shop_price = shop_price;
    }

    public String getSideEffect() {
        return sideEffect;
    }

    public void setSideEffect(String sideEffect) {
        this.sideEffect = sideEffect;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getStages() {
        return stages;
    }

    public void setStages(String stages) {
        this.stages = stages;
    }

    public int getStages_rate() {
        return stages_rate;
    }

    public void setStages_rate(int stages_rate) {
        this.stages_rate = stages_rate;
    }

    public int getStore_best() {
        return store_best;
    }

    public void setStore_best(int store_best) {
        this.store_best = store_best;
    }

    public int getStore_hot() {
        return store_hot;
    }

    public void setStore_hot(int store_hot) {
        this.store_hot = store_hot;
    }

    public int getStore_new() {
        return store_new;
    }

    public void setStore_new(int store_new) {
        this.store_new = store_new;
    }

    public int getSuppliers_id() {
        return suppliers_id;
    }

    public void setSuppliers_id(int suppliers_id) {
        this.suppliers_id = suppliers_id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public int getUser_brand() {
        return user_brand;
    }

    public void setUser_brand(int user_brand) {
        this.user_brand = user_brand;
    }

    public int getUser_cat() {
        return user_cat;
    }

    public void setUser_cat(int user_cat) {
        this.user_cat = user_cat;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public int getWarn_number() {
        return warn_number;
    }

    public void setWarn_number(int warn_number) {
        this.warn_number = warn_number;
    }

    public int getWeights() {
        return weights;
    }

    public void setWeights(int weights) {
        this.weights = weights;
    }

    public int getXiangou_end_date() {
        return xiangou_end_date;
    }

    public void setXiangou_end_date(int xiangou_end_date) {
        this.xiangou_end_date = xiangou_end_date;
    }

    public int getXiangou_num() {
        return xiangou_num;
    }

    public void setXiangou_num(int xiangou_num) {
        this.xiangou_num = xiangou_num;
    }

    public int getXiangou_start_date() {
        return xiangou_start_date;
    }

    public void setXiangou_start_date(int xiangou_start_date) {
        this.xiangou_start_date = xiangou_start_date;
    }

    /**
     * Returns the stored list itself, not a copy. A caller that adds or removes entries changes
     * this bean's state, and the state of any other holder of the same list.
     */
    public List<String> getFavUsers() {
        return favUsers;
    }

    /**
     * Keeps the caller's list reference rather than copying it. Passing null clears the field, and
     * getFavUsers then returns null.
     */
    public void setFavUsers(List<String> favUsers) {
        this.favUsers = favUsers;
    }

    /**
     * Returns the live list of ImagesBean entries, in whatever order the setter's caller put them.
     * This class does no sorting on the way out.
     */
    public List<ImagesBean> getImages() {
        return images;
    }

    /**
     * Stores the given reference, so later changes the caller makes to that list show up through
     * getImages. A null argument leaves getImages returning null.
     */
    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * Returns the names list by reference, or null if setNames was never called. The single name
     * field is unaffected by anything done to this list.
     */
    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    /**
     * Declared static, so an ImagesBean can be created without a DrugDetail instance and holds no
     * hidden reference to one. It keeps four values: two int identifiers, an image string and an
     * int order.
     */
    public static class ImagesBean implements Serializable{

        /**
         * The field name starts with a capital while its accessors are getId and setId. The
         * JavaBeans Introspector therefore reports the property as id, while code that reads
         * fields directly sees Id, and the two differ in case.
         */
        private int Id;
        private int goods_id;
        private String image;
        /**
         * order is only stored. Nothing in this class sorts the images list by it, so an entry's
         * position in the list and its order value can disagree unless the code that fills the
         * list keeps them aligned.
         */
        private int order;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        /**
         * Returns the stored string or null, with no check on its content.
         */
        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Returns 0 when order was never set, so an unset entry cannot be told apart from one
         * deliberately given order 0.
         */
        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }
}
