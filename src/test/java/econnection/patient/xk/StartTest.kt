/*
 * Checks the app's two start-up paths from WelcomeActivity. On a first run, the three-page guide
 * is paged to its last page, and its start button stores the "welcome" flag and leads through the
 * splash screen to login. Once that flag is cached and a signed-in user is stored, the splash
 * screen goes on to the main screen instead.
 */
package econnection.patient.xk

import android.support.v4.view.ViewPager
import econnection.patient.xk.main.activity.LoginActivity
import econnection.patient.xk.main.activity.MainActivity
import econnection.patient.xk.main.activity.SplashActivity
import econnection.patient.xk.main.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun firstRunShowsTheGuideAndEndsAtLogin() {
        val welcome = start(WelcomeActivity::class.java)
        val pager = welcome.findViewById<ViewPager>(R.id.welcome_pager)
        assertEquals(3, pager.adapter!!.count)
        // The start button is only looked up once the last page (index 2) is current, and the test
        // waits until it exists.
        pager.currentItem = 2
        waitUntil { welcome.findViewById<android.view.View>(R.id.welcome_start_btn) != null }

        welcome.findViewById<android.view.View>(R.id.welcome_start_btn).performClick()

        assertEquals("true", cache.getAsString("welcome"))
        assertTrue(welcome.isFinishing)
        next(next(welcome, SplashActivity::class.java), LoginActivity::class.java)
    }

    @Test
    fun aReturningLoggedInUserGoesStraightToTheMainScreen() {
        cache.put("welcome", "true")
        cache.put("user", standin.Server.signIn("13800000000", "张三"))

        // Even with the flag set, WelcomeActivity still opens the splash screen; it does not skip
        // straight to MainActivity.
        val splash = next(start(WelcomeActivity::class.java), SplashActivity::class.java)

        next(splash, MainActivity::class.java)
    }
}
