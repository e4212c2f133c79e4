/*
 * Carries an alert count; instances come only from newMessage, as the constructor is private.
 */
package econnection.patient.bbs.message

class UpdateAlertEvent private constructor(val count: Int) {
    companion object {
        fun newMessage(count: Int): UpdateAlertEvent {
            return UpdateAlertEvent(count)
        }
    }
}
