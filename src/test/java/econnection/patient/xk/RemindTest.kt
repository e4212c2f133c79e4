package econnection.patient.xk

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import econnection.patient.xk.bean.PersonSearchBean
import econnection.patient.xk.bean.WorkResultBean
import econnection.patient.xk.bean.WorkResultListBean
import econnection.patient.xk.main.activity.CommunicationActivity
import econnection.patient.xk.main.activity.DoctorCenterActivity
import econnection.patient.xk.main.activity.DrugDetailActivity
import econnection.patient.xk.main.activity.FollowUpListActivity
import econnection.patient.xk.main.activity.GeneClinicActivity
import econnection.patient.xk.main.activity.MainActivity
import econnection.patient.xk.main.activity.PostPhotoActivity
import econnection.patient.xk.main.activity.RemindDrugUseActivity
import econnection.patient.xk.main.activity.RemindGeneActivity
import econnection.patient.xk.main.activity.RemindSignInActivity
import econnection.patient.xk.main.activity.RemindVisitActivity
import econnection.patient.xk.main.activity.WebActivity
import econnection.patient.xk.main.adapter.WorkListAdapter
import econnection.patient.xk.main.fragment.RemindFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Server

class RemindTest : AppTest() {

    private val phone = "13800000000"
    private val signInBody = """{"timestamp":1765843200,"list":[{"content":"今天感觉如何？"}]}"""

    /** Signs the patient in, bound to a new doctor unless told otherwise. */
    private fun signIn(withDoctor: Boolean = true) {
        // The doctor is created even when it is not bound, so the no-doctor case still has a
        // doctor Server can recommend.
        val doctor = Server.addDoctor("13900000001", "王医生", "", 1, 0)
        cache.put("user", Server.signIn(phone, "张三", if (withDoctor) doctor else null))
    }

    private fun <T : Activity> open(type: Class<T>, pushId: String) = start(type, Intent().putExtra("push_id", pushId))

    private fun status(pushId: String) = Server.todo(phone, pushId)!!.get("status").asInt

    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun loaded(list: ListView, count: Int): ListView {
        // A null adapter never equals the count, so the wait also covers the list not yet having
        // an adapter.
        waitUntil { list.adapter?.count == count }
        return list
    }

    /** Picks the first entry of the latest list dialog. */
    private fun chooseFirst() = (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)

    private fun remindTab(main: MainActivity): ListView {
        val pager = main.findViewById<ViewPager>(R.id.main_pager)
        // The tab is found by its page title rather than a fixed index; first throws if no page
        // has that title.
        pager.currentItem = (0 until pager.adapter!!.count).first { pager.adapter!!.getPageTitle(it) == "提醒" }
        return main.findViewById(R.id.remind_lv)
    }

    @Test
    fun theRemindersTabListsMyTodosOpensOneMarkingItReadAndDeletesOneOnLongPress() {
        signIn()
        val signInTodo = Server.pushTodo(phone, "签到", "每日签到", signInBody)
        val drugTodo = Server.pushTodo(phone, "服药", "服药提醒", """{"list":[]}""")
        val main = start(MainActivity::class.java)
        val list = loaded(remindTab(main), 2)
        // Loading the tab must also cache the bound doctor under "recomm_doc".
        assertEquals("王医生", (cache.getAsObject("recomm_doc") as PersonSearchBean).name)

        list.performItemClick(null, 0, 0)
        assertEquals(drugTodo, next(main, RemindDrugUseActivity::class.java).intent.getStringExtra("push_id"))
        waitUntil { status(drugTodo) == 1 }

        list.onItemLongClickListener.onItemLongClick(list, null, 1, 0)
        chooseFirst()
        waitUntil { status(signInTodo) == 2 }
        loaded(list, 1)

        // the last one deleted: the empty state covers the row the list still holds
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        chooseFirst()
        val empty = main.findViewById<View>(R.id.remind_null_ll)
        // Waiting for a finished layout too, since the bounds checked below are valid only after
        // it.
        waitUntil { empty.visibility == View.VISIBLE && !empty.isLayoutRequested }
        val frame = empty.parent as ViewGroup
        // The empty view must be drawn after the list and span at least its bounds, so it hides
        // the stale row.
        assertTrue(list.height > 0 && frame.indexOfChild(empty) > frame.indexOfChild(list) && empty.top <= list.top && empty.bottom >= list.bottom)
    }

    @Test
    fun aRefreshWithoutAListKeepsTheShownRemindersTappable() {
        signIn()
        val drugTodo = Server.pushTodo(phone, "服药", "服药提醒", """{"list":[]}""")
        val main = start(MainActivity::class.java)
        val list = loaded(remindTab(main), 1)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<RemindFragment>().single()
        tab.onDataSuccess(WorkResultListBean().apply { doctor = "d" }, 1) // a reply holding no list
        list.performItemClick(null, 0, 0)
        assertEquals(drugTodo, next(main, RemindDrugUseActivity::class.java).intent.getStringExtra("push_id"))
    }

