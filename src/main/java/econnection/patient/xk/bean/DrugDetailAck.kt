/*
 * Wraps an optional DrugDetail with message, status and success codes; serializable.
 */
package econnection.patient.xk.bean

import java.io.Serializable

data class DrugDetailAck(
    val data: DrugDetail?,
    val message: String,
    val status: Int,
    val success: Int
):Serializable{
    constructor():this(null,"",0,0)
}
