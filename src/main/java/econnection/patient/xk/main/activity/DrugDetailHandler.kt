/*
 * Singleton Handler.Callback that reads each message's what code and reports every message as
 * handled.
 */
package econnection.patient.xk.main.activity

import android.os.Handler
import android.os.Message

internal object DrugDetailHandler : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        val what = message.what //获取消息
        return true
    }
}
