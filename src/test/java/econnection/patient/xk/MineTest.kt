package econnection.patient.xk

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fenmefen.tumourhelper.main.activity.CaptureActivity2
import com.zhy.view.flowlayout.TagFlowLayout
import econnection.patient.bbs.ui.activity.MyTopicActivity
import econnection.patient.xk.constant.Constant
import econnection.patient.xk.entity.PushData
import econnection.patient.xk.main.activity.AboutActivity
import econnection.patient.xk.main.activity.CancerSelectActivity
import econnection.patient.xk.main.activity.EMRActivity
import econnection.patient.xk.main.activity.EMRDrugDetailActivity
import econnection.patient.xk.main.activity.InternetImageActivity
import econnection.patient.xk.main.activity.LoginActivity
import econnection.patient.xk.main.activity.MainActivity
import econnection.patient.xk.main.activity.MyOrderActivity
import econnection.patient.xk.main.activity.PayMemberActivity
import econnection.patient.xk.main.activity.ServiceActivity
import econnection.patient.xk.main.activity.SettingActivity
import econnection.patient.xk.main.activity.UserAvatarActivity
import econnection.patient.xk.main.activity.UserItemChangeActivity
import econnection.patient.xk.main.activity.UserMessageActivity
import econnection.patient.xk.main.activity.WebActivity
import econnection.patient.xk.main.application.SettingApplication
import econnection.patient.xk.main.fragment.MineFragment
import econnection.patient.xk.main.fragment.QrFragment
import econnection.patient.xk.main.fragment.ShareFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.Server
import uk.co.senab.photoview.PhotoView
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import android.support.v7.app.AlertDialog as SupportAlertDialog

class MineTest : AppTest() {

    private val phone = "13700000000"

    private fun signIn(): String {
        val token = Server.signIn(phone, "王五")
        cache.put("user", token)
        cache.put("user_name", "王五")
        cache.put("user_phone", phone)
        return token
    }

    /** The main screen on its "mine" tab, and the tab's view. */
    private fun mineTab(): Pair<MainActivity, View> {
        val main = start(MainActivity::class.java)
        val pager = main.findViewById<ViewPager>(R.id.main_pager)
        pager.currentItem = (0 until pager.adapter!!.count).first { pager.adapter!!.getPageTitle(it) == "我的" }
        val tab = main.supportFragmentManager.fragments.first { it is MineFragment }
        return main to tab.view!!
    }

    private fun click(screen: android.app.Activity, id: Int) = screen.findViewById<View>(id).performClick()

    /** Picks an entry of the latest single-choice dialog. */
    private fun choose(which: Int) {
        val list = (ShadowDialog.getLatestDialog() as SupportAlertDialog).listView
        list.performItemClick(list.adapter.getView(which, null, list), which, which.toLong())
    }

