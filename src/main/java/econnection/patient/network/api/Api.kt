/*
 * Declares the patient app's HTTP endpoints for Retrofit: phone checks and login, ID card
 * verification, health to-do tasks, shipping, orders and payment, addresses and area lookup,
 * timeline, drug, trial and side-effect data, and user lookup. Each method names only a relative
 * path, so the host and version come from the base URL of the Retrofit instance that creates it.
 * Almost every call posts a RequestBody built by the caller and gets the reply parsed into the
 * declared bean. The two ID uploads send a MultipartBody instead. Results come back as RxJava
 * Observables that the caller subscribes to.
 */
package econnection.patient.network.api

import econnection.patient.network.LOGIN_BY_PHONE
import econnection.patient.xk.bean.AddrSelectAck
import econnection.patient.xk.bean.AliPayAck
import econnection.patient.xk.bean.BannerBean
import econnection.patient.xk.bean.DrugDetailAck
import econnection.patient.xk.bean.DrugDetailAck2
import econnection.patient.xk.bean.IDFontAck
import econnection.patient.xk.bean.IdBackAck
import econnection.patient.xk.bean.ImMessageBean
import econnection.patient.xk.bean.LoginByPhoneBean
import econnection.patient.xk.bean.LoginPhoneResultBean
import econnection.patient.xk.bean.OrderDetailAck
import econnection.patient.xk.bean.OrderListAck
import econnection.patient.xk.bean.PatientCancerBean
import econnection.patient.xk.bean.ServiceBean
import econnection.patient.xk.bean.ShippingAck
import econnection.patient.xk.bean.SideEffectIndexBean
import econnection.patient.xk.bean.SuccessBean
import econnection.patient.xk.bean.TimeLineBean
import econnection.patient.xk.bean.TrialAck
import econnection.patient.xk.bean.UserAddrAck
import econnection.patient.xk.bean.VipFeeBean
import econnection.patient.xk.bean.WorkResultListBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Some pairs of methods differ only in their response type. uploadIdFront and uploadIdBack both
 * post to verify_id, and getDrugDetail and getTradeDrugDetail both post to drug. Each pair
 * therefore sends the same request, and only the bean the reply is parsed into changes. Paths such
 * as todayClinicalTrial, getUserById and getPatientSideEffectIndex also appear as full addresses
 * in Urls.kt under different hosts or versions. The base URL chosen when this interface is built
 * decides which server a call reaches.
 */
interface Api {

    /**
     * 手机号验证
     */
    @GET("phoneRegEx")
    fun phoneRegEx(): Observable<SuccessBean>


    /**
     *  发送验证码
     */
    @POST("requestSmsCode")
    fun requestSmsCode(@Body requestBody: RequestBody): Observable<SuccessBean>


    /**
     *  验证验证码有效性
     */
    @POST("verifyPhone")
    fun verifyPhone(@Body requestBody: RequestBody): Observable<LoginPhoneResultBean>

    /**
     * 手机登陆接口
     */
    @POST(LOGIN_BY_PHONE)
    fun loginByPhone(@Body requestBody: RequestBody): Observable<LoginByPhoneBean>

    /**
     * 用户证件验证
     */
    @POST("is_id_verified")
    fun checkVerify(@Body requestBody: RequestBody): Observable<SuccessBean>

    /**
     * 健康任务
     */
    @POST("getToDoList")
    fun getTodoList(@Body requestBody: RequestBody): Observable<WorkResultListBean>

    /**
     * 用药提交健康任务
     */
    @POST("commit_todo")
    fun commit_druguse(@Body requestBody: RequestBody): Observable<SuccessBean>

    /**
     * 获取配送列表
     */
    @GET("get_shipping_list")
    fun getShipping(): Observable<ShippingAck>

    /**
     * 上传身份证正面
     */
    @POST("verify_id")
    fun uploadIdFront(@Body fileBody: MultipartBody): Observable<IDFontAck>

    /**
     * 上传身份证反面
     */
    @POST("verify_id")
    fun uploadIdBack(@Body fileBody: MultipartBody): Observable<IdBackAck>

    /**
     * 提交身份信息
     */
    @POST("save_id_verification")
    fun postIdInfo(@Body requestBody: RequestBody): Observable<SuccessBean>

