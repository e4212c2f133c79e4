/*
 * newEvent lazily creates one shared DrugOrderEvent, overwrites its order and returns it, so
 * anyone still holding the event sees the newest order.
 */
package econnection.patient.xk.eventbus

import econnection.patient.xk.bean.OrderListAck

class DrugOrderEvent {
    var order: OrderListAck.DataBean? = null

    companion object {
        var event: DrugOrderEvent? = null

        fun newEvent(order: OrderListAck.DataBean): DrugOrderEvent? {
            if (event == null) {
                event = DrugOrderEvent()
            }
            event!!.order = order
            return event
        }
    }
}
