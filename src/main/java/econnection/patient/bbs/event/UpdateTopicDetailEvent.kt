/*
 * Immutable event holding one message string; equality compares that message.
 */
package econnection.patient.bbs.event

data class UpdateTopicDetailEvent(val message:String)
