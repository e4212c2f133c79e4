package econnection.patient.bbs.bean

data class AlertListAck(val success: Int)
