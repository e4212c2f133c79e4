package econnection.patient.xk

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.kenny.separatededittext.SeparatedEditText
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import econnection.patient.bbs.message.UpdateDailyEvent
import econnection.patient.bbs.ui.activity.BbsHomeActivity
import econnection.patient.bbs.ui.activity.TopicDetailActivity
import econnection.patient.xk.bean.SideEffectIndexBean
import econnection.patient.xk.main.activity.CancerSelectActivity
import econnection.patient.xk.main.activity.ClinicActivity
import econnection.patient.xk.main.activity.FollowUpListActivity
import econnection.patient.xk.main.activity.GeneListActivity
import econnection.patient.xk.main.activity.LoginActivity
import econnection.patient.xk.main.activity.LoginByPhoneActivity
import econnection.patient.xk.main.activity.LoginMessageActivity
import econnection.patient.xk.main.activity.LoginPhoneActivity
import econnection.patient.xk.main.activity.LoginPhoneMsgActivity
import econnection.patient.xk.main.activity.MainActivity
import econnection.patient.xk.main.activity.PayMemberActivity
import econnection.patient.xk.main.activity.PrivacyActivity
import econnection.patient.xk.main.activity.RemindDiaryActivity
import econnection.patient.xk.main.activity.RemindSignInActivity
import econnection.patient.xk.main.activity.SideEffectProcessActivity
import econnection.patient.xk.main.activity.SplashActivity
import econnection.patient.xk.main.activity.WebActivity
import econnection.patient.xk.main.activity.WelcomeActivity
import econnection.patient.xk.main.activity.WriteDiaryActivity
import econnection.patient.xk.main.application.SettingApplication
import econnection.patient.xk.main.fragment.HomeFragment
import econnection.patient.xk.model.WriteDiaryModel
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.Server
import java.io.File

class HomeTest : AppTest() {

    private val phone = "13800000003"

    /**
     * Also returns the signed-in user, so tests can pass it to Server.addDiary and
     * Server.addTopic.
     */
    private fun signIn(doctor: String? = null) = Server.signIn(phone, "赵六", doctor).also { cache.put("user", it) }

    /**
     * The view type comes from the call site, as in v<EditText>(id).
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /**
     * Waits until the latest toast has this text, because toasts come from asynchronous callbacks.
     */
    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun started(from: Activity) = waitUntil { shadowOf(from).peekNextStartedActivity() != null }

    /** Fills in the profile screen with this name and the birthday its dialog offers, and sends it. */
    private fun fillProfile(profile: Activity, name: String) {
        profile.v<EditText>(R.id.login_user_name_edt).setText(name)
        profile.v<View>(R.id.login_message_birthday_lin).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { profile.v<TextView>(R.id.login_message_birthday_tv).text.isNotEmpty() }
        profile.v<View>(R.id.login_password_btn).performClick()
        started(profile)
    }

    /** Taps the view and returns what it started, of the expected screen. */
    private fun opens(from: Activity, id: Int, type: Class<*>): Intent {
        from.v<View>(id).performClick()
        started(from)
        // Takes the intent with nextStartedActivity and so removes it from the queue. A later
        // opens call then sees its own start, not this one.
        return shadowOf(from).nextStartedActivity.also { assertEquals(type.name, it.component!!.className) }
    }

    private fun timeline(main: Activity) = main.v<RecyclerView>(R.id.xk_home_course_rv)

