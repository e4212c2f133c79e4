/*
 * Polls the server for the user's alert count and broadcasts it over EventBus as an
 * UpdateAlertEvent. startService launches the IntentService, and onHandleIntent reads the cached
 * user token and posts the first message to a main-looper handler. That handler's callback sends
 * the request on a new thread and then reschedules itself. Polling continues only while a
 * subscriber for UpdateAlertEvent is registered.
 */
package econnection.patient.bbs.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import econnection.patient.bbs.bean.AlertsAck
import econnection.patient.bbs.bean.TokenReq
import econnection.patient.bbs.common.lx
import econnection.patient.bbs.common.requestBody
import econnection.patient.bbs.message.UpdateAlertEvent
import econnection.patient.bbs.provider.BBS
import econnection.patient.xk.utils.ACache
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

private const val ACTION_ALERT_COUNT = "econnection.patient.bbs.service.action.alert_count"
private const val ACTION_BAZ = "econnection.patient.bbs.service.action.BAZ"

private const val EXTRA_PARAM1 = "econnection.patient.bbs.service.extra.PARAM1"
private const val EXTRA_PARAM2 = "econnection.patient.bbs.service.extra.PARAM2"

class AlertCheckService : IntentService("AlertCheckService") {

    private lateinit var handler:Handler

    override fun onHandleIntent(intent: Intent?) {
        lx("StartService")
        // The token is read once per intent, so every poll in this loop reuses it even if the
        // cache changes later.
        val token = ACache.get(this).getAsString("user")
        // Polls the alert count once a minute
        // on the main looper, since this worker's looper quits once onHandleIntent returns
        handler = Handler(Looper.getMainLooper(), Handler.Callback {
            val userReq = TokenReq(token)
            BBS.service.getAlertCount(requestBody(userReq))
                    .subscribeOn(Schedulers.newThread())
                    .onErrorReturnItem(AlertsAck(0))
                    .subscribe { ack ->
                        if (ack.success == 1 && ack.data !=null) {
                            lx("获取到提醒:" + ack.data.alerts)
                            // No observeOn is applied, so this event is posted from the request's
                            // new thread.
                            EventBus.getDefault().post(UpdateAlertEvent.newMessage(ack.data.alerts))
                        }
                    }
            // Rescheduled 60 * 1000 ms = 60 s after sending, not after the reply arrives.
            // Only while the forum home, which shows the count, is open (subscribed).
            if (EventBus.getDefault().hasSubscriberForEvent(UpdateAlertEvent::class.java))
                handler.sendEmptyMessageDelayed(0,60*1000)
            return@Callback true
        })
        handler.sendEmptyMessage(0)
    }

    companion object {
        /**
         * JvmStatic lets Java callers use AlertCheckService.startService(context) directly.
         */
        @JvmStatic
        fun startService(context: Context) {
            context.startService(Intent(context, AlertCheckService::class.java))
        }
    }
}