    /**
     * 创建订单
     */
    @POST("new_user_order")
    fun newOrder(@Body requestBody: RequestBody): Observable<SuccessBean>

    /**
     * 阿里支付
     */
    @POST("request_ali_pay")
    fun requestAlipay(@Body requestBody: RequestBody): Observable<AliPayAck>

    /**
     * 微信 支付 (".": the mall's base address itself; Retrofit refuses an empty path)
     */
    @POST(".")
    fun requestWxpay(@Body requestBody: RequestBody): Observable<AliPayAck>

    /**
     *  支付成功后请求
     */
    @POST("after_pay")
    fun afterPay(@Body requestBody: RequestBody): Observable<SuccessBean>

    /**
     *  我的订单列表
     */
    @POST("my_orders")
    fun getMyOrderList(@Body requestBody: RequestBody): Observable<OrderListAck>

    /**
     *  我的订单详情
     */
    @POST("order_detail")
    fun getOrderDetail(@Body requestBody:RequestBody):Observable<OrderDetailAck>

    /**
     * The JSON keys of the body are not declared anywhere in this interface. The caller builds the
     * RequestBody, so the key naming the order must match what the server reads. The reply is
     * parsed only into a SuccessBean, the same generic acknowledgement that afterPay and
     * saveAddress return. The caller therefore learns whether the delete worked but gets no
     * updated order list back. To show the changed list, it has to call getMyOrderList again.
     */
    @POST("delete_order")
    fun deleteOrder(@Body requestBody:RequestBody):Observable<SuccessBean>

    /**
     *  获取用户地址列表
     */
    @POST("address_list")
    fun getUserAddressList(@Body requestBody: RequestBody): Observable<UserAddrAck>

    /**
     *  新地址
     */
    @POST("new_user_address")
    fun saveAddress(@Body requestBody: RequestBody): Observable<SuccessBean>

    /**
     *  删除地址
     */
    @POST("delete_user_address")
    fun deleteAddress(@Body requestBody: RequestBody): Observable<SuccessBean>

    /**
     *  更新地址
     */
    @POST("update_user_address")
    fun updateAddress(@Body requestBody: RequestBody): Observable<SuccessBean>

    /**
     *  获取省列表
     */
    @POST("provinces")
    fun getProvince(): Observable<AddrSelectAck>

    /**
     *  获取子数据，如市，区
     */
    @POST("sub_areas")
    fun getSubAreas(@Body requestBody: RequestBody): Observable<AddrSelectAck>


    /**
     * 时间线
     */
    @POST("timeline")
    fun timeline(@Body requestBody: RequestBody): Observable<TimeLineBean>

    /**
     * 服务  uid
     */
    @POST("serviceUid")
    fun getServiceUid(@Body requestBody: RequestBody): Observable<ServiceBean>

    /**
     * 首页banner条
     */
    @POST("todayClinicalTrial")
    fun todayClinicalTrial(@Body requestBody: RequestBody): Observable<BannerBean>

    /**
     * vip费用
     */
    @POST("getVipPay")
    fun getVipPay(@Body requestBody: RequestBody): Observable<VipFeeBean>

    /**
     * 药品详情
     */
    @POST("drug")
    fun getDrugDetail(@Body requestBody: RequestBody): Observable<DrugDetailAck>

    /**
     * 药品详情
     */
    @POST("drug")
    fun getTradeDrugDetail(@Body requestBody: RequestBody): Observable<DrugDetailAck2>

    /**
     * 试验 管家
     */
    @POST("trials")
    fun getTrial(@Body requestBody: RequestBody): Observable<TrialAck>


    /**
     * 获取个人感兴趣的癌症信息
     */
    @POST("getPatientFavCancer")
    fun getPatientFavCancer(@Body requestBody: RequestBody): Observable<PatientCancerBean>

    /**
     * 获取副作用指标
     */
    @POST("getPatientSideEffectIndex")
    fun getPatientSideEffectIndex(@Body requestBody: RequestBody): Observable<SideEffectIndexBean>


    /**
     * 获取用户信息
     */
    @POST("getUserById")
    fun getUserById(@Body requestBody: RequestBody): Observable<ImMessageBean>



}
