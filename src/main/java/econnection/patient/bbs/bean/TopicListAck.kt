/*
 * A page of Topic items in data.topics; status defaults to 0 and topics to an empty list.
 */
package econnection.patient.bbs.bean

import java.io.Serializable

/**
 * 话题列表: data.topics is one page; Serializable, as ACache keeps it ("hot", "mytopic")
 */
data class TopicListAck(val success: Int, val status: Int = 0, val data: Data = Data()) : Serializable {
    data class Data(val topics: List<Topic> = listOf()) : Serializable
}
