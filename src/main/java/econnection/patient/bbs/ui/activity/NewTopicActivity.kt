package econnection.patient.bbs.ui.activity

/**
 * Package-level constant, visible to every class in this package.
 */
const val TEMP = "temp.jpg"
