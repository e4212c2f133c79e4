/*
 * Holds one stage-list row: its type, name, category, cancer, keyword, a list of item strings and
 * an untyped body. Numeric fields received as text are not converted here.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** One row of a stage list; click and indent arrive as number text such as "1.0". */
public class DiseaseStageListBean {

    private int type;
    private String name;
    private String category;
    private String cancer;
    private String keyword;
    /**
     * Integer.parseInt("1.0") throws NumberFormatException, so parse as a double first: "1.0"
     * gives 1.0, and casting to int gives 1; the same applies to indent.
     */
    private String click;
    private String indent;
    private List<String> items;
    /**
     * Declared as Object, so its shape is not fixed here; callers check its runtime type before
     * using it.
     */
    private Object body;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getIndent() {
        return indent;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
