/*
 * Fetches the home screen's data from several backend services and hands each result to one
 * IInternetDataListener, tagged with an integer code from the companion object so the listener can
 * tell the requests apart. Most requests build a JSON body from a TokenBean holding the cached
 * "user" value, run on a new thread, replace errors with an empty default bean, and deliver on the
 * main thread only when success is 1. The banner and hot topics first replay a copy from ACache
 * and then deliver the fresh result, so the listener can be called twice for one request. Several
 * fetches are Unit properties whose getter sends the request, so every read sends a new request.
 * setInternetDataListener must be called before any fetch, because the callbacks dereference the
 * listener with !!.
 */
package econnection.patient.xk.model

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import com.google.gson.Gson

import econnection.patient.bbs.api.getHotTopics
import econnection.patient.bbs.bean.AdvertisementAck
import econnection.patient.bbs.bean.TopicListAck
import econnection.patient.bbs.common.gson
import econnection.patient.bbs.common.l
import econnection.patient.bbs.common.requestBody
import econnection.patient.bbs.provider.BBS
import econnection.patient.network.providers.Base
import econnection.patient.network.providers.Base2
import econnection.patient.network.providers.Base3
import econnection.patient.network.providers.MessagBase
import econnection.patient.xk.bean.BannerBean
import econnection.patient.xk.bean.ImMessageBean
import econnection.patient.xk.bean.ServiceBean
import econnection.patient.xk.bean.SideEffectIndexBean
import econnection.patient.xk.bean.TimeLineBean
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.bean.WorkResultListBean
import econnection.patient.xk.interfaces.IInternetDataListener
import econnection.patient.xk.network.LeanMall
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.isNotNullOrEmpty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

class HomeFragmentModel (private val mContext: Context) {
    /**
     * Disk-backed cache holding the "user" token, "user_address" and the last banner, timeline and
     * hot-topic responses.
     */
    private val mCache: ACache

    private var mListener: IInternetDataListener? = null

    init {
        mCache = ACache.get(mContext)
    }


    /**
     * 获取banner数据
     */
    val bannerData: Unit
        @SuppressLint("CheckResult")
        get() {
            try {
                // A missing or differently typed "banner" entry makes this cast throw; the empty
                // catch swallows it so the network request below still runs.
                val bannerBean = mCache.getAsObject("banner") as BannerBean
                if (bannerBean != null) {
                    mListener!!.onDataSuccess(bannerBean.list, GET_BANNER)
                }
            } catch (e: Exception) {
            }

            val tokenBean = TokenBean(mCache.getAsString("user"))
            val address = mCache.getAsString("user_address")
            // The location is set only when a non-empty address was cached; otherwise it stays as
            // TokenBean sets it.
            if (address != null && address != "") {
                tokenBean.location = address
            }
            val json = Gson().toJson(tokenBean)
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)

