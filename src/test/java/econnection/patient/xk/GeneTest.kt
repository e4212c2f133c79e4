/*
 * Drives the gene-test purchase flow under Robolectric: the list of tests for the user's cancer,
 * the product page, the doctor-consult branch, the order form with its address picker, and posting
 * and paying. Each test seeds Server and the cache, then chains helpers that build on one another:
 * productPage signs in and opens the first list row, ask and orderForm start from productPage, and
 * fill completes the form that orderForm returns. Each screen is taken with next from the activity
 * that started it, so the order of clicks matters. Results are read from views, toasts, dialogs,
 * intent extras and the orders Server keeps.
 */
package econnection.patient.xk

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.zhy.view.flowlayout.TagFlowLayout
import econnection.patient.xk.bean.GeneMessageBean
import econnection.patient.xk.main.activity.AddressCityActivity
import econnection.patient.xk.main.activity.AddressCountyActivity
import econnection.patient.xk.main.activity.AddressProvinceActivity
import econnection.patient.xk.main.activity.CancerSelectActivity
import econnection.patient.xk.main.activity.CommunicationActivity
import econnection.patient.xk.main.activity.GeneAddressActivity
import econnection.patient.xk.main.activity.GeneItemActivity
import econnection.patient.xk.main.activity.GeneListActivity
import econnection.patient.xk.main.activity.GeneMessageActivity
import econnection.patient.xk.main.activity.GenePostActivity
import econnection.patient.xk.main.activity.GeneViewActivity
import econnection.patient.xk.main.activity.PayMemberActivity
import econnection.patient.xk.main.activity.PayModeActivity
import econnection.patient.xk.main.activity.PdfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Server

class GeneTest : AppTest() {

    /**
     * JSON of the test the flows buy, which productPage seeds by default. Its genes, genesAmount
     * and spendTime feed the product-page assertions, and its price gives the total checked on the
     * post screen. Its single sampleTypeList entry is the radio button the buying helpers check.
     * The loci test splices a geneLocus object in by replacing the quoted key "mustFields", so
     * that key must stay in this text.
     */
    private val lungTest = """{"name":"肺癌靶向用药基因检测","cancer":"肺腺癌","provider":"某检测所","price":1999,
        "image":"https://api.service.example/img/lung.png","originalPrice":"2999","condition":"晚期患者","description":"检测靶向药相关基因","genesAmount":"3","spendTime":"7",
        "url":"https://api.service.example/report/sample.pdf","genes":["EGFR","ALK","ROS1"],"mustFields":["streckTubes"],
        "sampleTypeList":[{"name":"血液","amount":"10ml","explain":"外周血"}]}"""

    /**
     * Stores Server's sign-in result under "user", the cache key the screens read. The optional
     * doctor, as returned by Server.addDoctor, is passed on to the sign-in; ask depends on it.
     */
    private fun signIn(doctor: String? = null) = cache.put("user", Server.signIn("13800000000", "张三", doctor))

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Only peeks at the queued start, so the intent stays for a later next or nextStartedActivity
     * call; reading it with nextStartedActivity here would consume it.
     */
    private fun started(from: Activity) = waitUntil { shadowOf(from).peekNextStartedActivity() != null }

    /**
     * The "type" extra picks the list: the tests pass "基因检测" and "遗传检测" and get different rows. A
     * non-null adapter is taken as the sign that the list has loaded, because the data arrives
     * after start.
     */
    private fun geneList(type: String): GeneListActivity {
        val list = start(GeneListActivity::class.java, Intent().putExtra("type", type))
        waitUntil { list.findViewById<RecyclerView>(R.id.gene_list_rv).adapter != null }
        return list
    }

    private fun names(list: GeneListActivity): List<String> {
        val rv = list.findViewById<RecyclerView>(R.id.gene_list_rv)
        // The RecyclerView is not laid out on its own here, so it has no children to read.
        // Measuring and laying it out in a 1000 by 5000 box binds the rows that fit, and
        // childCount counts only those rows.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.gene_name_tv).text.toString() }
    }