    @Test
    fun theHomeTabShowsTheServersDataAndEachTileOpensItsScreen() {
        val me = signIn(Server.addDoctor("13900000001", "王医生", "30", 1, 0))
        Server.addSideEffect("恶心", listOf("止吐药"), listOf("少食多餐"))
        Server.addBanner("今日临床试验", "http://msg.service.example:8001/banner.png", "http://msg.service.example:8001/trial/1")
        Server.setAdvert("商城", "http://msg.service.example:8001/ad.png", "http://mall.shop.example/mobile")
        Server.addDiary(me, "第一天")
        Server.addDiary(me, "第二天")
        Server.addTopic(me, Server.addForumCategory("prescription", "化疗方案"), "放疗期间饮食", "内容")
        Server.pushTodo(phone, "签到", "每日签到", """{"timestamp":1765843200,"list":[{"content":"今天感觉如何？"}]}""")

        val main = start(MainActivity::class.java)
        val topics = main.v<RecyclerView>(R.id.lvTopics)
        // The banner, timeline, topics and advert load separately, so the test waits for all four
        // together.
        waitUntil {
            main.v<TextView>(R.id.home_banner_title_tv).text == "今日临床试验" && timeline(main).adapter!!.itemCount == 1 &&
                    topics.adapter?.itemCount == 1 && main.v<View>(R.id.adContainer).visibility == View.VISIBLE
        }
        // Two diaries are seeded, yet the timeline shows one item at first. Pressing the more
        // button expands it to three items and switches the label from "更多" to "隐藏".
        assertEquals("更多", main.v<TextView>(R.id.moreText).text)
        main.v<View>(R.id.btnMoreDaily).performClick()
        assertEquals(3, timeline(main).adapter!!.itemCount)
        assertEquals("隐藏", main.v<TextView>(R.id.moreText).text)
        waitUntil { main.v<TextView>(R.id.tvTodo).text == "每日签到" }
        main.v<View>(R.id.tvTodo).performClick()
        assertEquals(1, next(main, RemindSignInActivity::class.java).v<ListView>(R.id.sign_in_lv).adapter.count)

        assertEquals("http://msg.service.example:8001/trial/1", opens(main, R.id.home_banner_iv, WebActivity::class.java).getStringExtra("web_url"))
        assertEquals("http://mall.shop.example/mobile", opens(main, R.id.ivAdver, WebActivity::class.java).getStringExtra("web_url"))
        opens(main, R.id.home_prescription_fl, CancerSelectActivity::class.java)
        // These two tiles put the cached cancer into their news urls as a query parameter, so the
        // cache is set before they are tapped.
        cache.put("cancerSon", "肺癌")
        assertTrue(opens(main, R.id.home_anticancer_info_fl, WebActivity::class.java).getStringExtra("web_url")!!.endsWith("news?cancer=肺癌"))
        assertTrue(opens(main, R.id.home_cancer_prevention_rl, WebActivity::class.java).getStringExtra("web_url")!!.endsWith("news?key=预防&cancer=肺癌"))
        assertEquals("基因检测", opens(main, R.id.home_gene_iv, GeneListActivity::class.java).getStringExtra("type"))
        assertEquals("遗传检测", opens(main, R.id.home_gene_check_rl, GeneListActivity::class.java).getStringExtra("type"))
        opens(main, R.id.home_follow_up_iv, FollowUpListActivity::class.java)
        opens(main, R.id.xk_home_write_course_tv, WriteDiaryActivity::class.java)
        opens(main, R.id.rlTrial, ClinicActivity::class.java)
        opens(main, R.id.xk_more_topics, BbsHomeActivity::class.java)
        val index = opens(main, R.id.home_side_effect_fl, SideEffectProcessActivity::class.java).getSerializableExtra("side_effect_data")
        assertEquals("恶心", (index as SideEffectIndexBean).res_lis[0].name)
        // With a doctor who charges a fee, this tile shows an android.support.v7 AlertDialog, not
        // the platform one imported at the top. Its positive button leads to paying.
        main.v<View>(R.id.home_prevention_consult_rl).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        started(main)
        next(main, PayMemberActivity::class.java)
        topics.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        next(main, TopicDetailActivity::class.java)
    }

