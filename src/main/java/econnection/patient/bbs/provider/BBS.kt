/*
 * Supplies the Retrofit implementation of Api for forum requests, using RxJava 2 call adapters and
 * Gson for JSON conversion.
 */
package econnection.patient.bbs.provider

import econnection.patient.bbs.api.Api
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object BBS {
    val service: Api
        get() {
            // Every read of service builds a new OkHttpClient and Retrofit, so each caller gets
            // its own client, with 30-second connect, read and write timeouts.
            val okHttpClient = OkHttpClient.Builder()
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build()
            val retrofit = Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl("https://api.example")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            return retrofit.create(Api::class.java)
        }
}
