package econnection.patient.bbs.bean

/* 通用 */
data class Ack(
    val success: Int, //业务执行结果，1（成功），-1（失败）
    val status: Int = 0, //html状态码
    val message: String = ""
)
