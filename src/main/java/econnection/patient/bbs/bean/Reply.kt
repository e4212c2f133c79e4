package econnection.patient.bbs.bean

/**
 * 回复: user is the replier's name
 */
data class Reply(val avatar: String? = null, val user: String = "", val updated: String? = null, val content: String? = null)
