/*
 * Reply to the alert-list request, with each alert nested under data.alert; topicId and commentId
 * default to empty strings, while the other text fields may be null.
 */
package econnection.patient.bbs.bean

/**
 * 提醒列表: type 0 comment on my topic, 1 like of my comment, 2 like of my topic, 3 reply to my comment
 */
data class AlertListAck(val success: Int, val data: DataBean? = null) {
    data class DataBean(val alert: List<AlertBean>? = null) {
        data class AlertBean(val type: Int = 0, val name: String? = null, val avatar: String? = null, val content: String? = null,
                val createdAt: String? = null, val topicId: String = "", val commentId: String = "")
    }
}
