/*
 * Mirrors DrugDetailAck's response shape but wraps an optional DrugDetail2.
 */
package econnection.patient.xk.bean

import java.io.Serializable

data class DrugDetailAck2(
    val data: DrugDetail2?,
    val message: String,
    val status: Int,
    val success: Int
):Serializable{
    constructor():this(null,"",0,0)
}
