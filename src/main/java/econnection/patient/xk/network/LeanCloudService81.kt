/*
 * Holds one Api for the API8_1 base URL, built by createService when the object is first used.
 */
package econnection.patient.xk.network

import econnection.patient.bbs.common.API8_1
import econnection.patient.network.api.Api

/**
 * The network Api on the 8.1 API path, built once. Same call forms as [LeanMall].
 */
object LeanCloudService81 {

    @JvmField
    val service: Api = createService(API8_1)

    fun getService(): Api = service
}
