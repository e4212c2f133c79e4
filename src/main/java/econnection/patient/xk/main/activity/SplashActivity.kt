package econnection.patient.xk.main.activity

/**
 * Request code shared by this package for permission requests.
 */
const val REQ_PERMISSION = 101