    @Test
    fun theMineTabShowsTheUserAndEachRowOpensItsScreen() {
        signIn()
        cache.put("user_avatar", "https://api.service.example/bbs/image/avatar.png")
        val (main, tab) = mineTab()
        assertEquals("王五", tab.findViewById<TextView>(R.id.name_tv).text.toString())
        assertEquals(phone, tab.findViewById<TextView>(R.id.phone_tv).text.toString())
        assertTrue(tab.findViewById<SimpleDraweeView>(R.id.mime_user_iv).hasController())

        mapOf(R.id.mine_emr to EMRActivity::class.java, R.id.mime_info to UserMessageActivity::class.java,
                R.id.mine_mine_order to MyOrderActivity::class.java, R.id.mine_pay to PayMemberActivity::class.java,
                R.id.mine_scan_code to CaptureActivity2::class.java, R.id.mine_setting to SettingActivity::class.java,
                R.id.mine_topic to MyTopicActivity::class.java).forEach { (row, screen) ->
            tab.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        tab.findViewById<View>(R.id.mine_qr_code).performClick()
        tab.findViewById<View>(R.id.mine_share_rel).performClick()
        main.supportFragmentManager.executePendingTransactions()
        assertTrue(main.supportFragmentManager.findFragmentByTag("qr_code") is QrFragment)
        assertTrue(main.supportFragmentManager.findFragmentByTag("share") is ShareFragment)
    }

    @Test
    fun profileEditsAreSavedOnTheServer() {
        signIn()
        val profile = start(UserMessageActivity::class.java)
        waitUntil { profile.findViewById<TextView>(R.id.user_name_tv).text.toString() == "王五" }

        click(profile, R.id.user_work_rel)
        val item = next(profile, UserItemChangeActivity::class.java)
        item.findViewById<EditText>(R.id.change_item_edt).setText("教师")
        click(item, R.id.change_item_btn)
        waitUntil { item.isFinishing }

        click(profile, R.id.user_sex_rel)
        choose(1)
        click(profile, R.id.user_marry_rel)
        choose(1)
        click(profile, R.id.user_birthday_rel)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        waitUntil { Server.profileField(phone, "birthday") == today }
        assertEquals(listOf("教师", "女", "已婚"), listOf("occupation", "sex", "marital").map { Server.profileField(phone, it) })

        Server.addCancer("肺癌", "肺腺癌")
        click(profile, R.id.user_cancer_rel)
        val select = next(profile, CancerSelectActivity::class.java)
        val tags = select.findViewById<TagFlowLayout>(R.id.cancer_list_tl)
        waitUntil { tags.childCount == 2 }
        tags.getChildAt(1).performClick()
        click(select, R.id.cancer_list_post_btn)
        waitUntil { select.isFinishing }
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("肺腺癌", profile.findViewById<TextView>(R.id.user_cancer_tv).text.toString())
        waitUntil { Server.profileField(phone, "cancer") == "肺腺癌" }
    }

    @Test
    fun theAvatarIsChangedToAPhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        signIn()
        val profile = start(UserMessageActivity::class.java)
        click(profile, R.id.user_avatar_rel)
        val avatar = next(profile, UserAvatarActivity::class.java)
        choose(0)
        val camera = shadowOf(avatar).nextStartedActivityForResult.intent
        avatar.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(avatar).receiveResult(camera, Activity.RESULT_OK, null)
        val toolbar = avatar.findViewById<Toolbar>(R.id.main_toolBar)
        waitUntil { toolbar.menu.findItem(R.id.action_ok) != null }
        toolbar.menu.performIdentifierAction(R.id.action_ok, 0)

        waitUntil { avatar.isFinishing }
        val url = Server.profileField(phone, "avatar")!!
        assertEquals(url, cache.getAsString("user_avatar"))
        assertTrue(url.startsWith("https://api.service.example/files/"))
    }

