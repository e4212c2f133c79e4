package econnection.patient.bbs.bean

data class TopicListAck(val success: Int)