    @Test
    fun writesADiaryWithTwoPhotosThatOpensFromTheTimelineAndRefusesAnEmptyOne() {
        signIn()
        val main = start(MainActivity::class.java)
        // two tabs away and back, unanimated: the home tab's view is dropped, then reused
        main.v<ViewPager>(R.id.main_pager).setCurrentItem(2, false)
        // Two tabs away, the home tab's views are gone. The click below therefore reaches a
        // rebuilt view.
        assertNull(main.findViewById(R.id.xk_home_write_course_tv))
        main.v<ViewPager>(R.id.main_pager).setCurrentItem(0, false)
        val write = next(main.also { it.v<View>(R.id.xk_home_write_course_tv).performClick() }, WriteDiaryActivity::class.java)
        // A diary with no text is refused with a toast before anything is uploaded.
        write.v<View>(R.id.write_diary_post_btn).performClick()
        toast("请输入内容")

        // Two real 40 by 30 PNG files, so that decoding and upload succeed.
        val photos = (1..2).map { i ->
            File(write.cacheDir, "photo$i.png").also { f ->
                f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        val picked = ArrayList(photos.map { LocalMedia(it.path, it.path, true) })
        // Hands the picked files to the screen the way the picture selector's result would arrive.
        shadowOf(write).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked))
        write.v<EditText>(R.id.write_diary_et).setText("今天感觉好多了")
        write.v<View>(R.id.write_diary_post_btn).performClick()
        toast("上传成功")
        // A successful upload closes the writing screen. The main screen's timeline then gains the
        // new diary on its own.
        assertTrue(write.isFinishing)

        waitUntil { timeline(main).adapter!!.itemCount == 1 }
        timeline(main).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val diary = next(main, RemindDiaryActivity::class.java)
        assertEquals("今天感觉好多了", diary.v<TextView>(R.id.diary_alert_tv).text)
        // The diary opened from the timeline shows the text and both uploaded photos.
        assertEquals(2, diary.v<RecyclerView>(R.id.diary_images_rv).adapter!!.itemCount)
    }

    @Test
    fun aRefusedDiaryOrAFailedPhotoUploadClosesTheSpinnerForARetry() {
        // A cached user the server does not accept, so the post is refused.
        cache.put("user", "expired")
        val write = start(WriteDiaryActivity::class.java)
        write.v<EditText>(R.id.write_diary_et).setText("今天感觉好多了")
        write.v<View>(R.id.write_diary_post_btn).performClick()
        toast("上传失败，请重试")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Reset so that the next wait sees a new toast and not the earlier one with the same text.
        ShadowToast.reset()
        val photo = File(write.cacheDir, "photo.png").also { f ->
            f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(write).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(LocalMedia(photo.path, photo.path, true))))
        // Makes Server fail the upload path for this file name, so the photo upload itself fails.
        Server.breakPath("/1.1/files/test.png")
        write.v<View>(R.id.write_diary_post_btn).performClick()
        toast("上传失败，请重试")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        ShadowToast.reset()
        ShadowBitmapFactory.setAllowInvalidImageData(false) // as on a device: no bitmap from bytes no decoder takes
        // After each failure the spinner dialog must be closed, or the user could not try again.
        photo.writeText("不是图片")
        write.v<View>(R.id.write_diary_post_btn).performClick()
        toast("上传失败，请重试")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun everyPhotoIsUploadedWhenAnEarlierOneFails() {
        ShadowBitmapFactory.setAllowInvalidImageData(false) // as on a device: a missing file gives no bitmap
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png").also { f ->
            f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val urls = mutableListOf<Any?>()
        // The listener is called once for each file, so two calls mean the failure of the first
        // did not stop the second.
        WriteDiaryModel(RuntimeEnvironment.getApplication()).apply { setListener { url, _ -> urls += url } }
                .uploadImageS(listOf(File(photo.parent, "missing.png").path, photo.path))
        waitUntil { urls.size == 2 }
        // The failed file reports an empty url, and the real one reports a non-empty url.
        assertEquals("", urls[0])
        assertTrue((urls[1] as String).isNotEmpty())
    }

