package econnection.patient.bbs.bean

data class AlertsAck(val success: Int)
