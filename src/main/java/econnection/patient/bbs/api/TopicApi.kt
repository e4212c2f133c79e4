/*
 * Wraps the forum's topic endpoints as Observables. Each function packs its arguments into a
 * TokenReq, turns that into a request body with requestBody, and calls the matching method on
 * BBS.service. Every chain subscribes on a fresh thread. It then swaps any error for a fallback
 * ack built from 0, so the stream emits that item instead of onError. Results arrive on the
 * Android main thread. Nothing is sent until a caller subscribes.
 */
package econnection.patient.bbs.api

import econnection.patient.bbs.bean.Ack
import econnection.patient.bbs.bean.TokenReq
import econnection.patient.bbs.bean.TopicAck
import econnection.patient.bbs.bean.TopicListAck
import econnection.patient.bbs.common.requestBody
import econnection.patient.bbs.provider.BBS

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 新建话题
 */
fun newTopic(token: String, title: String, content: String,
             categoryId: String = "",
             files: MutableList<String> = ArrayList(),
             images: MutableList<String> = ArrayList()): Observable<TopicAck> {
    // Only the named fields are set here. categoryId defaults to an empty string, and files and
    // images default to new empty lists, so a call with just token, title and content sends those
    // defaults.
    val req = TokenReq(token = token, categoryId = categoryId, title = title, content = content, files = files , images= images)
    // onErrorReturnItem sits before observeOn, so the fallback TopicAck(0) is also delivered on
    // the main thread, and a failure ends the stream after that single item.
    return BBS.service.newTopic(requestBody(req))
        .subscribeOn(Schedulers.newThread())
        .onErrorReturnItem(TopicAck(0))
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 编辑话题
 */
fun editTopic(token: String, topicId: String, title: String, content: String,
              files: MutableList<String> = ArrayList(),
              images: MutableList<String> = ArrayList()): Observable<TopicAck> {
    // Unlike newTopic, there is no categoryId parameter, so an edit sends only the topic id, the
    // new title and content, and the two attachment lists.
    return BBS.service.editTopic(requestBody(TokenReq(token = token, topicId = topicId, title = title, content = content, files = files , images= images)))
        .subscribeOn(Schedulers.newThread())
        .onErrorReturnItem(TopicAck(0))
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 获取话题详情
 */
fun getTopic(token: String, topicId: String, page: Int = 1, pageCount: Int = 30): Observable<TopicAck> {
    // page and pageCount default to 1 and 30, so getTopic(t, id) asks for page 1 with a pageCount
    // of 30.
    val req = TokenReq(token = token, page = page, topicId = topicId, pageCount = pageCount)
    return BBS.service.getTopic(requestBody(req))
        .subscribeOn(Schedulers.newThread())
        .onErrorReturnItem(TopicAck(0))
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 话题点赞
 */
fun addLike(token: String, topicId: String): Observable<TopicAck> {
    val req = TokenReq(token = token, topicId = topicId )
    return BBS.service.addLike(requestBody(req))
        .subscribeOn(Schedulers.newThread())
        .onErrorReturnItem(TopicAck(0))
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 添加话题收藏
 */
fun addFavTopic(token: String, topicId: String): Observable<Ack> {
    // This returns the plain Ack type rather than TopicAck, so the error fallback here is Ack(0).
    val req = TokenReq(token = token, topicId = topicId)
    return BBS.service.addFavTopic(requestBody(req))
            .subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(Ack(0))
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 删除话题收藏
 */
fun delFavTopic(token: String, topicId: String): Observable<Ack> {
    val req = TokenReq(token = token, topicId = topicId)
    return BBS.service.delFavTopic(requestBody(req))
            .subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(Ack(0))
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 获取收藏话题
 */
fun getFavoriteTopics(token: String, page: Int = 1): Observable<TopicListAck> {
    // pageCount is fixed at 30 and the caller cannot change it, unlike in getTopic and
    // getTopCategories.
    val req = TokenReq(token = token, page = page, pageCount = 30)
    return BBS.service.getFavoriteTopics(requestBody(req))
        .subscribeOn(Schedulers.newThread())
        .onErrorReturnItem(TopicListAck(0))
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 获取最新话题
 */
fun getHotTopics(token: String, page: Int = 1): Observable<TopicListAck> {
    // No pageCount is set, so the request carries whatever value TokenReq holds by default.
    val req = TokenReq(token = token, page = page)
    return BBS.service.getHotTopics(requestBody(req))
        .subscribeOn(Schedulers.newThread())
        .onErrorReturnItem(TopicListAck(0))
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 获取我的话题
 */
fun getMineTopics(token: String, page: Int = 1): Observable<TopicListAck> {
    val req = TokenReq(token = token, page = page)
    return BBS.service.getMineTopics(requestBody(req))
            .subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(TopicListAck(0))
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 获取分类话题
 */
fun getCategoryTopics(token: String, categoryId: String, page: Int = 1): Observable<TopicListAck> {
    val req = TokenReq(token = token, categoryId = categoryId, page = page)
    return BBS.service.getTopicsByCategory(requestBody(req))
            .subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(TopicListAck(0))
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 举报
 */
fun report(token: String, commentId: String, topicId: String, reason: String): Observable<Ack> {
    // Both commentId and topicId go into the same request, together with the free-text reason.
    val req = TokenReq(token = token, topicId = topicId, commentId = commentId, reason = reason)
    return BBS.service.report(requestBody(req))
            .subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(Ack(0))
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 最热分类
 */
fun getTopCategories(token: String, catId:String,page: Int = 1, pageCount: Int = 30): Observable<TopicListAck> {
    // The catId parameter is sent in the categoryId field.
    val req = TokenReq(token = token,categoryId = catId, page = page, pageCount= pageCount )
    return BBS.service.getTopCategories(requestBody(req))
            .subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(TopicListAck(0))
            .observeOn(AndroidSchedulers.mainThread())
}


/**搜索
 */
fun search(token: String,keyword:String): Observable<TopicListAck> {
    // Only token and keyword are set, so the search sends no page values from this side.
    val req = TokenReq(token = token, keyword = keyword )
    return BBS.service.search(requestBody(req))
        .subscribeOn(Schedulers.newThread())
        .onErrorReturnItem(TopicListAck(0))
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 用户话题列表
 */
fun getMyTopics(token: String, page: Int): Observable<TopicListAck> {
    // page is assigned after the object is built rather than in the constructor call. It must be
    // set before requestBody(req) runs, because the body is built from req at that call.
    val req = TokenReq(token = token)
    req.page = page
    return BBS.service.getMyTopics(requestBody(req))
        .subscribeOn(Schedulers.newThread())
        .onErrorReturnItem(TopicListAck(0))
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 评论和回复
 */
fun topicReply(token: String, commentId:String,content:String, topicId: String ): Observable<TopicAck> {
    val req = TokenReq(token = token, topicId = topicId, commentId = commentId, content = content)
    return  BBS.service.topicReply(requestBody(req))
            .subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(TopicAck(0))
            .observeOn(AndroidSchedulers.mainThread())
}

/**读取Topic评论列表
 */
fun getTopicBrief(token: String, topicId: String): Observable<TopicAck> {
    // Only token and topicId are sent, with no page fields, and the result is a TopicAck just as
    // in getTopic.
    val req = TokenReq(token = token, topicId = topicId)
    return BBS.service.getTopicBrief(requestBody(req))
            .subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(TopicAck(0))
            .observeOn(AndroidSchedulers.mainThread())
}