    @Test
    fun aDiaryWrittenBeforeTheHomeTabOpensReachesItsHandler() {
        signIn()
        // The sticky event is posted before the home tab exists, so it is delivered when the tab
        // registers. EventBus logs "Could not dispatch event" when a subscriber method throws, and
        // the assertion requires no such log.
        EventBus.getDefault().postSticky(UpdateDailyEvent.newMessage(""))
        val main = start(MainActivity::class.java)
        waitUntil { timeline(main).adapter != null }
        assertTrue(ShadowLog.getLogsForTag("EventBus").none { it.msg.startsWith("Could not dispatch event") })
    }

    @Test
    fun theMainScreensFiveTabsSwitchEachShowingItsServerData() {
        val doctor = Server.addDoctor("13900000001", "王医生", "", 1, 0)
        signIn(doctor)
        cache.put("user_name", "赵六")
        Server.addBanner("今日临床试验", "http://msg.service.example:8001/banner.png", "http://msg.service.example:8001/trial/1")
        Server.addTrial("北京试验", "http://msg.service.example:8001/trial/2", "北京", "医院", "")
        Server.requestFriend(doctor, phone)
        Server.pushTodo(phone, "服药", "服药提醒", """{"list":[]}""")

        val main = start(MainActivity::class.java)
        val pager = main.v<ViewPager>(R.id.main_pager)
        // Each tab's views exist only once the tab is selected, so the lookups below use safe
        // calls and wait after each switch.
        assertEquals(5, pager.adapter!!.count)
        waitUntil { main.v<TextView>(R.id.home_banner_title_tv).text == "今日临床试验" }
        pager.currentItem = 1
        waitUntil { main.findViewById<ListView>(R.id.message_country_lv)?.adapter?.count == 1 }
        pager.currentItem = 2
        // The friend request from the doctor shows the red point on tab 2.
        waitUntil { main.findViewById<View>(R.id.doctor_red_point)?.visibility == View.VISIBLE }
        pager.currentItem = 3
        waitUntil { main.findViewById<ListView>(R.id.remind_lv)?.adapter?.count == 1 }
        pager.currentItem = 4
        // The profile tab shows the name from the cache key "user_name".
        waitUntil { main.findViewById<TextView>(R.id.name_tv)?.text?.toString() == "赵六" }
    }

    @Test
    fun aNewUserGoesFromTheGuideThroughLoginAndProfileToTheHomeTab() {
        val welcome = start(WelcomeActivity::class.java)
        // The start button is only created on guide page 2, so the test waits for it after
        // switching pages.
        welcome.v<ViewPager>(R.id.welcome_pager).currentItem = 2
        waitUntil { welcome.findViewById<View>(R.id.welcome_start_btn) != null }
        welcome.v<View>(R.id.welcome_start_btn).performClick()
        // The start button goes through SplashActivity to LoginActivity, and both are taken with
        // next.
        val login = next(next(welcome, SplashActivity::class.java), LoginActivity::class.java)
        login.v<EditText>(R.id.etPhone).setText(phone)
        login.v<View>(R.id.btnRequestSmsCode).performClick()
        toast("短信验证码已发送，请注意查收")
        // The code typed is the one Server last sent to this phone.
        login.v<EditText>(R.id.etSmsCode).setText(Server.lastSmsCode(phone))
        login.v<View>(R.id.btnLogin).performClick()
        started(login)
        val profile = next(login, LoginMessageActivity::class.java)
        fillProfile(profile, "李四")

        val main = next(profile, MainActivity::class.java)
        // A new user, after login and the profile, lands on tab 0 with HomeFragment as the first
        // fragment.
        assertEquals(0, main.v<ViewPager>(R.id.main_pager).currentItem)
        assertTrue(main.supportFragmentManager.fragments[0] is HomeFragment)
    }

