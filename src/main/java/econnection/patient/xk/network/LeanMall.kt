/*
 * Holds one Api for the MALL base URL. createService, which LeanCloudService81 also uses, builds
 * each Api with its own OkHttpClient and fixed 30-second timeouts.
 */
package econnection.patient.xk.network

import econnection.patient.bbs.common.MALL
import econnection.patient.network.api.Api
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The network Api on the mall host, built once.
 *
 * Callers reach it three ways: `LeanMall.service` and `LeanMall.getService()` from Kotlin, and
 * `LeanMall.INSTANCE.getService()` from Java. The property is a plain field (no generated getter),
 * so it does not clash with the getService() function.
 */
object LeanMall {

    /**
     * Runs in the object's static initialiser, so the Api is created once, on first use, even when
     * several threads reach it at the same time.
     */
    @JvmField
    val service: Api = createService(MALL)

    fun getService(): Api = service
}

/**
 * Builds an Api on the given base URL, with Gson bodies and RxJava 2 observables.
 */
internal fun createService(baseUrl: String): Api {
    val okHttpClient = OkHttpClient.Builder()
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()
    // Retrofit requires a base URL that has a path to end in "/", or baseUrl() throws. The Gson
    // converter reads and writes bodies, and the RxJava 2 adapter lets Api methods return
    // observables.
    return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api::class.java)
}
