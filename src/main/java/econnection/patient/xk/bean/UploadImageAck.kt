/*
 * Upload reply whose no-argument constructor yields null data, empty text and zero codes.
 */
package econnection.patient.xk.bean

data class UploadImageAck(val data: ImageUrl?, val message: String, val status: Int, val success: Int){
    constructor():this(null,"",0,0)
}
