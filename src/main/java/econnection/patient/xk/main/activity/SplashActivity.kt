/*
 * Runs at launch and calls RongImContext.init before RongImContext.getInstance is used for the
 * connect callback. The route depends only on whether "user" is cached; "im_token" is optional.
 */
package econnection.patient.xk.main.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import econnection.patient.chat.RongImContext
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ActivityUtil
import io.rong.imkit.RongIM

const val REQ_PERMISSION = 101

/**
 * Routes a logged-in user (cache key "user") to MainActivity, connected to the chat, and anyone
 * else to LoginActivity.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RongImContext.init(this)
        val cache = ACache.get(this)
        if (cache.getAsString("user") != null) {
            // ?.let skips the connect call when no chat token is cached, so such a user reaches
            // MainActivity without a chat connection.
            cache.getAsString("im_token")?.let { RongIM.connect(it, RongImContext.getInstance().connectCallback) }
            ActivityUtil.startActivity(this, MainActivity::class.java, true)
        } else {
            ActivityUtil.startActivity(this, LoginActivity::class.java, true)
        }
    }
}
