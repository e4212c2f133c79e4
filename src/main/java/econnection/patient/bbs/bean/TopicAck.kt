/*
 * Reply for one Topic, with status and message besides success; without data, it holds an empty
 * Topic.
 */
package econnection.patient.bbs.bean

/**
 * 话题: data.topic carries one page of its comments in topic.comment
 */
data class TopicAck(
    val success: Int,
    val status: Int = 0,
    val message: String = "",
    val data: Data = Data()
) {
    data class Data(val topic: Topic = Topic())
}
