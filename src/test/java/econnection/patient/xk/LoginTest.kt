/*
 * Drives SMS-code login through the app's screens. A code is requested for one phone and read back
 * from Server, then typed in. The flow is followed to the profile screen and on to the main
 * screen, with the cache checked along the way. requestCode and logIn are separate so a test can
 * request the code on one screen and log in on another, or type a wrong code. submitProfile fills
 * and submits the profile form; the expired-token case reuses it on a profile screen started
 * directly with an intent extra.
 */
package econnection.patient.xk

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import econnection.patient.xk.main.activity.LoginActivity
import econnection.patient.xk.main.activity.LoginMessageActivity
import econnection.patient.xk.main.activity.MainActivity
import econnection.patient.xk.main.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Server

class LoginTest : AppTest() {

    private val phone = "13900000001"

    private fun requestCode(login: LoginActivity): String {
        login.findViewById<EditText>(R.id.etPhone).setText(phone)
        login.findViewById<android.view.View>(R.id.btnRequestSmsCode).performClick()
        // Waiting for the sent-code toast means the request has finished, so the code read back
        // next is the one this request produced.
        waitUntil { ShadowToast.getTextOfLatestToast() == "短信验证码已发送，请注意查收" }
        return Server.lastSmsCode(phone)
    }

    private fun logIn(login: LoginActivity, code: String) {
        login.findViewById<EditText>(R.id.etSmsCode).setText(code)
        login.findViewById<android.view.View>(R.id.btnLogin).performClick()
    }

    /** Name, the birthday picked in the date dialog, submit. */
    private fun submitProfile(profile: LoginMessageActivity) {
        profile.findViewById<EditText>(R.id.login_user_name_edt).setText("李四")
        profile.findViewById<android.view.View>(R.id.login_message_birthday_lin).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { profile.findViewById<TextView>(R.id.login_message_birthday_tv).text.isNotEmpty() }
        profile.findViewById<android.view.View>(R.id.login_password_btn).performClick()
    }

    @Test
    fun aNewUserLogsInWithTheServersCodeAndSavesTheProfile() {
        val login = next(start(SplashActivity::class.java), LoginActivity::class.java)
        logIn(login, requestCode(login))
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        val profile = next(login, LoginMessageActivity::class.java)
        // Nothing is cached under user before the profile is submitted, so the later equality
        // shows the submit step stored the token.
        assertNull(cache.getAsString("user"))

        submitProfile(profile)
        waitUntil { shadowOf(profile).peekNextStartedActivity() != null }

        next(profile, MainActivity::class.java)
        // The token handed to the profile screen as its user extra must be the one now cached.
        assertEquals(profile.intent.getStringExtra("user"), cache.getAsString("user"))
        assertEquals("李四", cache.getAsString("user_name"))
    }

    @Test
    fun aNewUserLogsInOnAScreenOtherThanTheOneThatAskedForTheCode() {
        // The code is requested on one LoginActivity and used on a fresh one, so the phone is
        // typed again there, since requestCode never ran on that screen.
        val code = requestCode(start(LoginActivity::class.java))
        val login = start(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.etPhone).setText(phone)
        logIn(login, code)
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        next(login, LoginMessageActivity::class.java)
        assertEquals(phone, cache.getAsString("user_phone"))
    }

    @Test
    fun aWrongCodeIsRefusedWithTheAppsMessage() {
        val login = next(start(SplashActivity::class.java), LoginActivity::class.java)
        val code = requestCode(login)
        // Picks a six-digit code that cannot match the issued one: if Server issued 123456 the
        // test sends 654321, otherwise 123456.
        logIn(login, if (code == "123456") "654321" else "123456")
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证失败" }
        // A refused code must start no screen at all.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun anExpiredTokenSendsTheUserBackToLogin() {
        // The welcome flag is set first so the test can show that being sent back to login leaves
        // it in place.
        cache.put("welcome", "true")
        // The profile screen is opened directly with the token expired as its user extra;
        // submitting must then end in the expiry toast and the login screen.
        val profile = start(LoginMessageActivity::class.java, Intent().putExtra("user", "expired"))
        submitProfile(profile)

        waitUntil { ShadowToast.getTextOfLatestToast() == "登录信息已过期，请重新登录" }
        next(profile, LoginActivity::class.java)
        assertEquals("true", cache.getAsString("welcome"))
    }
}