    @Test
    fun aRecycledReminderRowTakesItsOwnFlagColour() {
        val todos = listOf(0, 1).map { WorkResultBean().apply { category = "签到"; status = it } }
        val rows = WorkListAdapter(RuntimeEnvironment.getApplication(), todos)
        val row = rows.getView(0, null, null)
        // Rebinding the row built for status 0 to status 1 must reset the flag colour, so the
        // colour asserted is status 1's.
        rows.getView(1, row, null)
        assertEquals(0xFFE02C41.toInt(), row.findViewById<TextView>(R.id.work_flag_tv).currentTextColor)
    }

    @Test
    fun signsInOnceADay() {
        signIn()
        val a = open(RemindSignInActivity::class.java, Server.pushTodo(phone, "签到", "每日签到", signInBody))
        loaded(a.findViewById(R.id.sign_in_lv), 1)

        a.findViewById<View>(R.id.sign_in_btn).performClick()
        toast("签到成功")
        a.findViewById<View>(R.id.sign_in_btn).performClick()
        toast("请求失败")
    }

    @Test
    fun confirmsADrugOfTheMedicationReminderAndOpensAnotherInTheShop() {
        signIn()
        // Only the second drug carries a commercial id and trade details, so only it can open the
        // shop.
        val todo = Server.pushTodo(phone, "服药", "服药提醒", """{"list":[
            {"name":"卡培他滨","route":"口服","trueDosage":"2","unit2":"片","isDone":0},
            {"name":"奥沙利铂","route":"静滴","commercial":"C100","tradeCommodity":{"tradeName":"乐沙定","spec":"50mg","usage":"1"},"isDone":0}]}""")
        val a = open(RemindDrugUseActivity::class.java, todo)
        val list = loaded(a.findViewById(R.id.drug_use_lv), 2)

        val first = list.adapter.getView(0, null, list)
        assertEquals("卡培他滨", first.findViewById<TextView>(R.id.drug_drug_tv).text.toString())
        first.findViewById<View>(R.id.btn_commit).performClick()
        waitUntil { first.findViewById<Button>(R.id.btn_commit).text == "已服药" }
        assertEquals(1, Server.todo(phone, todo)!!.getAsJsonObject("body").getAsJsonArray("list")[0].asJsonObject.get("isDone").asInt)

        list.adapter.getView(1, null, list).findViewById<View>(R.id.rlViewStore).performClick()
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(DrugDetailActivity::class.java.name, detail.component!!.className)
        // The shop detail must open with the drug's commercial id as the "commercial" extra.
        assertEquals("C100", detail.getStringExtra("commercial"))
    }

    @Test
    fun aRecycledDrugRowShowsItsOwnRemarkAndDose() {
        signIn()
        val todo = Server.pushTodo(phone, "服药", "服药提醒", """{"list":[
            {"name":"卡培他滨","route":"口服","remark1":"饭后服用","isDone":0},{"name":"奥沙利铂","route":"静滴","isDone":0}]}""")
        val list = loaded(open(RemindDrugUseActivity::class.java, todo).findViewById(R.id.drug_use_lv), 2)
        val row = list.adapter.getView(0, null, list)
        val button = row.findViewById<Button>(R.id.btn_commit)
        button.performClick()
        waitUntil { button.text == "已服药" }
        // Rebinding the same position must keep the confirmed state, with the button disabled.
        list.adapter.getView(0, row, list)
        assertEquals(false, button.isEnabled)
        list.adapter.getView(1, row, list)
        // Rebinding that view to the second drug, which has no remark and is not done, must hide
        // the remark and reset the button text.
        assertEquals(listOf(View.GONE, "确认服药"), listOf(row.findViewById<View>(R.id.drug_remark_rel).visibility, button.text.toString()))
    }

