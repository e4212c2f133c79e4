package econnection.patient.bbs.service

/**
 * Intent action and extra keys, private to this file.
 */
private const val ACTION_ALERT_COUNT = "econnection.patient.bbs.service.action.alert_count"
private const val ACTION_BAZ = "econnection.patient.bbs.service.action.BAZ"

private const val EXTRA_PARAM1 = "econnection.patient.bbs.service.extra.PARAM1"
private const val EXTRA_PARAM2 = "econnection.patient.bbs.service.extra.PARAM2"