            Log.i("hz", "Route:$json")
            // onErrorReturnItem turns a failed call into an empty BannerBean, so an error ends at
            // the success check below instead of as an Rx error.
            Base3.service.todayClinicalTrial(requestBody).subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(BannerBean())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bannerBean ->
                    if (bannerBean.success == 1) {
                        // Caching before notifying means the next bannerData read replays this
                        // response straight away.
                        mCache.put("banner", bannerBean)
                        mListener!!.onDataSuccess(bannerBean.list, GET_BANNER)
                    }
                }
        }

    /**
     * 获取时间轴消息数据
     */
    val timeLine: Unit
        @SuppressLint("CheckResult")
        get() {
            val tokenBean = TokenBean(mCache.getAsString("user"))
            tokenBean.timestamp = System.currentTimeMillis().toFloat()
            val json = Gson().toJson(tokenBean)
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
            Base2.service.timeline(requestBody).subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(TimeLineBean())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bean ->
                    l(bean, "TimeLine")
                    if (bean.success == 1) {
                        mCache.put("timeline", bean) // 缓存
                        // The response is cached even when its list is empty, but the listener is
                        // told only when there is at least one entry.
                        if (!bean.list.isEmpty()) {
                            mListener!!.onDataSuccess(bean.list, GET_TIME_LINE)
                        }
                    }
                }
        }


    /**
     * 获取新的患者医疗服务uid
     */
    val service: Unit
        @SuppressLint("CheckResult")
        get() {
            val tokenBean = TokenBean(mCache.getAsString("user"))
            val json = Gson().toJson(tokenBean)
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
            Base2.service.getServiceUid(requestBody).subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(ServiceBean())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { serviceBean ->
                    if (serviceBean.success == 1) {
                        mListener!!.onDataSuccess(serviceBean, GET_SERVICE_UID)
                    }
                }
        }

    /**
     * 获取新的患者副作用指数
     */
    val getSideEffectIndex: Unit
        @SuppressLint("CheckResult")
        get() {
            val tokenBean = TokenBean(mCache.getAsString("user"))
            val json = Gson().toJson(tokenBean)
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
            MessagBase.service.getPatientSideEffectIndex(requestBody).subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(SideEffectIndexBean())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bean ->
                    if (bean.success == 1) {
                        mListener!!.onDataSuccess(bean, GET_SIDE_EFFECT_INDEX)
                    } else {
                        // Unlike the other fetches, a response whose success is not 1 still
                        // reaches the listener, as an empty string with code 1000 instead of
                        // GET_SIDE_EFFECT_INDEX.
                        mListener!!.onDataSuccess("", 1000)
                    }
                }
        }

    /**
     * 根据id获取用户信息，判断是否可以发送消息
     * @param id id
     */
    @SuppressLint("CheckResult")
    fun sendImMessage(id: String?) {
        val tokenBean = TokenBean(mCache.getAsString("user"))
        tokenBean.id = id
        val json = Gson().toJson(tokenBean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Base.service.getUserById(requestBody).subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(ImMessageBean())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { serviceBean ->
                if (serviceBean.success == 1) {
                    // Both outcomes pass the same bean: talk == 1 reports SEND_MESSAGE (5), and
                    // any other talk value reports NO_SEND_MESSAGE (6).
                    if (serviceBean.talk == 1) {
                        mListener!!.onDataSuccess(serviceBean, SEND_MESSAGE)
                    } else {
                        mListener!!.onDataSuccess(serviceBean, NO_SEND_MESSAGE)
                    }
                }
            }
    }


    /**
     * Replaces the single listener; each callback in this class reports to whichever listener is
     * set when its response arrives.
     */
    fun setInternetDataListener(listener: IInternetDataListener?) {
        this.mListener = listener
    }

    /**
     * Replays the cached "hot" TopicListAck, then requests fresh topics and caches and reports
     * them when success is 1; token must be non-null, because token!! throws before any request is
     * sent.
     */
    @SuppressLint("CheckResult")
    fun getHotTopicList(token: String?) {
        //读取缓存
        try {
            val hot = mCache.getAsObject("hot") as TopicListAck
            mListener!!.onDataSuccess(hot, GET_HOT_TOPICS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //请求数据
        getHotTopics(token!!).subscribe { info ->
            if (info.success == 1) {
                mCache.put("hot", info)
                mListener!!.onDataSuccess(info, GET_HOT_TOPICS)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun getAdvert() {
        BBS.service
            .getAdvertisement()
            .subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(AdvertisementAck(0))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { info ->
                if (info.success == 1){
                    mListener!!.onDataSuccess(info, GET_ADVERTISEMENT)
                }
            }
    }

    /**
     * Takes the token as an argument instead of reading "user" from the cache, and reports
     * GET_TODO only for a successful response with a non-empty list.
     */
    @SuppressLint("CheckResult")
    fun getTodoList(token: String){
        val tokenBean = TokenBean(token)
        LeanMall.service.getTodoList(requestBody(tokenBean))
            .subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(WorkResultListBean())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { info ->
                Log.i("hz", gson(info))
                if (info.success == 1) {
                    if (info.list.isNotNullOrEmpty()){
                        mListener!!.onDataSuccess(info, GET_TODO)
                    }
                }
            }
    }


    /**
     * Codes passed as the second argument of onDataSuccess to name the request that produced the
     * data; for example, a successful banner load arrives with 1.
     */
    companion object {
        //常量
        private val GET_BANNER = 1
        private val GET_TIME_LINE = 2
        private val GET_PATIENT_CANCER = 3
        private val GET_SERVICE_UID = 4
        private val SEND_MESSAGE = 5

        private val NO_SEND_MESSAGE = 6

        private val GET_SIDE_EFFECT_INDEX = 7
        private val GET_HOT_TOPICS = 8

        private val GET_ADVERTISEMENT = 9

        private val GET_TODO = 10
    }
}
