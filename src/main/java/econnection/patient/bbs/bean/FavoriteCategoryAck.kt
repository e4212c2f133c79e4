package econnection.patient.bbs.bean

data class FavoriteCategoryAck(val success: Int)
