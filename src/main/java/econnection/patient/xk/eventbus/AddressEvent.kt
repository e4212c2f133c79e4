/*
 * newInstance lazily creates a single shared, field-less AddressEvent and returns it on every
 * call.
 */
package econnection.patient.xk.eventbus

class AddressEvent {
    companion object {
        var event: AddressEvent? = null

        fun newInstance(): AddressEvent{
            if(event == null){
                event = AddressEvent()
            }
            return event!!
        }
    }
}
