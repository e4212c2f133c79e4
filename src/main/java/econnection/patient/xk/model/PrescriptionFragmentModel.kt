/*
 * Fetches the prescription-order list for a search keyword and passes it to an
 * IInternetDataListener. The request body is a TokenBean with the cached "user" value and the
 * keyword, posted to the getPrescription endpoint through a Retrofit client that is built for
 * Constant.BASE_URL_3 on every call. The response's type field picks which list is delivered and
 * which update code goes with it. setInternetDataListener must be called first, because the
 * callback dereferences the listener with !!.
 */
package econnection.patient.xk.model

import android.content.Context
import android.util.Log

import com.google.gson.Gson

import econnection.patient.xk.bean.PrescriptionBean
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.constant.Constant
import econnection.patient.xk.interfaces.IInternetDataListener
import econnection.patient.xk.interfaces.IPostRetrofit
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.RetrofitUtil

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrescriptionFragmentModel internal constructor(private val mContext: Context) {
    private val mCache: ACache
    // 处方医嘱列表
    private var mPrescriptionList: List<PrescriptionBean.PrescriptionListBean>? = null
    /**
     * Together with mPrescriptionList, holds the last list received; each successful response of
     * the matching type overwrites one of them.
     */
    private var mSonList: List<PrescriptionBean.SonListBean>? = null

    private var mListener: IInternetDataListener? = null

    init {
        this.mCache = ACache.get(mContext)
    }

    /**
     * 获取处方医嘱网络数据
     * @param keyword 搜索关键字
     */
    fun getPrescriptionList(keyword: String?) {
        val tokenBean = TokenBean(mCache.getAsString("user"))
        tokenBean.keyword = keyword
        val json = Gson().toJson(tokenBean)
        Log.i("xk", "getPrescription>>>$json")
        RetrofitUtil.createRetrofit(Constant.BASE_URL_3).create(IPostRetrofit::class.java).getPrescriptionList("getPrescription", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).enqueue(object : Callback<PrescriptionBean> {
            override fun onResponse(call: Call<PrescriptionBean>, response: Response<PrescriptionBean>) {
                if (response.body() != null) {
                    Log.v("hz", "访问网络成功" + response.body()!!.success)
                    // Only a success value accepted by RetrofitUtil.verifyToken goes further;
                    // otherwise nothing reaches the listener.
                    if (RetrofitUtil.verifyToken(mContext, response.body()!!.success)) {
                        if (response.body()!!.success == 1) {
                            // Type 1 delivers sonList with UPDATE_SON_LIST (1) and type 2 delivers
                            // prescriptionList with UPDATE_PRESCRIPTION_LIST (2); any other type
                            // is dropped without a log.
                            if (response.body()!!.type == 1) {
                                mSonList = response.body()!!.sonList
                                mListener!!.onDataSuccess(mSonList, UPDATE_SON_LIST)
                            } else if (response.body()!!.type == 2) {
                                //处方信息列表
                                mPrescriptionList = response.body()!!.prescriptionList
                                mListener!!.onDataSuccess(mPrescriptionList, UPDATE_PRESCRIPTION_LIST)
                            }
                        } else {
                            Log.v("hz", "获取失败")
                        }
                    }
                }
            }

            override fun onFailure(call: Call<PrescriptionBean>, t: Throwable) {
                // Network failures are only logged, and the listener is not called.
                Log.v("hz", "失败：$t")
            }
        })
    }

    fun setInternetDataListener(listener: IInternetDataListener?) {
        this.mListener = listener
    }

    /**
     * These codes reuse 1 and 2, which HomeFragmentModel uses for the banner and the timeline, so
     * a listener attached to both models cannot tell those results apart by code alone.
     */
    companion object {
        // 更新数据更新UI
        private val UPDATE_SON_LIST = 1
        private val UPDATE_PRESCRIPTION_LIST = 2
    }
}
