/*
 * Response envelope wrapping the category tree with its outcome and HTTP status.
 */
package econnection.patient.bbs.bean

data class AllCategoryAck(
    val success: Int, //1:成功 -1: 失败
    val status: Int, //返回http状态码
    val message: String,
    val data: AllCategoryData
)
