/*
 * Wraps a list of Reply items; without data, the list is empty.
 */
package econnection.patient.bbs.bean

/**
 * data.reply: every reply of the comment
 */
data class ReplyAck(val success: Int, val data: Data = Data()) {
    data class Data(val reply: List<Reply> = listOf())
}
