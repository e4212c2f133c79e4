/*
 * Activity that serves as its own BaseView by returning itself as context.
 */
package econnection.patient.bbs.base

import android.content.Context

open class BaseMvpActivity<T : BasePresenter<*>> : BaseActivity(),BaseView{

    override val context: Context
        get() = this
}
