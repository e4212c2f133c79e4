/*
 * Presenter contract holding a mutable reference to its bound view.
 */
package econnection.patient.bbs.base

interface BasePresenter<T : BaseView>{
    var mView:T
}
