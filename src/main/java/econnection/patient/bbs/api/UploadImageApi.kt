/*
 * Declares a Retrofit POST of a multipart body to /bbs/upload/image, returning an UploadImageAck
 * Observable.
 */
package econnection.patient.bbs.api

import econnection.patient.xk.bean.UploadImageAck

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.POST

interface UploadImageApi{


    @POST("/bbs/upload/image")
    fun uploadIMage(@Body requestBody: MultipartBody):Observable<UploadImageAck>

}
