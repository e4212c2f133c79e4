/*
 * Exercises the signed-in side of the app end to end: the mine tab and the screens its rows open,
 * profile edits as stored by Server, and avatar and follow-up photo uploads. It covers their
 * failure and unreadable-picture paths, settings actions including the update check and logout,
 * the medical record views, and the QR code and share dialogs. Most tests begin with signIn, which
 * registers the user on Server and writes the cache keys the screens read. Photo tests chain
 * helpers in a fixed order: a picker dialog must be open before choose, takePhoto or
 * pickWithNoFile act on it, and failsEachStep then makes each server step fail in turn.
 */
package econnection.patient.xk

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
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
import com.squareup.picasso.Picasso
import com.zhy.view.flowlayout.TagFlowLayout
import econnection.patient.bbs.ui.activity.MyTopicActivity
import econnection.patient.xk.bean.RemindVisitBean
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
import econnection.patient.xk.main.activity.PostPhotoActivity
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
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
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

    /**
     * Registers the user on Server and writes the same three cache keys a login leaves, so screens
     * open as for a signed-in user; the token is returned for tests that later check the session
     * on Server.
     */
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
        // The tab is found by its page title, not its position, so the helper does not depend on
        // tab order; first throws if no page has the mine tab's title.
        pager.currentItem = (0 until pager.adapter!!.count).first { pager.adapter!!.getPageTitle(it) == "我的" }
        // The tab's fragment is looked up by type among those the activity holds; view!! fails the
        // test if the page's view has not been created.
        val tab = main.supportFragmentManager.fragments.first { it is MineFragment }
        return main to tab.view!!
    }

    private fun click(screen: android.app.Activity, id: Int) = screen.findViewById<View>(id).performClick()

    /** Picks an entry of the latest single-choice dialog. */
    private fun choose(which: Int) {
        // Works only on support-library AlertDialogs; the cast fails on the platform date dialog,
        // which tests handle through its positive button instead.
        val list = (ShadowDialog.getLatestDialog() as SupportAlertDialog).listView
        // performItemClick needs a row view, so one is built from the adapter for that position;
        // on the picker dialogs entry 0 leads to the camera and entry 1 to the gallery, as
        // takePhoto and pickWithNoFile rely on.
        list.performItemClick(list.adapter.getView(which, null, list), which, which.toLong())
    }

    /** Takes a photo on the screen's open picker dialog: a 40x30 PNG, or bytes no decoder takes, as the camera writes it. */
    private fun takePhoto(screen: Activity, png: Boolean = true) {
        choose(0)
        // Choosing the first entry must have started an activity for result, whose EXTRA_OUTPUT
        // uri is where the screen expects the picture.
        val camera = shadowOf(screen).nextStartedActivityForResult.intent
        // Writes through the screen's own content resolver, as a camera would: either a 40 by 30
        // ARGB PNG at quality 100, or a few UTF-8 bytes of text that no image decoder accepts.
        screen.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use {
            if (png) Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) else it.write("不是图片".toByteArray())
        }
        // RESULT_OK comes with no data intent, so the screen has to read the picture back from the
        // uri it supplied.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null)
    }

    /** A gallery whose one picture has no local file (its DATA column is null). */
    class NoFileGallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, projection and selection: every query yields one row whose DATA value
         * is null, so resolving the picked uri to a file path gets null.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
                MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf<Any?>(null)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** Picks, on the screen's open picker dialog, a gallery picture that has no local file. */
    private fun pickWithNoFile(screen: Activity) {
        // The authority registered here must match the uri sent with the result below, or the pick
        // would not reach this provider.
        Robolectric.setupContentProvider(NoFileGallery::class.java, "gallery.example")
        choose(1)
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        // Answers the gallery pick with a uri whose row has no file path; the unreadable-picture
        // tests expect this to lead to a prompt, not an upload.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gallery.example/1")))
    }

    /**
     * Grants the camera and both storage permissions, so no permission request interrupts the
     * picker.
     */
    private fun grantCameraAndStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /** With each path in turn made to fail (null: the whole server), taps OK: the failure shows and the spinner closes. */
    private fun failsEachStep(paths: List<String?>, tapOk: () -> Unit) {
        for (path in paths) {
            if (path == null) Server.stop() else Server.breakPath(path)
            // The toast is cleared so the wait below sees this pass's failure toast, not one left
            // over from the previous pass.
            ShadowToast.reset()
            tapOk()
            waitUntil { ShadowToast.getTextOfLatestToast() == "请求失败" }
            // The latest dialog is the progress spinner shown for the request; after the failure
            // it must no longer be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    @Test
    fun theMineTabShowsTheUserAndEachRowOpensItsScreen() {
        // Only CAMERA is granted here, so the scan row can open the scanner directly in the row
        // loop below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        signIn()
        // With an avatar url cached, the header image gets a controller, which the hasController
        // check confirms.
        cache.put("user_avatar", "https://api.service.example/bbs/image/avatar.png")
        val (main, tab) = mineTab()
        assertEquals("王五", tab.findViewById<TextView>(R.id.name_tv).text.toString())
        assertEquals(phone, tab.findViewById<TextView>(R.id.phone_tv).text.toString())
        assertTrue(tab.findViewById<SimpleDraweeView>(R.id.mime_user_iv).hasController())

        // nextStartedActivity consumes the intent each click starts, so every row is matched
        // against exactly the screen it opened.
        mapOf(R.id.mine_emr to EMRActivity::class.java, R.id.mime_info to UserMessageActivity::class.java,
                R.id.mine_mine_order to MyOrderActivity::class.java, R.id.mine_pay to PayMemberActivity::class.java,
                R.id.mine_scan_code to CaptureActivity2::class.java, R.id.mine_setting to SettingActivity::class.java,
                R.id.mine_topic to MyTopicActivity::class.java).forEach { (row, screen) ->
            tab.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        tab.findViewById<View>(R.id.mine_qr_code).performClick()
        tab.findViewById<View>(R.id.mine_share_rel).performClick()
        // The QR and share rows open dialog fragments rather than activities; pending fragment
        // transactions are run first so both can be found by tag.
        main.supportFragmentManager.executePendingTransactions()
        assertTrue(main.supportFragmentManager.findFragmentByTag("qr_code") is QrFragment)
        assertTrue(main.supportFragmentManager.findFragmentByTag("share") is ShareFragment)
    }

    @Test
    fun scanAsksForTheCameraAndOpensOnlyOnceItIsGranted() {
        signIn()
        // the screens started since last asked (the permission dialog names none)
        val screens = { main: Activity -> generateSequence { shadowOf(main).nextStartedActivity }.mapNotNull { it.component?.className }.toList() }
        // The same flow runs twice, first denying and then granting CAMERA, and each run collects
        // the screens started after the answer.
        val opened = listOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED).map { answer ->
            val (main, tab) = mineTab() // a screen asks one set of permissions at a time
            tab.findViewById<View>(R.id.mine_scan_code).performClick()
            // Before any answer, the scan click starts nothing and only asks for CAMERA.
            assertEquals(listOf<String>(), screens(main))
            val ask = shadowOf(main).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), ask.requestedPermissions.toList())
            // The answer is fed straight to the activity's callback with the request's own code,
            // so its handling of that result is what is tested.
            main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(answer))
            screens(main)
        }
        // Denying opens nothing; granting opens the scanner exactly once.
        assertEquals(listOf(listOf(), listOf(CaptureActivity2::class.java.name)), opened)
    }

    @Test
    fun profileEditsAreSavedOnTheServer() {
        signIn()
        val profile = start(UserMessageActivity::class.java)
        // The profile loads asynchronously; waiting for the cached name to appear means the screen
        // holds its loaded profile before any row is edited.
        waitUntil { profile.findViewById<TextView>(R.id.user_name_tv).text.toString() == "王五" }

        click(profile, R.id.user_work_rel)
        val item = next(profile, UserItemChangeActivity::class.java)
        item.findViewById<EditText>(R.id.change_item_edt).setText("教师")
        click(item, R.id.change_item_btn)
        // The change screen finishing marks the occupation save as done; its stored value is
        // checked with the others below.
        waitUntil { item.isFinishing }

        click(profile, R.id.user_sex_rel)
        // Takes the second entry of the sex dialog and then of the marital dialog; the assertion
        // below expects the stored values it lists.
        choose(1)
        click(profile, R.id.user_marry_rel)
        choose(1)
        click(profile, R.id.user_birthday_rel)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The date dialog opens on today, so accepting it must store today's date in yyyy-MM-dd
        // form.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        waitUntil { Server.profileField(phone, "birthday") == today }
        assertEquals(listOf("教师", "女", "已婚"), listOf("occupation", "sex", "marital").map { Server.profileField(phone, it) })

        // One cancer type with one subtype gives the tag list two tags; the second, the subtype,
        // is the one picked.
        Server.addCancer("肺癌", "肺腺癌")
        click(profile, R.id.user_cancer_rel)
        val select = next(profile, CancerSelectActivity::class.java)
        val tags = select.findViewById<TagFlowLayout>(R.id.cancer_list_tl)
        waitUntil { tags.childCount == 2 }
        tags.getChildAt(1).performClick()
        click(select, R.id.cancer_list_post_btn)
        waitUntil { select.isFinishing }
        // The select screen was started for result, so its result code and intent are handed back
        // to the profile screen, which must show the subtype and save it.
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("肺腺癌", profile.findViewById<TextView>(R.id.user_cancer_tv).text.toString())
        waitUntil { Server.profileField(phone, "cancer") == "肺腺癌" }
    }

    @Test
    fun aProfileRowOpensWhenTheProfileFailedToLoad() {
        signIn()
        // The profile request fails, yet the rows must still open their edit screens.
        Server.breakPath("/api/0.1/patientUserInfo")
        val profile = start(UserMessageActivity::class.java)
        waitUntil { ShadowToast.getTextOfLatestToast() == "请求失败" }
        click(profile, R.id.user_work_rel)
        next(profile, UserItemChangeActivity::class.java)
    }

    @Test
    fun theAvatarIsChangedToAPhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        signIn()
        val profile = start(UserMessageActivity::class.java)
        click(profile, R.id.user_avatar_rel)
        val avatar = next(profile, UserAvatarActivity::class.java)
        takePhoto(avatar)
        val toolbar = avatar.findViewById<Toolbar>(R.id.main_toolBar)
        // The wait makes sure the toolbar menu holds the OK item before it is triggered.
        waitUntil { toolbar.menu.findItem(R.id.action_ok) != null }
        toolbar.menu.performIdentifierAction(R.id.action_ok, 0)

        waitUntil { avatar.isFinishing }
        // The url Server stored must equal the cached one and lie under the API's files prefix, so
        // the picture was uploaded before the profile was saved with it.
        val url = Server.profileField(phone, "avatar")!!
        assertEquals(url, cache.getAsString("user_avatar"))
        assertTrue(url.startsWith("https://api.service.example/files/"))
    }

    @Test
    fun aFailedAvatarUploadOrSaveShowsTheFailureClosesTheSpinnerAndKeepsTheOldAvatar() {
        grantCameraAndStorage()
        signIn()
        val avatar = start(UserAvatarActivity::class.java)
        takePhoto(avatar)
        val toolbar = avatar.findViewById<Toolbar>(R.id.main_toolBar)
        waitUntil { toolbar.menu.findItem(R.id.action_ok) != null }
        // Fails the user-info path, then the file path, then the whole server; each must toast the
        // failure and close the spinner.
        failsEachStep(listOf("/api/0.1/patientUserInfo", "/1.1/files/test.png", null)) { toolbar.menu.performIdentifierAction(R.id.action_ok, 0) }
        // No failure may cache a new avatar or finish the screen.
        assertNull(cache.getAsString("user_avatar"))
        assertFalse(avatar.isFinishing)
    }

    @Test
    fun aPictureThatCannotBeReadIsNotTakenForTheAvatar() {
        grantCameraAndStorage()
        ShadowBitmapFactory.setAllowInvalidImageData(false) // as on a device: no bitmap from bytes no decoder takes
        signIn()
        val avatar = start(UserAvatarActivity::class.java)
        // Both unreadable sources are tried on one screen, the file-less gallery pick first and
        // the undecodable photo second, before OK is tapped.
        pickWithNoFile(avatar)
        takePhoto(avatar, png = false)
        val toolbar = avatar.findViewById<Toolbar>(R.id.main_toolBar)
        waitUntil { toolbar.menu.findItem(R.id.action_ok) != null }
        toolbar.menu.performIdentifierAction(R.id.action_ok, 0)
        // The screen asks for a picture instead of uploading anything.
        assertEquals("请选择图片上传", ShadowToast.getTextOfLatestToast())
    }

    /** The follow-up photo screen for a task item, its picker dialog open. */
    private fun followUpPhoto(): PostPhotoActivity {
        grantCameraAndStorage()
        signIn()
        // A task item with only its id set, passed as the remind_item extra.
        val item = RemindVisitBean.ListBean().apply { id = "1" }
        return start(PostPhotoActivity::class.java, Intent().putExtra("remind_item", item)).also { click(it, R.id.visit_photo_iv) }
    }

    @Test
    fun aFailedFollowUpPhotoUploadShowsTheFailureAndClosesTheSpinner() {
        val post = followUpPhoto()
        takePhoto(post)
        // Fails the follow-up push, the file upload and the whole server in turn, each submitted
        // through the post button.
        failsEachStep(listOf("/api/0.1/pushFollowUp", "/1.1/files/test.png", null)) { click(post, R.id.visit_btn) }
        assertFalse(post.isFinishing)
    }

    @Test
    fun aFollowUpPictureThatCannotBeReadIsNotTaken() {
        ShadowBitmapFactory.setAllowInvalidImageData(false) // as on a device: no bitmap from bytes no decoder takes
        val post = followUpPhoto()
        pickWithNoFile(post)
        // Opens the picker again for the camera attempt after the gallery pick.
        click(post, R.id.visit_photo_iv)
        takePhoto(post, png = false)
        click(post, R.id.visit_btn)
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theUpdateCheckOffersOnlyANewerVersion() {
        val settings = start(SettingActivity::class.java)
        assertEquals("1.0", settings.findViewById<TextView>(R.id.setting_ver_tv).text.toString())
        // Server offers version 1 named 1.0, the same as shown, so the check must answer
        // already-latest and log no available update.
        Server.setUpdate(1, "1.0", "")
        click(settings, R.id.setting_update_rel)
        waitUntil { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
        assertFalse(ShadowLog.getLogsForTag("XUpdate").any { it.msg.startsWith("update available") })

        // A higher version with a newer name and notes must be offered; the XUpdate log line is
        // the sign of that.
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
        // The help row opens the web screen with Constant.BASE plus the help path as its web_url
        // extra.
        assertEquals(Constant.BASE + "/web/help/p", next(settings, WebActivity::class.java).intent.getStringExtra("web_url"))
    }

    @Test
    fun logoutEndsTheSessionKeepsTheGuideFlagWipesPushesAndReturnsToLogin() {
        val token = signIn()
        cache.put("welcome", "true")
        val pushes = SettingApplication.getInstances().daoSession.pushDataDao
        // One stored push record, which logout must delete.
        pushes.insert(PushData())
        val settings = start(SettingActivity::class.java)

        click(settings, R.id.setting_login_out_btn)
        // Logout goes through the server first, so the test waits until a screen has been started.
        waitUntil { shadowOf(settings).peekNextStartedActivity() != null }
        next(settings, LoginActivity::class.java)
        // The token is no longer valid on Server and is gone from the cache, while the welcome
        // flag survives.
        assertFalse(Server.isSignedIn(token))
        assertNull(cache.getAsString("user"))
        assertEquals("true", cache.getAsString("welcome"))
        assertEquals(0, pushes.count())
    }

    /** A record with one TC prescription use (two drugs, one side effect, a recipe photo) and a gene order. */
    private fun record(): Pair<EMRActivity, ListView> {
        signIn()
        // Only the first drug has remark1 and remark2; the recycled-row check later relies on the
        // second having neither.
        Server.addPrescriptionUse(phone, "TC", "2026-01-05", "2026-01-26", """[
                {"name":"紫杉醇","route":"静滴","trueDosage":"175","unit2":"mg/m²","time":"第1天","interval":"21天","remark1":"预处理","remark2":"避光"},
                {"name":"卡铂","route":"静滴","trueDosage":"5","unit2":"AUC","time":"第1天","interval":"21天"}]""",
                mapOf("恶心" to "2级"), "https://api.service.example/bbs/image/recipe.png", "按时复查")
        // addGeneTest returns what addGeneOrder takes, tying the order to the new test.
        Server.addGeneOrder(phone, Server.addGeneTest("""{"name": "EGFR检测"}"""))
        val emr = start(EMRActivity::class.java)
        val drugs = emr.findViewById<ListView>(R.id.emr_drug_lv)
        // Both lists are filled from the server asynchronously, so the helper waits until each has
        // an adapter.
        waitUntil { drugs.adapter != null && emr.findViewById<ListView>(R.id.emr_gene_lv).adapter != null }
        // Builds the first drug-list row from its adapter and returns the nested list of
        // prescription uses inside it.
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
        // Start and end dates are joined by two spaces, three dashes and two spaces.
        assertEquals("2026-01-05  ---  2026-01-26", time.text.toString())
        assertEquals("21天", detail.findViewById<TextView>(R.id.emr_prescription_interval_tv).text.toString())
        assertEquals("按时复查", detail.findViewById<TextView>(R.id.emr_prescription_remark_tv).text.toString())
        val drugs = detail.findViewById<ListView>(R.id.emr_prescription_lv)
        assertEquals(2, drugs.adapter.count)
        val row = drugs.adapter.getView(0, null, drugs)
        // Dosage and unit share one text separated by a space: 175 and mg/m² show as 175 mg/m².
        assertEquals(listOf("紫杉醇", "静滴", "175 mg/m²", "第1天", "预处理"), listOf(R.id.save_name_tv, R.id.save_route_tv,
                R.id.save_result_tv, R.id.save_time_tv, R.id.remark1_save_tv).map { row.findViewById<TextView>(it).text.toString() })
        assertEquals("避光", row.findViewById<TextView>(R.id.remark2_save_tv).text.toString())
        // the row's view, recycled for the drug without a second remark
        assertEquals("", drugs.adapter.getView(1, row, drugs).findViewById<TextView>(R.id.remark2_save_tv).text.toString())
        // One side-effect row for the one graded effect.
        assertEquals(1, detail.findViewById<ListView>(R.id.emr_side_effect_lv).adapter.count)
    }

    @Test
    fun aRecordImageOpensZoomable() {
        val (emr, uses) = record()
        // The recipe label in the first use's row opens the image screen with the recipe url as
        // its img_url extra.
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
        // The QR dialog's view, found by tag once pending transactions have run.
        val qr = main.supportFragmentManager.findFragmentByTag("qr_code")!!.view!!
        // The dialog shows the cached user name.
        assertEquals("王五", qr.findViewById<TextView>(R.id.name_tv).text.toString())
        val code = qr.findViewById<ImageView>(R.id.qr_iv)
        waitUntil { // Picasso hands loaded images over in 200 ms batches; loaded, it no longer shows the layout's placeholder
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            code.drawable?.javaClass?.simpleName == "PicassoDrawable"
        }
    }

    @Test
    fun myQrCodeClosedBeforeTheCodeComesIsLeftAlone() {
        // as in a process that has not loaded an image with Picasso yet
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        signIn()
        val (main, tab) = mineTab()
        tab.findViewById<View>(R.id.mine_qr_code).performClick()
        main.supportFragmentManager.executePendingTransactions()
        (main.supportFragmentManager.findFragmentByTag("qr_code") as QrFragment).dismiss()
        main.supportFragmentManager.executePendingTransactions()
        // Dismissing the dialog before the code arrives must not break anything: the request still
        // completes and logs its success under the dbg tag.
        waitUntil { ShadowLog.getLogsForTag("dbg").any { it.msg.startsWith("请求成功") } }
    }

    @Test
    fun shareFindsNoWeChatAppAndGoesThroughTheSystemChooser() {
        signIn()
        val (main, tab) = mineTab()
        tab.findViewById<View>(R.id.mine_share_rel).performClick()
        main.supportFragmentManager.executePendingTransactions()
        val share = main.supportFragmentManager.findFragmentByTag("share")!!.view!!

        share.findViewById<View>(R.id.share_weixin_rel).performClick()
        // With no WeChat app installed, the WeChat row starts nothing.
        assertNull(shadowOf(main).nextStartedActivity)

        share.findViewById<View>(R.id.share_other_rel).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a text intent whose EXTRA_TEXT must contain Constant.SHARE_ULR.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains(Constant.SHARE_ULR))
    }
}
