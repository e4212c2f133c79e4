/*
 * Uploads diary pictures and posts a health diary entry, handing every result back through one
 * IInternetDataListener as a value plus a code from the companion object. Picture uploads report a
 * URL string under GET_URL. getUrl also reports its failures as 0 under POST_DIARY, while the
 * RxJava upload methods report an empty string instead. postDiary sends the collected image URLs,
 * an alert text and a publish flag with the cached user token, then reports 1 or 0 under
 * POST_DIARY. setListener must be called before any other method, because every callback
 * dereferences the listener with !!.
 */
package econnection.patient.xk.model

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.google.gson.Gson

import econnection.patient.bbs.api.uploadImage
import econnection.patient.bbs.common.compressImageFile
import econnection.patient.xk.bean.PostImgResultBean
import econnection.patient.xk.bean.SuccessBean
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.bean.UploadImageAck
import econnection.patient.xk.constant.Constant
import econnection.patient.xk.interfaces.IInternetDataListener
import econnection.patient.xk.interfaces.IPostImgRetrofit
import econnection.patient.xk.interfaces.IPostRetrofit
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.RetrofitUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Vector

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WriteDiaryModel(private val mContext: Context) {

    private var mListener: IInternetDataListener? = null
    /**
     * Holds the stored user value that postDiary reads under the key "user".
     */
    private val mCache: ACache

    init {
        mCache = ACache.get(mContext)
    }

    fun getUrl(uri: String) {
        // A picture that cannot be decoded fails the whole diary post, as a failed upload does.
        val bytes = ImgToByteArray(uri)
        if (bytes == null) {
            mListener!!.onDataSuccess(0, POST_DIARY)
            return
        }
        // Declared as image/png because ImgToByteArray always re-encodes to PNG, whatever the
        // source format.
        val requestFile = RequestBody.create(MediaType.parse("image/png"), bytes)
        val retrofit = RetrofitUtil.createRetrofit("https://api.leancloud.cn/1.1/files/")
        val retrofitInterface = retrofit.create(IPostImgRetrofit::class.java)
        retrofitInterface.postImg("test.png", requestFile).enqueue(object : Callback<PostImgResultBean> {
            override fun onResponse(call: Call<PostImgResultBean>, response: Response<PostImgResultBean>) {
                if (response.isSuccessful) {
                    // Assumes a successful response always has a body, since body() is
                    // dereferenced with !!.
                    mListener!!.onDataSuccess(response.body()!!.url, GET_URL)
                } else {
                    // A failed upload fails the whole diary post, reported as code 0.
                    mListener!!.onDataSuccess(0, POST_DIARY)
                }
            }

            override fun onFailure(call: Call<PostImgResultBean>, t: Throwable) {
                Log.v("hz", "失败$t")
                mListener!!.onDataSuccess(0, POST_DIARY)
            }
        })
    }

    fun postDiary(mImgUrl: Vector<String>?, mAlert: String?, mShowDoctor: Int) {
        val bean = TokenBean(mCache.getAsString("user"))
        bean.images = mImgUrl
        bean.alert = mAlert
        // The int is passed as given; this class does not check its range.
        bean.publish = mShowDoctor
        val json = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        val retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_2)
        // The request is queued, so the result arrives later in a callback and this method returns
        // at once.
        retrofit.create(IPostRetrofit::class.java).postToken("healthDiary", body).enqueue(object : Callback<SuccessBean> {
            override fun onResponse(call: Call<SuccessBean>, response: Response<SuccessBean>) {
                // Any success value other than 1, and a null body as on a non-2xx response, is
                // reported as 0.
                if (response.body() != null) {
                    Log.v("hz", "请求成功" + response.body()!!.success)
                    if (response.body()!!.success == 1) {
                        mListener!!.onDataSuccess(1, POST_DIARY)
                    } else {
                        mListener!!.onDataSuccess(0, POST_DIARY)
                    }
                } else {
                    mListener!!.onDataSuccess(0, POST_DIARY)
                }

            }

            override fun onFailure(call: Call<SuccessBean>, t: Throwable) {
                Log.v("hz", "失败$t")
                mListener!!.onDataSuccess(0, POST_DIARY)
            }
        })
    }

    @SuppressLint("CheckResult")
    fun uploadImageS(paths: List<String>) {
        // 压缩或上传出错时不中断，回调空地址
        Observable.fromIterable(paths)
            .subscribeOn(Schedulers.newThread())
            .concatMap {
                // fromCallable defers compression until subscription, so it runs on the new thread
                // and not on the caller's thread.
                Observable.fromCallable { compressImageFile(it) }.onErrorReturnItem("")
            }
            .flatMap {
                // Errors are replaced inside each inner stream, so one failing path does not end
                // the uploads of the paths after it.
                File(it).uploadImage().onErrorReturnItem(UploadImageAck())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.success == 1) {
                    // A success of 1 is trusted to come with non-null data.
                    mListener!!.onDataSuccess(it.data!!.url, GET_URL)
                } else {
                    mListener!!.onDataSuccess("", GET_URL)
                }
            }
    }

    @SuppressLint("CheckResult")
    fun uploadImage(path: String?) {
        // The two onErrorReturnItem calls cover different stages. A compression error turns into
        // an empty path, and any upload error, including one for that empty path, becomes a
        // default UploadImageAck.
        Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map { compressImageFile(it!!) }
                .onErrorReturnItem("")
                .flatMap { File(it).uploadImage() }
                .onErrorReturnItem(UploadImageAck())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.success == 1) {
                        mListener!!.onDataSuccess(it.data!!.url, GET_URL)
                    } else {
                        mListener!!.onDataSuccess("", GET_URL)
                    }
                }
    }


    private fun ImgToByteArray(imgPath: String): ByteArray? {
        // decodeFile gives null for a missing or undecodable file, which getUrl reports as a
        // failed post.
        val bm = BitmapFactory.decodeFile(imgPath) ?: return null
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect here.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    fun setListener(iInternetDataListener: IInternetDataListener?) {
        mListener = iInternetDataListener
    }

    companion object {
        /**
         * GET_URL callbacks carry a URL string; POST_DIARY callbacks carry 1 for success or 0 for
         * failure.
         */
        private const val GET_URL = 1
        private const val POST_DIARY = 2
    }
}
