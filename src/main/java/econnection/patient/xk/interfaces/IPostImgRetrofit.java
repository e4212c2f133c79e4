/*
 * Declares one Retrofit POST whose path comes entirely from the name argument, resolved against
 * the base URL.
 */
package econnection.patient.xk.interfaces;

import econnection.patient.xk.bean.PostImgResultBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Uploads one image to the file store. The Retrofit's base URL is the files endpoint
 * (".../1.1/files/"), so the file name given here becomes the last path segment; the body is the
 * raw image with its own media type. The reply carries the stored file's url.
 */
public interface IPostImgRetrofit {

    @POST
    Call<PostImgResultBean> postImg(@Url String name, @Body RequestBody body);
}
