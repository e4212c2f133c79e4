/*
 * Immutable carrier of one message string, with data-class equality and copy.
 */
package econnection.patient.bbs.event

data class UpdateTopicListEvent(val message: String)