    /** The product page of the lung test, reached through my gene list, once loaded. */
    private fun productPage(doctor: String? = null, test: String = lungTest): GeneViewActivity {
        signIn(doctor)
        // The list shows the tests whose "cancer" matches this cache value, so it must equal the
        // seeded test's "cancer" field.
        cache.put("cancerSon", "肺腺癌")
        Server.addGeneTest(test)
        val list = geneList("基因检测")
        // Called only for its layout pass, so that child 0 exists for the click below.
        names(list)
        list.findViewById<RecyclerView>(R.id.gene_list_rv).getChildAt(0).performClick()
        val view = next(list, GeneViewActivity::class.java)
        // The page loads its data after it starts; a non-empty description marks the load as done.
        waitUntil { text(view, R.id.gene_event_description).isNotEmpty() }
        return view
    }

    /** Asks about the lung test, my doctor (the consulting service) charging this fee, with no free chat. */
    private fun ask(fee: String): GeneViewActivity {
        // The fee string decides the branch the tests check: an empty fee leads to the chat, and
        // "30" leads to the pay dialog.
        val view = productPage(Server.addDoctor("13900000001", "王医生", fee, 1, 0))
        view.findViewById<View>(R.id.gene_event_service_rel).performClick()
        return view
    }

    /** Buys the lung test with its blood sample: the order form, once loaded, its order holding these answers if given. */
    private fun orderForm(answers: String? = null): GeneMessageActivity {
        val view = productPage()
        (view.findViewById<RadioGroup>(R.id.gene_sample_group).getChildAt(0) as RadioButton).isChecked = true
        view.findViewById<View>(R.id.gene_pass_btn).performClick()
        started(view)
        // The order id is read from the peeked intent, and Server is filled before next creates
        // the form, so the form finds these answers when it first loads. Peeking leaves the intent
        // in place for next.
        answers?.let { Server.fillGeneOrder(shadowOf(view).peekNextStartedActivity().getStringExtra("gene_gid"), it) }
        val form = next(view, GeneMessageActivity::class.java)
        // The form's loaded data is read by reflection from mData, since no view marks the end of
        // loading; a non-null value means the order has arrived.
        val data = GeneMessageActivity::class.java.getDeclaredField("mData").apply { isAccessible = true }
        waitUntil { data.get(form) != null }
        return form
    }

    /**
     * Clicks the row at this position with no row view and id 0, so the screen's listener must
     * work from the position alone.
     */
    private fun pick(from: Activity, list: Int, position: Int) =
            from.findViewById<ListView>(list).performItemClick(null, position, 0)

    /**
     * android.R.id.button1 is the positive button of a dialog. It accepts the latest dialog with
     * its default value, which serves both the date pickers and the pay prompt.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()

    /** Fills in every field the form asks for, the address picked province → city → county. */
    private fun fill(form: GeneMessageActivity) {
        // The sampling time and birthday dialogs are accepted as they open, with their default
        // dates.
        form.findViewById<View>(R.id.gene_message_time_rel).performClick()
        confirm()
        form.findViewById<View>(R.id.gene_message_birthday_rel).performClick()
        confirm()
        form.findViewById<View>(R.id.gene_message_sex_rel).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 0)
        mapOf(R.id.gene_message_hospital_edt to "华西医院", R.id.gene_message_department_edt to "肿瘤科",
                R.id.gene_message_name_edt to "张三", R.id.gene_message_phone_edt to "13800000000",
                R.id.gene_message_cancer_edt to "肺腺癌", R.id.gene_message_category_edt to "肺癌")
                .forEach { (id, value) -> form.findViewById<EditText>(id).setText(value) }

