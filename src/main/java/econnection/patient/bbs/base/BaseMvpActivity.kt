package econnection.patient.bbs.base

import android.content.Context

open class BaseMvpActivity<T : BasePresenter<*>> : BaseActivity(),BaseView{

    /**
     * Every Activity is a Context, so this cast always succeeds.
     */
    override val context: Context
        get() = this as Context
}