    @Test
    fun aReminderThatFailedToLoadTakesNoTapAndReloadsNothing() {
        signIn()
        val signIn = open(RemindSignInActivity::class.java, "none")
        val gene = open(RemindGeneActivity::class.java, "none")
        // Built through its controller so the test can later drive it through a full lifecycle
        // round.
        val visit = Robolectric.buildActivity(RemindVisitActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), RemindVisitActivity::class.java).putExtra("push_id", "none")).setup()
        toast("请求失败")
        signIn.findViewById<View>(R.id.sign_in_btn).performClick()
        gene.findViewById<View>(R.id.all_result_rel).performClick()
        gene.findViewById<View>(R.id.gene_clinic_btn).performClick()
        // Neither tap on the failed gene screen may start a screen.
        assertNull(shadowOf(gene).nextStartedActivity)
        // Stopping and restarting the failed screen must complete without throwing.
        visit.pause().stop().restart().start().resume()
    }

    @Test
    fun uploadsThePhotoOfAFollowUpTaskAndRefusesToSubmitWithoutOne() {
        signIn()
        // Granted up front so the capture flow starts without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val todo = Server.addFollowUp(phone, "术后复查", "血常规")
        val visit = open(RemindVisitActivity::class.java, todo)
        loaded(visit.findViewById(R.id.visit_lv), 1).performItemClick(null, 0, 0)
        val post = next(visit, PostPhotoActivity::class.java)

        post.findViewById<View>(R.id.visit_btn).performClick()
        // Submitting before any photo is taken must stop at this toast.
        toast("请上传图片")

        post.findViewById<View>(R.id.visit_photo_iv).performClick()
        chooseFirst()
        val capture = shadowOf(post).nextStartedActivityForResult.intent
        // Writes a 40 × 30 PNG to the URI the capture intent asked the camera to fill, then
        // returns RESULT_OK as the camera would.
        post.contentResolver.openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(post).receiveResult(capture, Activity.RESULT_OK, null)
        post.findViewById<View>(R.id.visit_btn).performClick()

        toast("图片上传成功")
        val image = Server.todo(phone, todo)!!.getAsJsonObject("body").getAsJsonArray("list")[0].asJsonObject.get("image").asString
        // The upload must store an https image URL in the task's first list entry on Server.
        assertEquals(true, image.startsWith("https://"))
    }

    @Test
    fun showsAGeneResultWithItsReportAndMatchingTrialsAndAsksMyDoctor() {
        signIn()
        // The trial's gene, EGFR, matches the result pushed below, so the clinic list shows one
        // trial.
        Server.addTrial("奥希替尼III期", "http://msg.service.example:8001/trial/1", "北京", "药监局", "肺腺癌", "奥希替尼", "EGFR", "III期")
        val todo = Server.pushTodo(phone, "基因检测服务", "基因检测结果", """{"name":"肺癌靶向基因检测",
            "time":"2026-12-01","hrefText":"完整报告","url":"https://api.service.example/web/report/1",
            "result":[{"display":"EGFR","key":"L858R","value":"阳性"}]}""")
        val a = open(RemindGeneActivity::class.java, todo)
        loaded(a.findViewById(R.id.gene_result_lv), 1)
        // The screen appends ">" to the body's hrefText.
        assertEquals("完整报告>", a.findViewById<TextView>(R.id.gene_href_tv).text.toString())

        a.findViewById<View>(R.id.all_result_rel).performClick()
        assertEquals("https://api.service.example/web/report/1", next(a, WebActivity::class.java).intent.getStringExtra("web_url"))
        a.findViewById<View>(R.id.gene_clinic_btn).performClick()
        val clinic = next(a, GeneClinicActivity::class.java)
        assertEquals(Server.todo(phone, todo)!!.get("patient").asString, clinic.intent.getStringExtra("patient_id"))
        loaded(clinic.findViewById(R.id.clinic_lv), 1)

        a.findViewById<View>(R.id.remind_gene_ask_btn).performClick()
        // The conversation opens only after an asynchronous step, so the started intent is awaited
        // first.
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals("王医生", next(a, CommunicationActivity::class.java).intent.data!!.getQueryParameter("title"))
    }

    @Test
    fun listsMyDoctorsFollowUpItemsAndDeletesOne() {
        signIn()
        val todo = Server.addFollowUp(phone, "术后复查", "血常规")
        val a = start(FollowUpListActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.follow_up_list_rv)
        waitUntil { list.adapter?.itemCount == 1 }

        // A fixed layout pass creates the holder for row 0, which is null before it.
        list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        chooseFirst()
        waitUntil { a.findViewById<View>(R.id.follow_up_nul_ll).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.follow_up_null_tv).visibility)
        assertEquals(2, status(todo))
    }

    @Test
    fun withNoDoctorYetTheFollowUpListOpensTheRecommendedDoctor() {
        signIn(withDoctor = false)
        val a = start(FollowUpListActivity::class.java)
        val add = a.findViewById<View>(R.id.follow_up_add_doc_btn)
        // mBean is a private field, read through reflection, that holds the recommended doctor
        // once it has loaded.
        val recommended = FollowUpListActivity::class.java.getDeclaredField("mBean").apply { isAccessible = true }
        // The add button only works after mBean is filled, so both the empty state and the bean
        // are awaited.
        waitUntil { a.findViewById<View>(R.id.follow_up_nul_ll).visibility == View.VISIBLE && recommended.get(a) != null }
        assertEquals(View.VISIBLE, add.visibility)

        add.performClick()
        assertEquals("王医生", (next(a, DoctorCenterActivity::class.java)).findViewById<TextView>(R.id.doctor_name_tv).text.toString())
    }

    @Test
    fun aPushReloadsTheRemindersTabAndItsNotificationOpensTheMainScreen() {
        signIn()
        Server.pushTodo(phone, "签到", "每日签到", signInBody)
        val list = loaded(remindTab(start(MainActivity::class.java)), 1)
        Server.pushTodo(phone, "服药", "服药提醒", """{"list":[]}""")

        val app = RuntimeEnvironment.getApplication()
        // A broadcast with the push action and its data extra, in the form the receiver reads,
        // stands for an incoming push.
        app.sendBroadcast(Intent("com.avos.UPDATE_STATUS")
                .putExtra("com.avos.avoscloud.Data", """{"data":{"title":"新的提醒","alert":"请完成今日签到"}}"""))

        loaded(list, 2)
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("新的提醒", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The notification's content intent must start MainActivity.
        notification.contentIntent.send()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
