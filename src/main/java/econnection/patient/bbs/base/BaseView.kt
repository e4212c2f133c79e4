/*
 * View contract whose only member is a Context, reachable through BasePresenter.mView.
 */
package econnection.patient.bbs.base

import android.content.Context

interface BaseView {
    val context : Context
}
