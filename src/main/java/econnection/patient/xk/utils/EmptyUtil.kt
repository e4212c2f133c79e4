package econnection.patient.xk.utils

/**
 * True when the list exists and holds at least one element.
 */
fun List<*>?.isNotNullOrEmpty(): Boolean = this != null && this.isNotEmpty()

/**
 * True when the string exists and is not "".
 */
fun isNotNullOrEmpty(s: String?): Boolean = s != null && s.isNotEmpty()
