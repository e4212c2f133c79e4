/*
 * Holds one visit entry: month and year, an isSelect flag, the item text and an image string. All
 * of them are set at once by the constructor and can be changed through setters.
 */
package econnection.patient.xk.entity;

/** One follow-up visit placed on the record calendar; isSelect == 1 keeps it visible. */
public class AccessItemTime {

    /**
     * Stored as given; nothing here checks the range, so a month of 13 would be kept as is.
     */
    private int month;
    private int year;
    private int isSelect;
    private String item;
    private String image;

    /**
     * Month comes before year. Swapping the two int arguments still compiles but files the visit
     * under the wrong date.
     */
    public AccessItemTime(int month, int year, int isSelect, String item, String image) {
        this.month = month;
        this.year = year;
        this.isSelect = isSelect;
        this.item = item;
        this.image = image;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * This is the text AccessPostAdapter joins for each month; a null item is appended as "null".
     */
    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
