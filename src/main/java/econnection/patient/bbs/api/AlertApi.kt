/*
 * Wraps the two alert endpoints of BBS.service as Observables that run the request on a new
 * thread, replace any failure with an ack built from 0, and deliver the result on the Android main
 * thread.
 */
package econnection.patient.bbs.api

import econnection.patient.bbs.bean.AlertListAck
import econnection.patient.bbs.bean.AlertsAck
import econnection.patient.bbs.bean.TokenReq
import econnection.patient.bbs.common.requestBody
import econnection.patient.bbs.provider.BBS

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Sends only the token; a failed call emits AlertsAck(0) rather than an error.
 */
fun getAlertCount(token: String) =
        BBS.service.getAlertCount(requestBody(TokenReq(token)))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(AlertsAck(0))
                .observeOn(AndroidSchedulers.mainThread())

/**
 * The page number travels in the same TokenReq body as the token.
 */
fun getAlertList(token: String, page: Int) =
        BBS.service.getAlertList(requestBody(TokenReq(
                token = token,
                page = page
        )))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(AlertListAck(0))
                .observeOn(AndroidSchedulers.mainThread())
