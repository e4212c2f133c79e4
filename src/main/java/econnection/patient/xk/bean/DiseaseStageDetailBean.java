/*
 * Holds one option's key and value, set through the only constructor, plus click and indent, which
 * start unset. click is a boxed Integer, so it stays null until assigned; indent is a primitive
 * and starts at 0.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;

/** One option of a stage table (key and its description). */
public class DiseaseStageDetailBean implements Serializable {

    private String key;
    private String value;
    private Integer click;
    private int indent;

    public DiseaseStageDetailBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getClick() {
        return click;
    }

    public void setClick(Integer click) {
        this.click = click;
    }

    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }
}
