/*
 * Reply to the unread-alert count request; the count defaults to zero.
 */
package econnection.patient.bbs.bean

/**
 * 提醒数: data.alerts is the count of unread alerts
 */
data class AlertsAck(val success: Int, val data: Data? = null) {
    data class Data(val alerts: Int = 0)
}