    @Test
    fun theUpdateCheckOffersOnlyANewerVersion() {
        val settings = start(SettingActivity::class.java)
        assertEquals("1.0", settings.findViewById<TextView>(R.id.setting_ver_tv).text.toString())
        Server.setUpdate(1, "1.0", "")
        click(settings, R.id.setting_update_rel)
        waitUntil { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
        assertFalse(ShadowLog.getLogsForTag("XUpdate").any { it.msg.startsWith("update available") })

        Server.setUpdate(2, "1.1", "修复若干问题")
        click(settings, R.id.setting_update_rel)
        waitUntil { ShadowLog.getLogsForTag("XUpdate").any { it.msg.startsWith("update available") } }
    }

    @Test
    fun aboutServiceAndHelpOpenTheirPages() {
        val settings = start(SettingActivity::class.java)
        click(settings, R.id.setting_about_rel)
        next(settings, AboutActivity::class.java)
        click(settings, R.id.setting_service_rel)
        next(settings, ServiceActivity::class.java)
        click(settings, R.id.setting_help_rel)
        assertEquals(Constant.BASE + "/web/help/p", next(settings, WebActivity::class.java).intent.getStringExtra("web_url"))
    }

    @Test
    fun logoutEndsTheSessionKeepsTheGuideFlagWipesPushesAndReturnsToLogin() {
        val token = signIn()
        cache.put("welcome", "true")
        val pushes = SettingApplication.getInstances().daoSession.pushDataDao
        pushes.insert(PushData())
        val settings = start(SettingActivity::class.java)

        click(settings, R.id.setting_login_out_btn)
        waitUntil { shadowOf(settings).peekNextStartedActivity() != null }
        next(settings, LoginActivity::class.java)
        assertFalse(Server.isSignedIn(token))
        assertNull(cache.getAsString("user"))
        assertEquals("true", cache.getAsString("welcome"))
        assertEquals(0, pushes.count())
    }

    /** A record with one TC prescription use (two drugs, one side effect, a recipe photo) and a gene order. */
    private fun record(): Pair<EMRActivity, ListView> {
        signIn()
        Server.addPrescriptionUse(phone, "TC", "2026-01-05", "2026-01-26", """[
                {"name":"紫杉醇","route":"静滴","trueDosage":"175","unit2":"mg/m²","time":"第1天","interval":"21天","remark1":"预处理","remark2":"避光"},
                {"name":"卡铂","route":"静滴","trueDosage":"5","unit2":"AUC","time":"第1天","interval":"21天"}]""",
                mapOf("恶心" to "2级"), "https://api.service.example/bbs/image/recipe.png", "按时复查")
        Server.addGeneOrder(phone, Server.addGeneTest("""{"name": "EGFR检测"}"""))
        val emr = start(EMRActivity::class.java)
        val drugs = emr.findViewById<ListView>(R.id.emr_drug_lv)
        waitUntil { drugs.adapter != null && emr.findViewById<ListView>(R.id.emr_gene_lv).adapter != null }
        return emr to drugs.adapter.getView(0, null, drugs).findViewById(R.id.item_chemotherapy_lv)
    }

    @Test
    fun theRecordShowsPrescriptionsWithTheirCyclesAndSideEffectsAndGeneOrders() {
        val (emr, uses) = record()
        val genes = emr.findViewById<ListView>(R.id.emr_gene_lv)
        assertEquals(1, genes.adapter.count)

        uses.performItemClick(uses.adapter.getView(0, null, uses), 0, 0)
        val detail = next(emr, EMRDrugDetailActivity::class.java)
        val time = detail.findViewById<TextView>(R.id.emr_prescription_time_tv)
        waitUntil { time.text.isNotEmpty() }
        assertEquals("2026-01-05  ---  2026-01-26", time.text.toString())
        assertEquals("21天", detail.findViewById<TextView>(R.id.emr_prescription_interval_tv).text.toString())
        assertEquals("按时复查", detail.findViewById<TextView>(R.id.emr_prescription_remark_tv).text.toString())
        val drugs = detail.findViewById<ListView>(R.id.emr_prescription_lv)
        assertEquals(2, drugs.adapter.count)
        val row = drugs.adapter.getView(0, null, drugs)
        assertEquals(listOf("紫杉醇", "静滴", "175 mg/m²", "第1天", "预处理"), listOf(R.id.save_name_tv, R.id.save_route_tv,
                R.id.save_result_tv, R.id.save_time_tv, R.id.remark1_save_tv).map { row.findViewById<TextView>(it).text.toString() })
        assertEquals("避光", row.findViewById<TextView>(R.id.remark2_save_tv).text.toString())
        // the row's view, recycled for the drug without a second remark
        assertEquals("", drugs.adapter.getView(1, row, drugs).findViewById<TextView>(R.id.remark2_save_tv).text.toString())
        assertEquals(1, detail.findViewById<ListView>(R.id.emr_side_effect_lv).adapter.count)
    }

    @Test
    fun aRecordImageOpensZoomable() {
        val (emr, uses) = record()
        uses.adapter.getView(0, null, uses).findViewById<View>(R.id.chemotherapy_efficacy_recipe_tv).performClick()
        val image = next(emr, InternetImageActivity::class.java)
        assertEquals("https://api.service.example/bbs/image/recipe.png", image.intent.getStringExtra("img_url"))
        assertTrue(image.findViewById<PhotoView>(R.id.img_photo).canZoom())
    }

    @Test
    fun myQrCodeComesFromTheServer() {
        signIn()
        val (main, tab) = mineTab()
        tab.findViewById<View>(R.id.mine_qr_code).performClick()
        main.supportFragmentManager.executePendingTransactions()
        val qr = main.supportFragmentManager.findFragmentByTag("qr_code")!!.view!!
        assertEquals("王五", qr.findViewById<TextView>(R.id.name_tv).text.toString())
        val code = qr.findViewById<ImageView>(R.id.qr_iv)
        waitUntil { // Picasso hands loaded images over in 200 ms batches; loaded, it no longer shows the layout's placeholder
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            code.drawable?.javaClass?.simpleName == "PicassoDrawable"
        }
    }

    @Test
    fun shareFindsNoWeChatAppAndGoesThroughTheSystemChooser() {
        signIn()
        val (main, tab) = mineTab()
        tab.findViewById<View>(R.id.mine_share_rel).performClick()
        main.supportFragmentManager.executePendingTransactions()
        val share = main.supportFragmentManager.findFragmentByTag("share")!!.view!!

        share.findViewById<View>(R.id.share_weixin_rel).performClick()
        assertNull(shadowOf(main).nextStartedActivity)

        share.findViewById<View>(R.id.share_other_rel).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains(Constant.SHARE_ULR))
    }
}
