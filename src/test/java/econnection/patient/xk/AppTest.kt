/*
 * Base class for Robolectric tests of whole screens. Every test starts Server first, resets
 * app-wide state, and stops Server afterwards. Network replies arrive on background threads while
 * the test drives the main looper, so waitUntil alternates looper passes with short sleeps. start
 * and next create activities from an intent and take them through their lifecycle.
 */
package econnection.patient.xk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.content.FileProvider
import econnection.patient.xk.utils.ACache
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Server

/**
 * Runs the app's screens under Robolectric against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * Each read builds a new ACache over the application's cache folder; all these instances share
     * the same files.
     */
    val cache: ACache get() = ACache.get(RuntimeEnvironment.getApplication())

    @Before
    fun startServer() = Server.start()

    /** The forum's sticky events live app-wide; each test starts as a fresh app would. */
    @Before
    fun freshApp() {
        EventBus.getDefault().removeAllStickyEvents()
        // FileProvider keeps each authority's roots, made from the first test's folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun stopServer() = Server.stop()

    /** Lets the main looper run until the condition holds, while the network answers. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs every main-looper task that is now due, delivering any callbacks that network
            // threads have posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * setClass fills in the component, so callers can pass an intent carrying only extras. setup()
     * takes the activity through create, start and resume.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
            Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()

    /** The activity this one started (by class, or by an intent filter), started the way Android would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        // An explicit intent names its class; an implicit one is checked against the activity the
        // package manager resolves, and !! fails the test if nothing resolves.
        assertEquals(type.name, intent.component?.className ?: from.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return start(type, intent)
    }
}
