/*
 * Exercises the treatment screens against a Server seeded afresh in each test: picking a cancer
 * for the profile or for a gene test, regimen lists grouped by stage and version, the step-by-step
 * staging pages and their result, clinical-trial lists with area filtering, and the side-effect
 * screen. The helpers wait for lists to fill, lay out RecyclerView rows by scrolling and idling
 * the main looper, and click ListView rows by position without needing a laid-out view. Each
 * screen is followed by passing the activity that started it to next.
 */
package econnection.patient.xk

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.zhy.view.flowlayout.TagFlowLayout
import econnection.patient.bbs.common.requestBody
import econnection.patient.network.providers.MessagBase
import econnection.patient.xk.bean.ClinicItemBean
import econnection.patient.xk.bean.DiseaseStageDetailBean
import econnection.patient.xk.bean.PrescriptionBean
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.main.activity.CancerActivity
import econnection.patient.xk.main.activity.CancerSelectActivity
import econnection.patient.xk.main.activity.ClinicActivity
import econnection.patient.xk.main.activity.DiseaseResultStageActivity
import econnection.patient.xk.main.activity.DiseaseStageDetailActivity
import econnection.patient.xk.main.activity.DiseaseStageListActivity
import econnection.patient.xk.main.activity.GeneClinicActivity
import econnection.patient.xk.main.activity.ListSonActivity
import econnection.patient.xk.main.activity.MainActivity
import econnection.patient.xk.main.activity.PrescriptionListActivity
import econnection.patient.xk.main.activity.PrescriptionVersionActivity
import econnection.patient.xk.main.activity.PrescriptionViewActivity
import econnection.patient.xk.main.activity.SideEffectProcessActivity
import econnection.patient.xk.main.activity.StageActivity
import econnection.patient.xk.main.activity.WebActivity
import econnection.patient.xk.main.adapter.DiseaseStageDetailAdapter
import econnection.patient.xk.widget.WheelView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Server

class TreatmentTest : AppTest() {

    /**
     * Every test here signs in with this number, and profileField reads the profile back by it.
     */
    private val phone = "13800000008"

    /**
     * The result is cached under "user", the same key StartTest uses for a returning user, and is
     * also returned; the side-effect test uses it as the token.
     */
    private fun signIn() = Server.signIn(phone, "赵六").also { cache.put("user", it) }

