/*
 * Wraps one address bean in an object that can be posted. The field is public and the bean is not
 * copied, so receivers share the sender's instance.
 */
package econnection.patient.xk.eventbus;

import econnection.patient.xk.bean.GeneMessageBean;

/** EventBus event carrying the address edited for a gene test order. */
public class GeneAddressEvent {

    public GeneMessageBean.AddressBean bean;

    public GeneAddressEvent(GeneMessageBean.AddressBean bean) {
        this.bean = bean;
    }
}
