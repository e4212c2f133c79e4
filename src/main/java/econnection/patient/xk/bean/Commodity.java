/*
 * Flat holder of three strings, tradeName, spec and usage, each null until set. It defines no
 * equals, so two instances with the same text still compare unequal.
 */
package econnection.patient.xk.bean;

/** Store commodity linked to a prescribed drug. */
public class Commodity {

    private String tradeName;
    private String spec;
    private String usage;

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }
}
