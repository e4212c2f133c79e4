/*
 * Carries an identity-verification flag; newEvent reuses one shared companion instance,
 * overwriting its flag on each call.
 */
package econnection.patient.bbs.event

class IdVerifyEvent {
    var isVerified: Boolean = false


    companion object {
        var event: IdVerifyEvent? = null
        fun newEvent(isVerified:Boolean):IdVerifyEvent{
            if (event == null)
                event = IdVerifyEvent()
            event!!.isVerified=isVerified
            return event!!
        }
    }
}
