/*
 * Pairs two nullable strings, region and regionId, in a serializable class.
 */
package econnection.patient.xk.bean

import java.io.Serializable

data class Region(
        val region: String?,
        val regionId: String?
) : Serializable