        // The address is picked across three screens. Province row 2, city row 0 and county row 1
        // decide the place names asserted in the order-form test, so changing an index changes
        // that expected text.
        form.findViewById<View>(R.id.gene_message_area_rel).performClick()
        val address = next(form, GeneAddressActivity::class.java)
        address.findViewById<View>(R.id.gene_address_rel).performClick()
        val province = next(address, AddressProvinceActivity::class.java)
        pick(province, R.id.province_lv, 2)
        val city = next(province, AddressCityActivity::class.java)
        pick(city, R.id.city_lv, 0)
        val county = next(city, AddressCountyActivity::class.java)
        pick(county, R.id.county_lv, 1)
        // The county screen returns to GeneAddressActivity through a new start with
        // FLAG_ACTIVITY_CLEAR_TOP. The test only checks that intent and keeps using the address
        // screen it already holds.
        val back = shadowOf(county).nextStartedActivity
        assertEquals(GeneAddressActivity::class.java.name, back.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        address.findViewById<EditText>(R.id.gene_address_detail_edt).setText("人民南路1号")
        address.findViewById<View>(R.id.gene_address_save_btn).performClick()
    }

    @Test
    fun theGeneAndHereditaryListsShowTheTestsForMyCancer() {
        signIn()
        cache.put("cancerSon", "肺腺癌")
        Server.addGeneTest(lungTest)
        Server.addGeneTest("""{"name":"BRCA遗传检测","cancer":"肺腺癌","price":2500,"condition":"有家族史者"}""")
        Server.addGeneTest("""{"name":"乳腺癌基因检测","cancer":"乳腺癌","price":1500}""")

        val genes = geneList("基因检测")
        assertEquals("肺腺癌", text(genes, R.id.gene_cancer_tv))
        assertEquals(listOf("肺癌靶向用药基因检测", "BRCA遗传检测"), names(genes))
        assertEquals(listOf("BRCA遗传检测"), names(geneList("遗传检测")))
    }

