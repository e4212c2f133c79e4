/*
 * Pairs each base URL constant with a holder object whose service getter calls the shared api
 * builder. Every endpoint therefore yields an Api whose calls return RxJava2 types and whose
 * bodies Gson converts. Each read of service makes a new Retrofit and proxy. Retrofit rejects a
 * base URL whose path does not end in a slash, so each constant needs one.
 */
package econnection.patient.network.providers

import econnection.patient.network.BASE_URL
import econnection.patient.network.BASE_URL_3
import econnection.patient.network.BASE_URL_4
import econnection.patient.network.BASE_URL_2
import econnection.patient.network.MESSAGE_URL
import econnection.patient.network.PATIENT_BASE_URL
import econnection.patient.network.api.Api
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The network Api on one base URL, built on each access as bbs.provider.BBS does.
 */
private fun api(baseUrl: String): Api = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Api::class.java)

object Base {
    val service: Api get() = api(BASE_URL)
}

object Base2 {
    val service: Api get() = api(BASE_URL_2)
}

object Base3 {
    val service: Api get() = api(BASE_URL_3)
}

object Base4 {
    val service: Api get() = api(BASE_URL_4)
}

object MessagBase {
    val service: Api get() = api(MESSAGE_URL)
}

object PatientBase {
    val service: Api get() = api(PATIENT_BASE_URL)
}
