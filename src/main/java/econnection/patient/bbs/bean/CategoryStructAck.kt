package econnection.patient.bbs.bean

data class CategoryStructAck(val success: Int)
