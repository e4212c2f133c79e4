/*
 * Reply that carries only a success flag, with no data payload.
 */
package econnection.patient.bbs.bean

data class CategoryAck(val success: Int)