    @Test
    fun changingTheCancerReloadsTheList() {
        signIn()
        cache.put("cancerSon", "肺腺癌")
        Server.addCancer("乳腺癌", "三阴性乳腺癌")
        Server.addGeneTest(lungTest)
        Server.addGeneTest("""{"name":"乳腺癌基因检测","cancer":"三阴性乳腺癌","price":1500}""")
        // Built with a controller instead of start so the test can pause and resume it. The result
        // is delivered between pause and resume, in the order Android uses: the result arrives
        // before onResume.
        val controller = Robolectric.buildActivity(GeneListActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), GeneListActivity::class.java).putExtra("type", "基因检测")).setup()
        val list = controller.get()
        waitUntil { list.findViewById<RecyclerView>(R.id.gene_list_rv).adapter != null }

        list.findViewById<View>(R.id.gene_cancer_tv).performClick()
        val select = next(list, CancerSelectActivity::class.java)
        val tags = select.findViewById<TagFlowLayout>(R.id.cancer_list_tl)
        // Waits for both tags seeded by Server.addCancer. Tag 1 is the cancer whose test is
        // seeded, as the final assertions show.
        waitUntil { tags.childCount == 2 }
        tags.getChildAt(1).performClick()
        select.findViewById<View>(R.id.cancer_list_post_btn).performClick()
        controller.pause()
        shadowOf(list).receiveResult(Intent(list, CancerSelectActivity::class.java), shadowOf(select).resultCode,
                shadowOf(select).resultIntent)
        controller.resume()

        // The list reloads after the result arrives, so the test waits for the new rows instead of
        // reading them right away.
        waitUntil { names(list) == listOf("乳腺癌基因检测") }
        assertEquals("三阴性乳腺癌", text(list, R.id.gene_cancer_tv))
    }

    @Test
    fun theProductPageShowsTheTestItsGenesAndReport() {
        val view = productPage()
        // The page adds units to the raw JSON values: "3" becomes "3个" and "7" becomes "7个工作日".
        assertEquals("3个", text(view, R.id.gene_event_genesAmount))
        assertEquals("7个工作日", text(view, R.id.gene_event_spendTime))

        view.findViewById<View>(R.id.gene_event_list_rel).performClick()
        val grid = next(view, GeneItemActivity::class.java).findViewById<GridView>(R.id.gene_gv)
        // The grid adapter holds the genes in JSON order.
        assertEquals(listOf("EGFR", "ALK", "ROS1"), (0 until grid.adapter.count).map { grid.adapter.getItem(it) })

        // The report link opens PdfActivity with the test's url under "pdf_url".
        view.findViewById<View>(R.id.gene_event_pdf).performClick()
        val report = shadowOf(view).nextStartedActivity
        assertEquals(PdfActivity::class.java.name, report.component!!.className)
        assertEquals("https://api.service.example/report/sample.pdf", report.getStringExtra("pdf_url"))
    }

    @Test
    fun aProductPageThatFailedToLoadOpensNothing() {
        signIn()
        // "none" is an id for which the request fails and shows the failure toast.
        val view = start(GeneViewActivity::class.java, Intent().putExtra("gene_id", "none"))
        waitUntil { toast() == "请求失败" }
        // After the failed load, every button that could open a screen is tapped, and none of them
        // starts an activity.
        listOf(R.id.gene_event_pdf, R.id.gene_event_list_rel, R.id.gene_event_call, R.id.gene_pass_btn)
                .forEach { view.findViewById<View>(it).performClick() }
        assertNull(shadowOf(view).nextStartedActivity)
    }

    @Test
    fun aTestWithLociIsBoughtOnlyWithItsNumberOfLociChecked() {
        // A loci amount of "2" over three loci: one checked box is refused with a toast, and two
        // checked boxes let the purchase go on.
        val view = productPage(test = lungTest.replace("\"mustFields\"",
                "\"geneLocus\":{\"title\":\"任选2个\",\"amount\":\"2\",\"list\":[\"EGFR\",\"ALK\",\"ROS1\"]},\"mustFields\""))
        (view.findViewById<RadioGroup>(R.id.gene_sample_group).getChildAt(0) as RadioButton).isChecked = true
        val group = view.findViewById<ViewGroup>(R.id.gene_event_locus_rel)
        // The loci group holds other views as well, so only the CheckBox children are kept. Their
        // order follows the list.
        val loci = (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<CheckBox>()
        loci[0].isChecked = true

        view.findViewById<View>(R.id.gene_pass_btn).performClick()
        assertEquals("请选择正确的位点", toast())
        loci[2].isChecked = true
        view.findViewById<View>(R.id.gene_pass_btn).performClick()
        started(view)
        next(view, GeneMessageActivity::class.java)
    }

    @Test
    fun askingAboutATestOpensTheChatWithMyDoctorWhenTalkIsAllowed() {
        val view = ask(fee = "")
        started(view)
        // The chat screen receives the doctor's name as the "title" query parameter of its data
        // URI.
        assertEquals("王医生", next(view, CommunicationActivity::class.java).intent.data!!.getQueryParameter("title"))
    }

    @Test
    fun askingAboutATestWithoutTalkLeadsToPaying() {
        val view = ask(fee = "30")
        // The prompt appears only after the doctor's settings load, so the test waits for it to
        // show.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("医生设置了付费咨询服务，请购买后再尝试",
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        confirm()
        started(view)
        next(view, PayMemberActivity::class.java)
    }

    @Test
    fun theOrderFormTakesThePickedAddressAndRefusesAnEmptyField() {
        val form = orderForm()
        fill(form)
        // The picked province, city, county and street are joined with two spaces each.
        assertEquals("四川省  成都市  武侯区  人民南路1号", text(form, R.id.gene_address_tv))

        // Clearing a single required field is enough to stop the next step: a toast names the
        // field and no screen starts.
        form.findViewById<EditText>(R.id.gene_message_hospital_edt).setText("")
        form.findViewById<View>(R.id.gene_next_btn).performClick()
        assertEquals("请填写就诊医院", toast())
        assertNull(shadowOf(form).nextStartedActivity)

        form.findViewById<EditText>(R.id.gene_message_hospital_edt).setText("华西医院")
        form.findViewById<View>(R.id.gene_next_btn).performClick()
        val post = next(form, GenePostActivity::class.java)
        // The post screen gets the whole form as a serializable GeneMessageBean under "gene_data",
        // with the sex from the list row and the county from the picker. Its total is the test's
        // price of 1999 with "元" added.
        val data = post.intent.getSerializableExtra("gene_data") as GeneMessageBean
        assertEquals("女", data.sex)
        assertEquals("武侯区", data.address.county)
        assertEquals("1999元", text(post, R.id.gene_post_all_tv))
    }

    @Test
    fun theOrderFormShowsTheAnswersItsOrderHoldsAndKeepsThem() {
        // Answers stored on the order before the form opens fill the optional fields. The "是"
        // values check the smoking and giveBirth boxes, and drinking and menopause have no answer,
        // so their boxes stay unchecked.
        val form = orderForm("""{"samplingTime":"2026-12-01","hospital":"华西医院","department":"肿瘤科","name":"张三",
            "sex":"女","birthday":"1970-01-01","mobilePhone":"13800000000","cancer":"肺腺癌","cancerCategory":"肺癌",
            "address":{"province":"四川省","city":"成都市","county":"武侯区","address":"人民南路1号"},
            "medicalHistory":"高血压","familyHistoryCancer":"母亲肺癌","smoking":"是","giveBirth":"是",
            "family":{"name":"李四","mobilePhone":"13800000001","sex":"男"}}""")
        assertEquals(listOf("高血压", "母亲肺癌", "李四", "13800000001", "男"), listOf(R.id.gene_medical_history_edt,
                R.id.gene_family_history_edt, R.id.gene_group_by_name_et, R.id.gene_group_by_phone_edt, R.id.gene_group_by_sex_tv)
                .map { text(form, it) })
        assertEquals(listOf(true, false, true, false), listOf(R.id.gene_smoking_cb, R.id.gene_drinking_cb,
                R.id.gene_giveBirth_cb, R.id.gene_menopause_cb).map { form.findViewById<CheckBox>(it).isChecked })

        // The form is submitted untouched, so the bean must carry the loaded answers unchanged.
        form.findViewById<View>(R.id.gene_next_btn).performClick()
        val data = next(form, GenePostActivity::class.java).intent.getSerializableExtra("gene_data") as GeneMessageBean
        assertEquals(listOf("高血压", "母亲肺癌", "李四", "是", "是"),
                listOf(data.medicalHistory, data.familyHistoryCancer, data.family.name, data.smoking, data.giveBirth))
    }

    @Test
    fun theFormOfAnOrderThatFailedToLoadTakesNoEdit() {
        signIn()
        // An unknown order id makes the load fail. The checkbox, the address row and the next
        // button then start nothing.
        val form = start(GeneMessageActivity::class.java, Intent().putExtra("gene_gid", "none"))
        waitUntil { toast() == "请求失败" }
        form.findViewById<CheckBox>(R.id.gene_smoking_cb).isChecked = true
        form.findViewById<View>(R.id.gene_message_area_rel).performClick()
        form.findViewById<View>(R.id.gene_next_btn).performClick()
        assertNull(shadowOf(form).nextStartedActivity)
    }

    @Test
    fun postingTheOrderAndPayingLeavesItUnpaid() {
        val form = orderForm()
        fill(form)
        form.findViewById<View>(R.id.gene_next_btn).performClick()
        val post = next(form, GenePostActivity::class.java)

        // Posting opens the pay-mode screen. The payment attempt there ends in the "支付失败" toast.
        post.findViewById<View>(R.id.gene_post_btn).performClick()
        started(post)
        val pay = next(post, PayModeActivity::class.java)
        pay.findViewById<View>(R.id.al_pay_rel).performClick()
        waitUntil { toast() == "支付失败" }

        // Server keeps exactly one order. It holds the form's hospital and street, and paid stays
        // false because the payment failed.
        val order = Server.geneOrders().single()
        assertEquals("华西医院", order.get("hospital").asString)
        assertEquals("人民南路1号", order.getAsJsonObject("address").get("address").asString)
        assertFalse(order.get("paid").asBoolean)
    }
}
