/*
 * Declares the Retrofit contract for the forum backend: each method maps to one HTTP path and
 * returns an RxJava Observable typed with that endpoint's ack class. POST methods take an already
 * built body, so callers must serialize their request objects first, as the wrappers in AlertApi
 * and CategoryApi do through requestBody. The two GET methods send no body. Thread choice and
 * error fallbacks are left to those wrapper functions.
 */
package econnection.patient.bbs.api

import econnection.patient.bbs.bean.Ack
import econnection.patient.bbs.bean.AdvertisementAck
import econnection.patient.bbs.bean.AlertListAck
import econnection.patient.bbs.bean.AlertsAck
import econnection.patient.bbs.bean.CategoryAck
import econnection.patient.bbs.bean.CategorySettingAck
import econnection.patient.bbs.bean.CategoryStructAck
import econnection.patient.bbs.bean.CommentAck
import econnection.patient.bbs.bean.FavAuthorAck
import econnection.patient.bbs.bean.FavoriteCategoryAck
import econnection.patient.bbs.bean.NewCategoryAck
import econnection.patient.bbs.bean.PatientCategoryAck
import econnection.patient.bbs.bean.ReplyAck
import econnection.patient.bbs.bean.TopicAck
import econnection.patient.bbs.bean.TopicListAck
import econnection.patient.xk.bean.UploadImageAck

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface Api {

    /**
     * Takes a MultipartBody rather than a plain RequestBody, so the caller assembles the parts
     * itself; the ack type comes from the xk bean package, not the bbs beans.
     */
    @POST("/bbs/upload/image")
    fun uploadImage(@Body requestBody: MultipartBody): Observable<UploadImageAck>

    @POST("/bbs/topics/hot")
    fun getHotTopics(@Body requestBody: RequestBody): Observable<TopicListAck>

    @POST("/bbs/topics/category")
    fun getTopicsByCategory(@Body requestBody: RequestBody): Observable<TopicListAck>

    /**
     * Posts to /bbs/topics/top and yields a TopicListAck, the same list type as the other topic
     * queries.
     */
    @POST("/bbs/topics/top")
    fun getTopCategories(@Body requestBody: RequestBody): Observable<TopicListAck>

    /**
     * /topics/my and /topics/mine are separate paths with the same list type; the path, not the
     * method name, decides which one a caller reaches.
     */
    @POST("/bbs/topics/my")
    fun getMyTopics(@Body requestBody: RequestBody): Observable<TopicListAck>

    @POST("/bbs/topics/mine")
    fun getMineTopics(@Body requestBody: RequestBody): Observable<TopicListAck>

    @POST("/bbs/topic/new")
    fun newTopic(@Body requestBody: RequestBody): Observable<TopicAck>

    /**
     * The only body parameter declared nullable; every other one here is non-null.
     */
    @POST("/bbs/topics/fav")
    fun getFavoriteTopics(@Body requestBody: RequestBody?): Observable<TopicListAck>

    @POST("/bbs/topic/brief")
    fun getTopicBrief(@Body requestBody: RequestBody): Observable<TopicAck>

    @POST("/bbs/topic/detail")
    fun getTopic(@Body requestBody: RequestBody): Observable<TopicAck>

    /**
     * Liking a topic answers with a TopicAck, while adding or removing a favorite topic answers
     * with a plain Ack.
     */
    @POST("/bbs/topic/like")
    fun addLike(@Body requestBody: RequestBody): Observable<TopicAck>

    @POST("/bbs/topic/add_fav")
    fun addFavTopic(@Body requestBody: RequestBody): Observable<Ack>

    @POST("/bbs/topic/modify")
    fun editTopic(@Body requestBody: RequestBody): Observable<TopicAck>

    @POST("/bbs/topic/remove_fav")
    fun delFavTopic(@Body requestBody: RequestBody): Observable<Ack>

    /**
     * Replying to a topic, creating, deleting and editing a comment all answer with TopicAck.
     */
    @POST("/bbs/topic/new_reply")
    fun topicReply(@Body requestBody: RequestBody): Observable<TopicAck>

    @POST("/bbs/comment/new")
    fun newComment(@Body requestBody: RequestBody): Observable<TopicAck>

    /**
     * Reply creation, deletion and lookup share ReplyAck.
     */
    @POST("/bbs/comment/new_reply")
    fun addReply(@Body requestBody: RequestBody): Observable<ReplyAck>

    @POST("/bbs/comment/like")
    fun addLikeComment(@Body requestBody: RequestBody): Observable<Ack>

    /**
     * Liking a user answers with FavAuthorAck.
     */
    @POST("/bbs/user/like")
    fun addLikeAuthor(@Body requestBody: RequestBody): Observable<FavAuthorAck>

    @POST("/bbs/comment/delete")
    fun delComment(@Body requestBody: RequestBody): Observable<TopicAck>

    @POST("/bbs/report")
    fun report(@Body requestBody: RequestBody): Observable<Ack>

    @POST("/bbs/comment_del_reply")
    fun delReply(@Body requestBody: RequestBody): Observable<ReplyAck>

    @POST("/bbs/comment/modify")
    fun editComment(@Body requestBody: RequestBody): Observable<TopicAck>

    @POST("/bbs/comment/get")
    fun getComment(@Body requestBody: RequestBody): Observable<CommentAck>

    @POST("/bbs/comment/get_reply")
    fun getReply(@Body requestBody: RequestBody): Observable<ReplyAck>

    /**
     * One of the two GET endpoints; it takes no body and sits under /api instead of /bbs.
     */
    @GET("/api/0.1/advertisement")
    fun getAdvertisement(): Observable<AdvertisementAck>

    /**
     * Fetches the category tree with no body; CategoryApi's getAllCategories wraps it.
     */
    @GET("/bbs/category/struct")
    fun getALlCategory(): Observable<CategoryStructAck>

    /**
     * Getting, removing and adding favorite categories all answer with FavoriteCategoryAck.
     */
    @POST("/bbs/category/get_like")
    fun getFavoriteCategory(@Body requestBody: RequestBody): Observable<FavoriteCategoryAck>

    @POST("bbs/category/del_like")
    fun delFavoriteCategory(@Body requestBody: RequestBody): Observable<FavoriteCategoryAck>

    @POST("/bbs/category/add_like")
    fun addFavoriteCategory(@Body requestBody: RequestBody): Observable<FavoriteCategoryAck>

    @POST("/bbs/category/new")
    fun newCategory(@Body requestBody: RequestBody): Observable<NewCategoryAck>

    /**
     * Search results come back as a TopicListAck, like the topic list queries.
     */
    @POST("/bbs/search")
    fun search(@Body requestBody: RequestBody): Observable<TopicListAck>

    @POST("/bbs/category/mysetting")
    fun getCategorySetting(@Body requestBody: RequestBody): Observable<CategorySettingAck>

    @POST("/bbs/category/patient")
    fun getPatientCategory(@Body requestBody: RequestBody): Observable<PatientCategoryAck>

    @POST("/bbs/category/sub")
    fun getSubCategory(@Body requestBody: RequestBody): Observable<CategoryAck>

    /**
     * Both alert endpoints are wrapped by the functions in AlertApi.
     */
    @POST("/bbs/alert/count")
    fun getAlertCount(@Body requestBody: RequestBody): Observable<AlertsAck>

    @POST("/bbs/alert/get")
    fun getAlertList(@Body requestBody: RequestBody): Observable<AlertListAck>

}
