/*
 * Uploads a file as a multipart image form. Each call to the File extension builds its own OkHttp
 * client and Retrofit service, wraps the file in a form part, and posts it through
 * Api.uploadImage. Any error becomes a default UploadImageAck() delivered on the main thread.
 */
package econnection.patient.bbs.api

import android.annotation.SuppressLint

import econnection.patient.xk.bean.UploadImageAck
import econnection.patient.xk.constant.Constant

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@SuppressLint("CheckResult")
fun File.uploadImage(): Observable<UploadImageAck> {
    // All three timeouts are 30 seconds. A new client is built on every call, so uploads share no
    // client.
    val client = OkHttpClient.Builder().writeTimeout(30,TimeUnit.SECONDS).readTimeout(30,TimeUnit.SECONDS).connectTimeout(30,TimeUnit.SECONDS).build()
    val api = Retrofit.Builder()
        .baseUrl(Constant.BASE)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(econnection.patient.bbs.api.Api::class.java)
    // The file is sent as image/png in the field image under the name profile.jpg, whatever the
    // file's own name is.
    val body= RequestBody.create(MediaType.parse("image/png"),this)
    val builder = MultipartBody.Builder().apply {
        setType(MultipartBody.FORM)
        addFormDataPart("image", "profile.jpg", body)

    }
    val fileBody = builder.build()
       return api.uploadImage(fileBody)
                   .subscribeOn(Schedulers.newThread())
                   .onErrorReturnItem(UploadImageAck())
                   .observeOn(AndroidSchedulers.mainThread())
}