    /** The laid-out row at this position. */
    private fun row(list: RecyclerView, position: Int): View {
        // A RecyclerView only binds rows near its visible window, so the list is scrolled to the
        // row and the looper is idled for a second to let layout run; a row that is still not laid
        // out gives null and fails at the !!.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The text of this view in each row of the list. */
    private fun texts(list: RecyclerView, id: Int) =
            (0 until list.adapter!!.itemCount).map { row(list, it).findViewById<TextView>(id).text.toString() }

    /** Once the list has two rows, the regimen list that this row opens, loaded. */
    private fun stagesFrom(from: Activity, list: Int, position: Int): PrescriptionListActivity {
        val rows = from.findViewById<ListView>(list)
        // Both callers seed data that yields exactly two rows (the sub-types of 肺癌, or the two
        // groups of 肺腺癌), so reaching that count is the sign that the answer has arrived.
        waitUntil { rows.adapter?.count == 2 }
        click(rows, position)
        // The wait is for the RecyclerView adapter, which is set once the regimen answer comes in,
        // so callers can read rows straight away.
        return next(from, PrescriptionListActivity::class.java)
                .also { a -> waitUntil { a.findViewById<RecyclerView>(R.id.prescription_Rv).adapter != null } }
    }

    /**
     * performItemClick with a null view fires the item-click listener, passing this position as
     * both position and id, so the row never has to be laid out.
     */
    private fun click(list: ListView, position: Int) = list.performItemClick(null, position, position.toLong())

    /**
     * Runs the main looper once the answer to the request a screen just sent has come in (or after
     * 5 s: then it came in while the screen started, and ran there).
     */
    private fun answered() {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 5_000
        // The loop stops as soon as anything is queued on the main looper; if nothing comes in
        // within 5 s, idle still runs once, and that does nothing on an empty queue.
        while (looper.isIdle && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        looper.idle()
    }

    /** A TNM staging system for 肺腺癌 in which T2, N0 and M0 give IB期; the list, and its first page opened. */
    private fun tnmStaging(): Pair<Activity, DiseaseStageDetailActivity> {
        Server.addStaging("肺腺癌", "AJCC第8版", "肺癌TNM分期", 2)
        // Two options per step give every page a real choice; the value text is built from the
        // key, so for T2 it is "T2 的描述".
        for ((step, key) in listOf("T" to "T1", "T" to "T2", "N" to "N0", "N" to "N1", "M" to "M0", "M" to "M1")) {
            Server.addStageOption("肺癌TNM分期", step, key, "$key 的描述")
        }
        // Only the combination T2, N0, M0 has a result, IB期 with the remark 建议手术, and the staging
        // tests answer exactly those keys.
        Server.addStageResult("肺癌TNM分期", "IB期", "建议手术", "T2", "N0", "M0")
        return stagingPage()
    }

    /** The staging systems of 肺腺癌, and the first one's first page opened. */
    private fun stagingPage(): Pair<Activity, DiseaseStageDetailActivity> {
        val systems = start(DiseaseStageListActivity::class.java, Intent().putExtra("cancer_stage", "肺腺癌"))
        val list = systems.findViewById<ListView>(R.id.disease_stage_list_lv)
        waitUntil { list.adapter != null }
        // Row 0 is the staging system the caller has just added, since it is the only one seeded
        // for 肺腺癌.
        click(list, 0)
        // The system list is returned as well, so the staging test can check that it is finished
        // too.
        return systems to next(systems, DiseaseStageDetailActivity::class.java)
    }

    /** Clicks the option of this key on a staging page. */
    private fun answer(page: Activity, key: String) {
        val options = page.findViewById<ListView>(R.id.disease_stage_detail_lv)
        // Options are found by their bean key, not by row position, so the order the server
        // returns them in does not matter; a key that is missing makes first throw.
        click(options, (0 until options.adapter.count).first { (options.adapter.getItem(it) as DiseaseStageDetailBean).key == key })
    }

    private fun cancers() {
        // Together the two calls seed five names (two categories and three sub-types), which is
        // the tag count cancerSelect waits for.
        Server.addCancer("肺癌", "肺腺癌", "肺鳞癌")
        Server.addCancer("乳腺癌", "三阴性乳腺癌")
    }

    /** CancerSelectActivity with this type, once the list is in. */
    private fun cancerSelect(type: String?): CancerSelectActivity {
        // The type extra is put even when it is null; the tests use "main", "gene" and null for
        // the three ways the screen is opened.
        val select = start(CancerSelectActivity::class.java, Intent().putExtra("type", type))
        val tags = select.findViewById<TagFlowLayout>(R.id.cancer_list_tl)
        waitUntil { tags.childCount == 5 }
        return select
    }

    /** Clicks the tag of this name, then submit. */
    private fun CancerSelectActivity.choose(name: String): CancerSelectActivity {
        // The name sits two levels down in each tag (tag, its first child, then that child's first
        // child, a TextView); first throws if no tag carries the name.
        val tags = findViewById<TagFlowLayout>(R.id.cancer_list_tl)
        (0 until tags.childCount).map { tags.getChildAt(it) as ViewGroup }
                .first { ((it.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text == name }.performClick()
        // Submit comes after the selection, and what it does depends on the type extra, as the
        // three cancer tests show.
        findViewById<View>(R.id.cancer_list_post_btn).performClick()
        return this
    }

    /**
     * Starts, waits, chooses and submits in one go; aCancerThatCannotBeSavedIsNotCached splits
     * these steps so it can stop the server in between.
     */
    private fun select(type: String?, name: String) = cancerSelect(type).choose(name)

    @Test
    fun choosingACancerForMyProfileSavesItOnTheServerAndInTheCache() {
        signIn()
        cancers()
        val select = select("main", "肺鳞癌")
        // Finishing waits on the profile update being accepted; with the server down, the next
        // test shows the screen stays open.
        waitUntil { select.isFinishing }
        assertEquals("肺鳞癌", shadowOf(select).resultIntent.getStringExtra("cancer"))
        waitUntil { cache.getAsString("cancerSon") == "肺鳞癌" }
        // Checks the server side too: the profile's cancer field holds the chosen sub-type.
        assertEquals("肺鳞癌", Server.profileField(phone, "cancer"))
    }

    @Test
    fun aCancerThatCannotBeSavedIsNotCached() {
        signIn()
        cancers()
        val select = cancerSelect("main")
        // The server is stopped after the list has loaded but before submit, so only the update
        // request fails.
        Server.stop()
        select.choose("肺鳞癌")
        // The failed update is detected by its toast text, and only then are the cache and the
        // finishing state checked.
        waitUntil { ShadowToast.getTextOfLatestToast() == "更新病种失败" }
        assertNull(cache.getAsString("cancerSon"))
        assertFalse(select.isFinishing)
    }

    @Test
    fun choosingACancerForAGeneTestOnlyHandsItBack() {
        signIn()
        cancers()
        val select = select("gene", "三阴性乳腺癌")
        // With type "gene", the result is already set right after submit, with no wait, and the
        // profile on the server is left untouched.
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals("三阴性乳腺癌", shadowOf(select).resultIntent.getStringExtra("cancer"))
        assertEquals(null, Server.profileField(phone, "cancer"))

        assertFalse(select(null, "肺腺癌").isFinishing) // as the home tab starts it: submit does nothing
    }

    @Test
    fun myCancersRegimensAreGroupedByStageAndAStageOpensItsRegimens() {
        signIn()
        cancers()
        // The regimens span two versions and two stages; the last argument is the remark that
        // PrescriptionViewActivity shows with a 備注-style "备注:" prefix.
        Server.addRegimen("肺腺癌", "2020版", "I期", "肺叶切除", "手术", "术后随访")
        Server.addRegimen("肺腺癌", "2021版", "I期", "肺叶切除+淋巴结清扫", "手术", "")
        Server.addRegimen("肺腺癌", "2021版", "IV期", "培美曲塞+顺铂", "化疗", "")
        Server.addRegimen("肺腺癌", "2021版", "IV期", "吉非替尼", "靶向", "EGFR突变")
        val cancer = start(CancerActivity::class.java, Intent().putExtra("cancer", "肺腺癌"))
        val stages = cancer.findViewById<ListView>(R.id.prescription_lv)
        waitUntil { stages.adapter != null }
        // Four regimens across two versions collapse into exactly the two stage rows I期 and IV期.
        assertEquals(listOf("I期", "IV期"), (0 until stages.adapter.count).map {
            (stages.adapter.getItem(it) as PrescriptionBean.PrescriptionListBean.ListBeanX).tagName })
        // Row 1 is IV期; its StageActivity lists only that stage's two regimens, in the order they
        // were added.
        click(stages, 1)
        val stage = next(cancer, StageActivity::class.java)
        assertEquals("IV期", stage.findViewById<TextView>(R.id.tvStage).text.toString())
        assertEquals(listOf("培美曲塞+顺铂", "吉非替尼"), texts(stage.findViewById(R.id.rvPres), R.id.tvPresName))

        val category = start(CancerActivity::class.java, Intent().putExtra("cancer", "肺癌"))
        val regimens = stagesFrom(category, R.id.prescription_lv, 0)
        val groups = regimens.findViewById<RecyclerView>(R.id.prescription_Rv)
        // This list holds only I期, and its view shows the remark of the 2020版 regimen, so it
        // carries one version's groups, not all four regimens.
        assertEquals(listOf("I期"), texts(groups, R.id.item_prescription_list_tag_tv))
        row(groups, 0).performClick()
        val view = next(regimens, PrescriptionViewActivity::class.java)
        assertEquals(listOf("备注:术后随访"), texts(view.findViewById(R.id.prescription_view_rv), R.id.item_prescription_remark_tv))
    }

    @Test
    fun aGroupOfTheListOfGroupsOpensThatGroupsStages() {
        signIn()
        Server.addRegimen("肺腺癌", "2020版", "I期", "肺叶切除", "手术", "")
        Server.addRegimen("肺腺癌", "2021版", "IV期", "吉非替尼", "靶向", "")
        val groups = start(ListSonActivity::class.java, Intent().putExtra("cancer_name", "肺腺癌"))
        // Row 1 of the two groups leads to a list holding only IV期, the stage that was added with
        // 2021版.
        val stages = stagesFrom(groups, R.id.list_son_lv, 1).findViewById<RecyclerView>(R.id.prescription_Rv)
        assertEquals(listOf("IV期"), texts(stages, R.id.item_prescription_list_tag_tv))

        val versions = start(PrescriptionVersionActivity::class.java, Intent().putExtra("cancer_name", "肺腺癌"))
        // The toolbar title turning into the cancer name is the sign that the versions screen has
        // loaded; its row 1 then opens the IV期 list as well.
        waitUntil { versions.findViewById<TextView>(R.id.prescription_toolBar_title).text.toString() == "肺腺癌" }
        click(versions.findViewById(R.id.prescription_version_lv), 1)
        val picked = next(versions, PrescriptionListActivity::class.java).findViewById<RecyclerView>(R.id.prescription_Rv)
        waitUntil { picked.adapter != null }
        assertEquals(listOf("IV期"), texts(picked, R.id.item_prescription_list_tag_tv))
    }

    @Test
    fun theRegimensOfACategoryAreNoneAndTheListStaysEmpty() {
        signIn()
        cancers()
        val regimens = start(PrescriptionListActivity::class.java, Intent().putExtra("cancer_name", "肺癌"))
        answered() // sub-types, no regimen groups
        // A null adapter can't be waited for, so answered() gives the one request time to return
        // before checking that no adapter was ever set.
        assertNull(regimens.findViewById<RecyclerView>(R.id.prescription_Rv).adapter)
    }

    @Test
    fun stagingWorksOutTheStageFromTheAnswersAndBackToHomeLeavesOnlyTheMainScreen() {
        signIn()
        // MainActivity is started first so that the last check can show it stays open after the
        // return to home.
        val main = start(MainActivity::class.java)
        val (systems, first) = tnmStaging()
        var page: Activity = first
        val pages = mutableListOf(systems, page)
        for (key in listOf("T2", "N0", "M0")) {
            answer(page, key)
            // Each answer opens the next staging page, except M0, the third, which opens the
            // result page; every page is kept so all of them can be checked as finished.
            page = next(page, if (key == "M0") DiseaseResultStageActivity::class.java else DiseaseStageDetailActivity::class.java)
            pages.add(page)
        }
        val result = page.findViewById<TextView>(R.id.disease_stage_result_tv)
        // The result text is filled in after the page starts, so it is waited for rather than read
        // at once.
        waitUntil { result.text.toString() == "IB期" }
        assertEquals("建议手术", page.findViewById<TextView>(R.id.stage_remark_tv).text.toString())
        assertEquals("AJCC第8版", page.findViewById<TextView>(R.id.disease_stage_category_tv).text.toString())

        // The return button finishes the system list and every staging page, but leaves
        // MainActivity open.
        page.findViewById<View>(R.id.disease_stage_result_return_btn).performClick()
        assertTrue(pages.all { it.isFinishing })
        assertFalse(main.isFinishing)
    }

    @Test
    fun leavingAStagingPageAndComingBackKeepsTheAnswersSoFar() {
        signIn()
        val first = tnmStaging().second
        answer(first, "T2")
        // The second page is built by hand from the intent the first page started, so that its
        // lifecycle can be driven directly.
        val n = Robolectric.buildActivity(DiseaseStageDetailActivity::class.java, shadowOf(first).nextStartedActivity).setup()
        n.pause().stop().restart().resume() // home, and back
        // T2, given before the pause, must survive it: the chain still ends in IB期, which only T2
        // with N0 and M0 produces.
        answer(n.get(), "N0")
        val m = next(n.get(), DiseaseStageDetailActivity::class.java)
        // The page after N is titled M分期.
        assertEquals("M分期", m.findViewById<TextView>(R.id.main_toolBar_title).text.toString())
        answer(m, "M0")
        val result = next(m, DiseaseResultStageActivity::class.java).findViewById<TextView>(R.id.disease_stage_result_tv)
        waitUntil { result.text.toString() == "IB期" }
    }

    @Test
    fun aStagingWithoutAStageStepShowsTheChosenItemAsTheResult() {
        signIn()
        // This staging has options only for M and no result rows, so answering M1a goes straight
        // to a result page that lists the chosen key and its text.
        Server.addStaging("肺腺癌", "AJCC第8版", "肺癌转移分期", 3)
        Server.addStageOption("肺癌转移分期", "M", "M1a", "胸膜转移")
        val page = stagingPage().second
        answer(page, "M1a")
        val rows = next(page, DiseaseResultStageActivity::class.java).findViewById<ListView>(R.id.disease_result_stage_lv)
        // If the adapter is unset, the count is 0 and the list is empty, so the comparison fails
        // instead of throwing.
        assertEquals(listOf("M1a" to "胸膜转移"), (0 until (rows.adapter?.count ?: 0)).map {
            (rows.adapter.getItem(it) as DiseaseStageDetailBean).let { b -> b.key to b.value } })
    }

    @Test
    fun aRecycledStagingRowTakesItsOwnOptionsStyle() {
        val app = RuntimeEnvironment.getApplication()
        // Bean 0 gets click 0 and bean 1 gets click 1; the row built for position 0 is then passed
        // back as convertView for position 1, the way a ListView recycles rows.
        val options = listOf(0, 1).map { DiseaseStageDetailBean("T$it", "描述").apply { click = it } }
        val adapter = DiseaseStageDetailAdapter(app, options)
        val parent = FrameLayout(app)
        val row = adapter.getView(1, adapter.getView(0, null, parent), parent)
        // The row reused for position 1 must end up with neither italic text nor a plain white
        // background; a background that isn't a ColorDrawable also passes.
        assertFalse(row.findViewById<TextView>(R.id.disease_stage_key_tv).typeface.isItalic)
        assertFalse(row.findViewById<TextView>(R.id.disease_stage_value_tv).typeface.isItalic)
        assertFalse((row.findViewById<View>(R.id.disease_stage_bac).background as? ColorDrawable)?.color == Color.WHITE)
    }

    @Test
    fun trialsForMyCancerListTheRegulatorsTrialsAndARowOpensItsPage() {
        signIn()
        // The cached sub-type decides which trials are listed.
        cache.put("cancerSon", "肺腺癌")
        // Of the three trials, only this one matches both 肺腺癌 and 药监局; the hospital trial and the
        // breast-cancer trial are left out of the list.
        Server.addTrial("奥希替尼III期", "http://msg.service.example:8001/trial/1", "北京", "药监局", "肺腺癌", "奥希替尼", null, "III期")
        Server.addTrial("医院的试验", "http://msg.service.example:8001/trial/2", "北京", "医院", "肺腺癌", "奥希替尼", null, "II期")
        Server.addTrial("乳腺癌试验", "http://msg.service.example:8001/trial/3", "北京", "药监局", "三阴性乳腺癌", null, null, "I期")
        val clinic = start(ClinicActivity::class.java)
        val list = clinic.findViewById<RecyclerView>(R.id.rvTrial)
        // The !! expects the adapter to be set as soon as the screen starts; the wait is only for
        // its rows.
        waitUntil { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("奥希替尼III期"), texts(list, R.id.item_clinic_name_tv))
        assertEquals(listOf("III期"), texts(list, R.id.item_clinic_phase_tv))
        row(list, 0).performClick()
        assertEquals("http://msg.service.example:8001/trial/1", next(clinic, WebActivity::class.java).intent.getStringExtra("web_url"))
    }

    @Test
    fun trialsMatchingAGeneResultFilterByProvinceAndARowOpensItsPage() {
        Server.addTrial("ALK抑制剂", "http://msg.service.example:8001/trial/4", "上海", "医院", "肺腺癌", null, "ALK", "II期")
        Server.addTrial("奥希替尼III期", "http://msg.service.example:8001/trial/1", "北京", "药监局", "肺腺癌", "奥希替尼", "EGFR", "III期")
        Server.addTrial("化疗试验", "http://msg.service.example:8001/trial/5", "上海", "医院", "肺腺癌", null, null, "I期")
        // No user is signed in for this test; the patient_id extra is all the screen is given.
        val clinic = start(GeneClinicActivity::class.java, Intent().putExtra("patient_id", "p1"))
        val list = clinic.findViewById<ListView>(R.id.clinic_lv)
        waitUntil { list.adapter != null }
        // Only the two trials with a gene, EGFR or ALK, are listed, with the 北京 one first even
        // though it was added second; the trial without a gene is left out.
        assertEquals(listOf("奥希替尼III期", "ALK抑制剂"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as ClinicItemBean).title })

        clinic.findViewById<View>(R.id.clinic_area_rel).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val wheel = dialog.findViewById<WheelView>(R.id.wheel_view_wv)!!
        val rows = wheel.getChildAt(0) as ViewGroup
        waitUntil { rows.height > 0 }
        // Scrolling one row height per index of 上海 in R.array.message_area lands the wheel on that
        // entry; for example, index 2 with 40 px rows scrolls 80 px.
        wheel.scrollTo(0, rows.getChildAt(0).height * clinic.resources.getStringArray(R.array.message_area).indexOf("上海"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Filtering by 上海 leaves only the ALK trial, the one 上海 trial that has a gene.
        waitUntil { list.adapter.count == 1 }
        click(list, 0)
        assertEquals("http://msg.service.example:8001/trial/4", next(clinic, WebActivity::class.java).intent.getStringExtra("web_url"))
    }

    @Test
    fun choosingASideEffectShowsItsTreatmentAndPrevention() {
        // The value signIn returns doubles as the token for the index request.
        val token = signIn()
        Server.addSideEffect("恶心呕吐", listOf("止吐药"), listOf("少食多餐", "避免油腻"))
        Server.addSideEffect("脱发", listOf("冷帽"), listOf())
        // the home tab's request and bundle
        val index = MessagBase.service.getPatientSideEffectIndex(TokenBean(token).requestBody()).blockingFirst()
        // The index, fetched synchronously through blockingFirst, is handed over as the
        // side_effect_data extra, and the first side effect is shown as soon as the screen starts.
        val screen = start(SideEffectProcessActivity::class.java, Intent().putExtra("side_effect_data", index))
        val treat = screen.findViewById<RecyclerView>(R.id.treatment_list_rv)
        val prevent = screen.findViewById<RecyclerView>(R.id.prevention_list_rv)
        assertEquals(listOf("止吐药"), texts(treat, R.id.item_side_effect_treat_tv))
        assertEquals(listOf("少食多餐", "避免油腻"), texts(prevent, R.id.item_side_effect_treat_tv))

        // Choosing row 1, 脱发, swaps in its treatment list; because its prevention list is empty,
        // the prevention section is set to GONE.
        row(screen.findViewById(R.id.side_effect_list_rv), 1).performClick()
        assertEquals(listOf("冷帽"), texts(screen.findViewById(R.id.treatment_list_rv), R.id.item_side_effect_treat_tv))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.prevention_ll).visibility)
    }
}
