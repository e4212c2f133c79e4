/*
 * Wraps the forum's comment and reply endpoints as RxJava streams. Each function puts the token
 * and the ids or content it needs into a TokenReq, turns it into a body with requestBody, and
 * calls the matching BBS.service method. Every stream runs the call on a new thread, delivers
 * results on the Android main thread, and on any error emits an ack built with 0 instead of
 * failing, so callers must inspect the ack rather than rely on onError.
 */
package econnection.patient.bbs.api

import android.util.Log

import econnection.patient.bbs.bean.Ack
import econnection.patient.bbs.bean.CommentAck
import econnection.patient.bbs.bean.ReplyAck
import econnection.patient.bbs.bean.TokenReq
import econnection.patient.bbs.bean.TopicAck
import econnection.patient.bbs.common.gson
import econnection.patient.bbs.common.requestBody
import econnection.patient.bbs.provider.BBS

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Positional order here is files then images, the reverse of editComment, so positional callers
 * must not swap the two.
 */
fun addComment(token: String, topicId: String, content: String, files: List<String> = arrayListOf(), images: List<String> = arrayListOf()): Observable<TopicAck> {
    val req = TokenReq(token)
    req.topicId = topicId
    req.content = content
    // toMutableList builds new lists, so later changes to the caller's lists do not reach the
    // request.
    req.images = images.toMutableList()
    req.files = files.toMutableList()
    // Logs a copy whose token is an empty string, keeping the real token out of the log while req
    // still sends it.
    Log.i("xk", gson(req.copy(token = "")))
    // onErrorReturnItem sits before observeOn, so the fallback ack is also delivered on the main
    // thread.
    return BBS.service.newComment(requestBody(req)).subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(TopicAck(0))
            .observeOn(AndroidSchedulers.mainThread())
}

fun editComment(token: String, commentId: String, content: String, images: List<String> = arrayListOf(), files: List<String> = arrayListOf(), page:Int = 1, pageCount:Int = 30): Observable<TopicAck> {
    val req = TokenReq(token)
    req.commentId = commentId
    req.content = content
    req.images = images.toMutableList()
    req.files = files.toMutableList()
    // Sends page 1 and pageCount 30 unless the caller passes other values.
    req.page = page
    req.pageCount = pageCount
    Log.i("xk", gson(req.copy(token = "")))
    return BBS.service.editComment(requestBody(req)).subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(TopicAck(0))
            .observeOn(AndroidSchedulers.mainThread())
}

fun delComment(token: String, commentId: String): Observable<TopicAck> {
    val req = TokenReq(token)
    req.commentId = commentId
    return BBS.service.delComment(requestBody(req)).subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(TopicAck(0))
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * Only commentId goes with the token; the result is a plain Ack, not a TopicAck.
 */
fun likeComment(token: String, commentId: String): Observable<Ack> {
    val req = TokenReq(token)
    req.commentId = commentId
    return BBS.service.addLikeComment(requestBody(req)).subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(Ack(0))
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * newReply, delReply and getReply all fall back to ReplyAck(0) on error.
 */
fun newReply(token: String, commentId: String, content: String): Observable<ReplyAck> {
    val req = TokenReq(token)
    req.commentId = commentId
    req.content = content
    return BBS.service.addReply(requestBody(req)).subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(ReplyAck(0))
            .observeOn(AndroidSchedulers.mainThread())
}

fun delReply(token: String, replyId: String): Observable<ReplyAck> {
    val req = TokenReq(token)
    req.replyId = replyId
    return BBS.service.delReply(requestBody(req)).subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(ReplyAck(0))
            .observeOn(AndroidSchedulers.mainThread())
}

fun getReply(token: String, commentId: String): Observable<ReplyAck> {
    val req = TokenReq(token)
    req.commentId = commentId
    return BBS.service.getReply(requestBody(req)).subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(ReplyAck(0))
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * Fetches one comment by id, falling back to CommentAck(0) on error.
 */
fun getComment(token: String, commentId: String): Observable<CommentAck> {
    val req = TokenReq(token)
    req.commentId = commentId
    return BBS.service.getComment(requestBody(req)).subscribeOn(Schedulers.newThread())
            .onErrorReturnItem(CommentAck(0))
            .observeOn(AndroidSchedulers.mainThread())
}
