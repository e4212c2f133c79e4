/*
 * Exposes the category endpoints of BBS.service as ready-to-subscribe Observables. Each function
 * builds a TokenReq from the token plus any extra fields, serializes it with requestBody, runs the
 * call on a fresh thread, swaps any failure for an ack built with 0, and delivers on the main
 * thread. Because onErrorReturnItem comes before observeOn, the fallback ack also arrives on the
 * main thread, and subscribers receive it in place of an onError from the request.
 */
package econnection.patient.bbs.api

import econnection.patient.bbs.bean.CategoryAck
import econnection.patient.bbs.bean.CategorySettingAck
import econnection.patient.bbs.bean.CategoryStructAck
import econnection.patient.bbs.bean.FavoriteCategoryAck
import econnection.patient.bbs.bean.NewCategoryAck
import econnection.patient.bbs.bean.PatientCategoryAck
import econnection.patient.bbs.bean.TokenReq
import econnection.patient.bbs.common.requestBody
import econnection.patient.bbs.provider.BBS

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The only function here that sends no TokenReq, since its GET endpoint takes no body.
 */
fun getAllCategories() =
        BBS.service.getALlCategory().subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(CategoryStructAck(0))
                .observeOn(AndroidSchedulers.mainThread())

fun getSubCategory(token: String, parent: String) =
        BBS.service.getSubCategory(requestBody(TokenReq(token).apply {
            // The token goes through the constructor and parent is assigned inside apply before
            // serialization, so the body carries both.
            this.parent = parent
        }))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(CategoryAck(0))
                .observeOn(AndroidSchedulers.mainThread())

fun getFavCategories(token: String) =
        BBS.service.getFavoriteCategory(requestBody(TokenReq(token)))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(FavoriteCategoryAck(0))
                .observeOn(AndroidSchedulers.mainThread())

/**
 * Removing and adding a favorite send the same body, token plus categoryId, and differ only in the
 * endpoint they call.
 */
fun delFavCategory(token: String, categoryId: String) =
        BBS.service.delFavoriteCategory(requestBody(TokenReq(token).apply { this.categoryId = categoryId }))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(FavoriteCategoryAck(0))
                .observeOn(AndroidSchedulers.mainThread())

fun addFavCategory(token: String, categoryId: String) =
        BBS.service.addFavoriteCategory(requestBody(TokenReq(token).apply { this.categoryId = categoryId }))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(FavoriteCategoryAck(0))
                .observeOn(AndroidSchedulers.mainThread())

/**
 * All four arguments end up in one TokenReq. For example, newCategory(t, "Diet", "p1", 2) posts
 * token t, category "Diet", parent "p1" and order 2.
 */
fun newCategory(token: String, category: String, parent: String, order: Int) =
        BBS.service.newCategory(requestBody(TokenReq(token = token).apply {
            this.category = category
            this.parent = parent
            this.order = order
        }))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(NewCategoryAck(0))
                .observeOn(AndroidSchedulers.mainThread())

/**
 * Errors map to CategorySettingAck(success = 0); results are observed on the main thread.
 */
fun getCategorySetting(token: String) =
        BBS.service.getCategorySetting(requestBody(TokenReq(token = token)))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(CategorySettingAck(success = 0))
                .observeOn(AndroidSchedulers.mainThread())


/**
 * Same fallback pattern as getCategorySetting: PatientCategoryAck(0) is emitted when the call
 * fails.
 */
fun getPatientCategory(token: String) =
        BBS.service.getPatientCategory(requestBody(TokenReq(token = token)))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(PatientCategoryAck(0))
                .observeOn(AndroidSchedulers.mainThread())
