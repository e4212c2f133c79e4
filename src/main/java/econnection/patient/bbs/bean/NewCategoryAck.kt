/*
 * Reply carrying only a success flag and no payload.
 */
package econnection.patient.bbs.bean

data class NewCategoryAck(val success: Int)