    /** Logs in on LoginByPhoneActivity with this number, once the server's phone rule is known. */
    private fun byPhone(number: String) = start(LoginByPhoneActivity::class.java).also {
        // The screen checks numbers against a pattern it gets from the server, so typing waits
        // until that pattern has loaded.
        waitUntil { SettingApplication.getInstances().phoneRegEx != null }
        it.v<EditText>(R.id.login_by_phone_edt).setText(number)
        it.v<View>(R.id.login_btn).performClick()
    }

    @Test
    fun logsInByPhoneWithTheSmsCodeAfterRefusingAPhoneTheServersRuleRefuses() {
        // A number the server's pattern refuses gets a toast and starts nothing.
        byPhone("23800000000")
        toast("手机号不合法，请重新输入！")

        val first = byPhone(phone)
        started(first)
        val msg = next(first, LoginPhoneMsgActivity::class.java)
        // Typing the full code is enough to go on, with no button. A number without a profile goes
        // on to the profile screen.
        msg.v<SeparatedEditText>(R.id.login_msg_input_se).setText(Server.lastSmsCode(phone))
        started(msg)
        next(msg, LoginMessageActivity::class.java)

        // Registering the user with a profile makes the same number lead straight to the main
        // screen, which caches the name.
        Server.signIn(phone, "赵六")
        val again = byPhone(phone)
        started(again)
        next(again, MainActivity::class.java)
        assertEquals("赵六", cache.getAsString("user_name"))
    }

    /** Logs in on the oldest login screen with the SMS code, up to the screen it leads to. */
    private fun oldestLogin(): LoginPhoneActivity {
        val login = start(LoginPhoneActivity::class.java)
        login.v<EditText>(R.id.login_phone_edt).setText(phone)
        login.v<View>(R.id.login_security_code_btn).performClick()
        toast("发送验证码成功")
        login.v<EditText>(R.id.login_password_edt).setText(Server.lastSmsCode(phone))
        login.v<View>(R.id.login_phone_btn).performClick()
        started(login)
        return login
    }

    @Test
    fun theOldestLoginScreenSendsANewUserToTheProfile() {
        val login = oldestLogin()
        // A new user is sent to the profile screen, and the phone is cached under "user_phone".
        next(login, LoginMessageActivity::class.java)
        assertEquals(phone, cache.getAsString("user_phone"))
    }

    @Test
    fun theOldestLoginScreenTakesAUserWithAProfileToTheMainScreen() {
        next(start(SplashActivity::class.java), LoginActivity::class.java) // as every start of the app, which readies the chat
        // The profile screen is opened directly with a signed-in user under "user". Sending it
        // goes to MainActivity.
        val profile = start(LoginMessageActivity::class.java, Intent().putExtra("user", Server.signIn(phone, "赵六")))
        fillProfile(profile, "赵六")
        assertEquals(MainActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)

        val login = oldestLogin()
        // Now that the user has a profile, the same login goes to the main screen, finishes itself
        // and caches the name.
        next(login, MainActivity::class.java)
        assertTrue(login.isFinishing)
        assertEquals("赵六", cache.getAsString("user_name"))
    }

    @Test
    fun thePrivacyPageClosesOnAcceptAndClosesTheLoginOnRefuse() {
        val byPhone = start(LoginByPhoneActivity::class.java)
        // The privacy screen is started with the very intent the login screen sent, so it runs as
        // if opened from there.
        val privacy = start(PrivacyActivity::class.java, opens(byPhone, R.id.request_checkcode, PrivacyActivity::class.java))
        privacy.v<View>(R.id.btnAccept).performClick()
        assertTrue(privacy.isFinishing)
        assertFalse(byPhone.isFinishing)

        // Reject on a new privacy screen finishes the login screen as well, while accept finished
        // only the privacy screen.
        start(PrivacyActivity::class.java).v<View>(R.id.btnReject).performClick()
        assertTrue(byPhone.isFinishing)
    }
}
