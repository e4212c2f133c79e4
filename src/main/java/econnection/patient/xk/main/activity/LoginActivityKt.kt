package econnection.patient.xk.main.activity

/**
 * Request code that onActivityResult matches to recognise the invite-code screen's reply.
 */
const val INVITE_CODE_REQ = 1
