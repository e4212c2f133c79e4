package econnection.patient.bbs.bean

data class AdvertisementAck(val success: Int)
