/*
 * Robolectric tests that drive the drug, order, checkout, address, real-name and dial screens
 * against the in-process Server, checking both what the screens show and what Server stores. Each
 * test except the dial one first signs in, so the token sits in cache under "user". It then seeds
 * Server with drugs, orders, regions, addresses or shipping methods and starts a screen. It moves
 * between screens with start and next, and awaits every asynchronous load with waitUntil before
 * asserting. When a screen is opened for a result, forResult runs it and replays its finished
 * result into the caller, so the caller's onActivityResult path runs just as on a device.
 */
package econnection.patient.xk

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.wildma.idcardcamera.camera.IDCardCamera
import econnection.patient.xk.bean.DrugDetail
import econnection.patient.xk.bean.UserAddrAck
import econnection.patient.xk.eventbus.AddressEvent
import econnection.patient.xk.main.activity.AddrSelectActivity
import econnection.patient.xk.main.activity.AddressEditActivity
import econnection.patient.xk.main.activity.AddressListActivity
import econnection.patient.xk.main.activity.CommercialDrugActivity
import econnection.patient.xk.main.activity.DialDialogActivity
import econnection.patient.xk.main.activity.DrugDetailActivity
import econnection.patient.xk.main.activity.DrugPayActivity
import econnection.patient.xk.main.activity.DrugSetNumActivity
import econnection.patient.xk.main.activity.DrugSettlementActivity
import econnection.patient.xk.main.activity.IdVerifyAlertAcitvity
import econnection.patient.xk.main.activity.IdentifierActivity
import econnection.patient.xk.main.activity.InvoiceActivity
import econnection.patient.xk.main.activity.MyOrderActivity
import econnection.patient.xk.main.activity.OrderDetailActivity
import econnection.patient.xk.main.activity.PayResultActivity
import econnection.patient.xk.main.fragment.OrderFragment
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation.ConversationType.PRIVATE
import io.rong.message.RichContentMessage
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Server
import java.io.File

class OrdersTest : AppTest() {

    private val phone = "13800000000"
    /**
     * Set only by signIn; lateinit, so any test reading it before signing in throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var token: String

    private fun signIn() {
        // Server returns the session token, which later Server calls such as addOrder and
        // addAddress take to attach records to this user.
        token = Server.signIn(phone, "张三")
        cache.put("user", token)
    }

    /**
     * Buttons and EditTexts pass the cast because they extend TextView; any other view throws
     * ClassCastException.
     */
    private fun text(view: View) = (view as TextView).text.toString()

    private fun text(activity: Activity, id: Int) = text(activity.findViewById(id))

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun type(activity: Activity, id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)

    /**
     * getDeclaredField sees only fields declared on the activity's own class, not inherited ones,
     * and throws NoSuchFieldException if the field is renamed.
     */
    private fun field(activity: Activity, name: String) =
            activity.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(activity)

    /**
     * Peeks rather than takes, so a following next or nextStartedActivity can still consume the
     * queued intent.
     */
    private fun started(from: Activity) = waitUntil { shadowOf(from).peekNextStartedActivity() != null }

    /** Row i of the list, once laid out. */
    private fun row(list: RecyclerView, i: Int): View {
        // Without a measure and layout pass the RecyclerView binds no holders,
        // findViewHolderForAdapterPosition returns null and the !! below throws; rows that fall
        // past the 4000-pixel height are not bound either.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Opens the screen `from` started for a result, lets `act` run on it and hands its result back. */
    private fun <T : Activity> forResult(from: Activity, type: Class<T>, act: (T) -> Unit) {
        // Peeked before next consumes it, because receiveResult must be handed the very intent the
        // caller started in order to match its request code.
        val intent = shadowOf(from).peekNextStartedActivity()
        val screen = next(from, type)
        act(screen)
        // The result code and intent are read only once the screen is finishing, after it has set
        // its result.
        waitUntil { screen.isFinishing }
        // Delivers the result to the caller's onActivityResult under the request code the peeked
        // intent was started with.
        shadowOf(from).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun drugPage(id: String) = start(DrugDetailActivity::class.java,
            Intent().putExtra("commercial", id).putExtra("todo", ""))

    @Test
    fun drugPageShowsTheDrugAndBuysOrAsksCustomerService() {
        signIn()
        // A price of 547.0f is shown through Float's toString, hence "547.0"; the URL passed here
        // is what submit must open.
        val priced = drugPage(Server.addDrug("易瑞沙", "吉非替尼片", "某药业", 547.0f, "https://shop.example/iressa"))
        waitUntil { text(priced, R.id.tvTradeName) == "易瑞沙" }
        assertEquals("吉非替尼片", text(priced, R.id.tvName))
        assertEquals("547.0", text(priced, R.id.tvPrice))
        click(priced, R.id.btnSubmit)
        assertEquals(Uri.parse("https://shop.example/iressa"), shadowOf(priced).nextStartedActivity.data)

        // The IM connection has to be up before the consult button can send its card into the
        // conversation.
        RongIM.connect("im-$token", null)
        // A zero price and an empty URL are what make the page offer the consult button instead of
        // buying.
        val unpriced = drugPage(Server.addDrug("特罗凯", "盐酸厄洛替尼片", "某药业", 0f, ""))
        waitUntil { text(unpriced, R.id.tvTradeName) == "特罗凯" }
        assertEquals(View.VISIBLE, unpriced.findViewById<View>(R.id.btnConsult).visibility)
        click(unpriced, R.id.btnConsult)
        assertEquals("59db541967f356003ab94f14", shadowOf(unpriced).nextStartedActivity.data!!.getQueryParameter("targetId"))
        // single() fails unless exactly one message was sent to that target; that message must be
        // a rich card titled with the trade name.
        val card = RongIM.getInstance().getHistoryMessages(PRIVATE, "59db541967f356003ab94f14").single().content
        assertEquals("特罗凯", (card as RichContentMessage).title)
    }

    @Test
    fun drugPagesThatFailedToLoadBuyAndAskNothing() {
        signIn()
        // "gone" was never added to Server, so the load fails and none of the three buttons may
        // start a screen.
        val page = start(CommercialDrugActivity::class.java, Intent().putExtra("commercial", "gone").putExtra("todo", ""))
        listOf(R.id.btnSelectNumber, R.id.btnSubmit, R.id.btnCall).forEach { click(page, it) }
        assertNull(shadowOf(page).nextStartedActivity)
        val detail = drugPage("gone")
        click(detail, R.id.btnConsult)
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    /** My orders, opened on the tab at this position; returns the tab's list. */
    private fun orderTab(orders: MyOrderActivity, position: Int): RecyclerView {
        // Setting the page makes the ViewPager create that tab's fragment if it does not exist
        // yet.
        orders.findViewById<ViewPager>(R.id.viewPager).currentItem = position
        waitUntil { true }
        // Several fragments may carry the same "type" argument while the pager keeps pages alive,
        // so only one that also has a view is taken; single throws if none or more than one match.
        val tab = orders.supportFragmentManager.fragments.single { it.arguments!!.getInt("type") == position && it.view != null }
        return (tab as OrderFragment).rvDrugOrders
    }

    private fun myOrders(): MyOrderActivity {
        val orders = start(MyOrderActivity::class.java)
        // The tabs are awaited so no tab is read before the screen has finished its first load.
        waitUntil { orders.findViewById<View>(R.id.tabs).visibility == View.VISIBLE }
        return orders
    }

    @Test
    fun myOrdersAreSortedIntoFourTabsByTheirStatesAndOpenADetail() {
        signIn()
        // The three trailing ints are flags, set here to 0/0/0, 1/0/0, 1/1/0 and 1/1/1. Tab 1
        // takes only the all-zero order; tab 2 takes the two with the first flag 1 and the last 0;
        // tab 3 takes the one with the last flag 1; tab 0 lists all four. That gives the counts 4,
        // 1, 2 and 1.
        Server.addOrder(token, "易瑞沙", 1, 547.0, 0, 0, 0)
        Server.addOrder(token, "特罗凯", 2, 300.0, 1, 0, 0)
        Server.addOrder(token, "凯美纳", 1, 200.0, 1, 1, 0)
        Server.addOrder(token, "泰瑞沙", 1, 500.0, 1, 1, 1)
        val orders = myOrders()
        assertEquals(listOf(4, 1, 2, 1), (0..3).map { orderTab(orders, it).adapter!!.itemCount })

        // The only row in tab 1 is the all-zero order, so the detail must show its name, a count
        // of one and the visible pay bar.
        row(orderTab(orders, 1), 0).findViewById<View>(R.id.detailContainer).performClick()
        val detail = next(orders, OrderDetailActivity::class.java)
        waitUntil { text(detail, R.id.tvGoodsName) == "易瑞沙" }
        assertEquals("X1", text(detail, R.id.tvCount))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.rlPay).visibility)
    }

    @Test
    fun anOrderDeletedFromAllIsGoneFromATabOpenedAfterwards() {
        signIn()
        // Flags 0/0/1 put this order in both tab 0 and tab 3.
        Server.addOrder(token, "易瑞沙", 1, 547.0, 0, 0, 1)
        val orders = myOrders()
        val all = orderTab(orders, 0)
        row(all, 0).findViewById<View>(R.id.btnDelOrder).performClick()
        waitUntil { all.adapter!!.itemCount == 0 }
        // Tab 3 is opened only after the delete, so its list must come from data that no longer
        // holds the order.
        assertEquals(0, orderTab(orders, 3).adapter!!.itemCount)
    }

    @Test
    fun anUnpaidOrderIsDeletedOrPaidEndingUnpaid() {
        signIn()
        val kept = Server.addOrder(token, "易瑞沙", 1, 547.0, 0, 0, 0)
        Server.addOrder(token, "特罗凯", 1, 300.0, 0, 0, 0)
        // Both orders have all flags at zero, so both land in tab 1.
        val unpaid = orderTab(myOrders(), 1)
        row(unpaid, 1).findViewById<View>(R.id.btnDelOrder).performClick()
        waitUntil { unpaid.adapter!!.itemCount == 1 }
        // Deleting row 1 must leave only the first-added order on Server, so the second-added
        // order is the one shown at row 1.
        assertEquals(listOf(kept), Server.orders(phone).map { it["objectId"].asString })

        row(unpaid, 0).findViewById<View>(R.id.btnPayNow).performClick()
        val pay = next(unpaid.context as Activity, DrugPayActivity::class.java)
        assertEquals("547.0", text(pay, R.id.tvAmount))
        // Paying with the default method must end on the result screen showing failure; started
        // waits because that screen opens only after an asynchronous reply.
        click(pay, R.id.btnPayNow)
        started(pay)
        val result = next(pay, PayResultActivity::class.java)
        assertEquals("支付失败", text(result, R.id.tvResult))
        // Switching to WeChat and paying again must fail with a toast, and on neither path may
        // Server's pay_status leave 0.
        click(pay, R.id.btnWeixinPay)
        click(pay, R.id.btnPayNow)
        waitUntil { ShadowToast.getTextOfLatestToast() == "申请微信支付失败" }
        assertEquals(0, Server.orders(phone).single()["pay_status"].asInt)
    }

    @Test
    fun theProductPageSendsTheUnverifiedToVerifyAndChecksOutTheVerified() {
        signIn()
        val drug = Server.addDrug("易瑞沙", "吉非替尼片", "某药业", 500.0f, "")
        // Builds a four-level region chain and keeps only the innermost id, which both addresses
        // point at.
        val street = Server.addRegion(Server.addRegion(Server.addRegion(Server.addRegion(null, "上海市"), "上海市"), "浦东新区"), "花木街道")
        Server.addAddress(token, "张三", "13800000000", street, "一号")
        Server.addAddress(token, "李四", "13800000001", street, "二号")
        Server.addShipping("顺丰")
        val intent = Intent().putExtra("commercial", drug).putExtra("todo", "")

        // This page is opened before passIdCheck, so submitting must route through the verify
        // alert to the ID screen rather than to checkout.
        val unverified = start(CommercialDrugActivity::class.java, intent)
        waitUntil { text(unverified, R.id.tvDrug) == "易瑞沙" }
        click(unverified, R.id.btnSubmit)
        val alert = next(unverified, IdVerifyAlertAcitvity::class.java)
        click(alert, R.id.btnVerify)
        next(alert, IdentifierActivity::class.java)

        Server.passIdCheck(phone)
        val page = start(CommercialDrugActivity::class.java, intent)
        // After the check passes, the page must report verify 2 and fill the address line from a
        // saved address before the count can be picked.
        waitUntil { page.verify == 2 && text(page, R.id.tvDrug) == "易瑞沙" && text(page, R.id.tvAddr).isNotEmpty() }
        click(page, R.id.btnSelectNumber)
        val untouched = next(page, DrugSetNumActivity::class.java).also { click(it, R.id.btnSubmit) }
        // Submitting the count screen untouched returns one unit, so the total is 1 × 500.0.
        assertEquals(500.0, shadowOf(untouched).resultIntent.getDoubleExtra("total", 0.0), 0.0)
        click(page, R.id.btnSelectNumber)
        // One increment raises the count to 2; when the result comes back, the page has both shown
        // it and started the checkout that next takes below.
        forResult(page, DrugSetNumActivity::class.java) {
            click(it, R.id.btnIncrement)
            click(it, R.id.btnSubmit)
        }
        assertEquals("2", text(page, R.id.tvNum))
        val checkout = next(page, DrugSettlementActivity::class.java)
        // The checkout opens on the first saved address.
        assertEquals("张三", text(checkout, R.id.tvName))
        click(checkout, R.id.ivEdit)
        forResult(checkout, AddressListActivity::class.java) { list ->
            val rv = list.findViewById<RecyclerView>(R.id.rvAddrList)
            waitUntil { rv.adapter!!.itemCount == 2 }
            // Checking the second row's box picks that address and finishes the list, so the
            // checkout switches to the second consignee.
            row(rv, 1).findViewById<CheckBox>(R.id.cbCheck).isChecked = true
        }
        assertEquals("李四", text(checkout, R.id.tvName))
        // The shipping dialog is built from shippingList, so it is read only once that field is
        // filled.
        waitUntil { field(checkout, "shippingList") != null }
        click(checkout, R.id.rlShipping)
        // Walks the dialog's content view down to its first entry, which is the single shipping
        // method Server holds.
        val methods = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (methods.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        assertEquals("顺丰", text(checkout, R.id.tvShipping))
        click(checkout, R.id.btnInvoice)
        forResult(checkout, InvoiceActivity::class.java) {
            type(it, R.id.etCompanyName, "某公司")
            type(it, R.id.etNumber, "91310000")
            click(it, R.id.btnConfirm)
        }
        assertEquals("某公司", text(checkout, R.id.tvInvoicce))
        click(checkout, R.id.btnSubmit)
        started(checkout)
        val pay = next(checkout, DrugPayActivity::class.java)
        val order = Server.orders(phone).single()
        assertEquals(order["objectId"].asString, text(pay, R.id.tvOrderId))
        // The stored order must carry the picked consignee and address, the count of 2, the
        // invoice payee and tax id, and a pay_status still at 0.
        assertEquals(listOf("李四", "二号", "2", "某公司", "91310000", "0"),
                listOf("consignee", "address", "goods_number", "inv_payee", "tax_id", "pay_status").map { order[it].asString })
    }

    @Test
    fun theProductPageTakesAnAddressAddedWhilePicking() {
        signIn()
        val street = Server.addRegion(Server.addRegion(Server.addRegion(Server.addRegion(null, "上海市"), "上海市"), "浦东新区"), "花木街道")
        val page = start(CommercialDrugActivity::class.java,
                Intent().putExtra("commercial", Server.addDrug("易瑞沙", "吉非替尼片", "某药业", 500.0f, "")).putExtra("todo", ""))
        waitUntil { text(page, R.id.tvDrug) == "易瑞沙" }
        click(page, R.id.rlAddr)
        forResult(page, AddressListActivity::class.java) { list ->
            waitUntil { !(field(list, "mProgressDialog") as ProgressDialog).isShowing }
            Server.addAddress(token, "张三", "13800000000", street, "一号")
            EventBus.getDefault().post(AddressEvent.newInstance()) // as the edit screen posts on saving
            val rv = list.findViewById<RecyclerView>(R.id.rvAddrList)
            waitUntil { rv.adapter!!.itemCount == 1 }
            row(rv, 0).findViewById<CheckBox>(R.id.cbCheck).isChecked = true
        }
        // The address line joins the four region names and the street detail with single spaces.
        assertEquals("上海市 上海市 浦东新区 花木街道 一号", text(page, R.id.tvAddr))
    }

    @Test
    fun anOrderTheMallRefusesIsReportedOnTheCheckout() {
        signIn()
        // The drug and address are built directly from JSON and handed to the checkout, bypassing
        // the product page; commercialId "gone" is not on Server.
        val drug = Gson().fromJson("""{"tradeName":"易瑞沙","retailPrice":500,"commercialId":"gone","goods_image":"","seller":"某药业"}""",
                DrugDetail::class.java)
        val addr = Gson().fromJson("""{"consignee":"张三","mobile":"13800000000","address":"一号","zipcode":"",
            "province":{"region":"上海市"},"city":{"region":"上海市"},"district":{"region":"浦东新区"},"street":{"region":"花木街道"}}""",
                UserAddrAck.InfoBean.UserAddr::class.java)
        val checkout = start(DrugSettlementActivity::class.java, Intent().putExtra("drug", drug).putExtra("addr", addr)
                .putExtra("todo", "").putExtra("count", 1).putExtra("total", 500.0))
        click(checkout, R.id.btnSubmit)
        waitUntil { ShadowToast.getTextOfLatestToast() == "创建订单失败" }
        // When creating the order fails, only the toast appears and no pay screen is started.
        assertNull(shadowOf(checkout).nextStartedActivity)
    }

    @Test
    fun addressesAreListedAddedWithServerRegionsEditedAndDeleted() {
        signIn()
        // A second top-level region checks that picking follows names, not just the only entry.
        val shanghai = Server.addRegion(null, "上海市")
        Server.addRegion(null, "北京市")
        val district = Server.addRegion(Server.addRegion(shanghai, "市辖区"), "浦东新区")
        Server.addRegion(district, "花木街道")
        val list = start(AddressListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rvAddrList)

        click(list, R.id.btnAddAddr)
        val edit = next(list, AddressEditActivity::class.java)
        type(edit, R.id.etName, "张三")
        type(edit, R.id.etPhone, "13800000000")
        type(edit, R.id.etAddr, "一号")
        click(edit, R.id.rlAddr)
        forResult(edit, AddrSelectActivity::class.java) { select ->
            val regions = select.findViewById<RecyclerView>(R.id.rvAddrList)
            // The select screen shows one level at a time and reloads after each pick, so every
            // level waits until row 0 shows the expected name before clicking it; this relies on
            // the wanted name being first at each level.
            for (name in listOf("上海市", "市辖区", "浦东新区", "花木街道")) {
                waitUntil { regions.adapter!!.itemCount > 0 && text(row(regions, 0).findViewById(R.id.tvRegion)) == name }
                row(regions, 0).performClick()
            }
        }
        // The edit screen joins the picked levels with hyphens, unlike the spaced form on the
        // product page.
        assertEquals("上海市-市辖区-浦东新区-花木街道", text(edit, R.id.tvAddr))
        click(edit, R.id.btnOk)
        waitUntil { rv.adapter!!.itemCount == 1 }

        row(rv, 0).findViewById<View>(R.id.ivEdit).performClick()
        val change = next(list, AddressEditActivity::class.java)
        type(change, R.id.etAddr, "二号")
        click(change, R.id.btnOk)
        waitUntil { change.isFinishing }
        // Changing only the street detail must keep the stored street region.
        assertEquals(listOf("二号", "花木街道"), Server.addresses(phone).single().let { listOf(it["address"].asString, it["street"].asJsonObject["region"].asString) })

        row(rv, 0).findViewById<View>(R.id.ivEdit).performClick()
        val delete = next(list, AddressEditActivity::class.java)
        click(delete, R.id.btnDelete)
        // button1 is the positive button of the confirmation dialog; only after it is pressed is
        // the address deleted on Server and dropped from the list.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        waitUntil { rv.adapter!!.itemCount == 0 }
        assertEquals(0, Server.addresses(phone).size)
    }

    @Test
    fun anAddressWithoutANameIsRefused() {
        signIn()
        val edit = start(AddressEditActivity::class.java)
        type(edit, R.id.etPhone, "13800000000")
        type(edit, R.id.etAddr, "一号")
        // Saving with the name empty must stop at the name toast and store nothing on Server.
        click(edit, R.id.btnOk)
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast())
        assertEquals(0, Server.addresses(phone).size)
    }

    /** Hands the ID screen a card photo as the camera would, for request 1 (front) or 2 (back). */
    private fun photo(id: IdentifierActivity, request: Int) {
        // A temporary 8 × 5 PNG serves as the card photo; its content is never checked.
        val file = File.createTempFile("card", ".png")
        file.outputStream().use { Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The photo path is passed under IDCardCamera.IMAGE_PATH straight to onActivityResult with
        // the given request code.
        shadowOf(id).callOnActivityResult(request, 17, Intent().putExtra(IDCardCamera.IMAGE_PATH, file.path))
    }

    @Test
    fun theRealNameCheckSavesNameNumberAndBothCards() {
        signIn()
        val id = start(IdentifierActivity::class.java)
        type(id, R.id.etName, "张三")
        type(id, R.id.etIdNum, "310101199001011234")
        photo(id, 1)
        photo(id, 2)
        // Saving is attempted only once the screen has recorded both images in these fields.
        waitUntil { field(id, "fronImage") != "" && field(id, "backImage") != "" }
        click(id, R.id.btnSave)
        waitUntil { id.isFinishing }
        val check = Server.idCheck(phone)
        assertEquals(listOf("张三", "310101199001011234"), listOf(check["name"].asString, check["id"].asString))
    }

    @Test
    fun theRealNameCheckWithoutANumberIsRefused() {
        signIn()
        val id = start(IdentifierActivity::class.java)
        type(id, R.id.etName, "张三")
        click(id, R.id.btnSave)
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast())
        // A missing ID number must stop at the toast before anything reaches Server, so no check
        // record exists.
        assertNull(Server.idCheck(phone))
    }

    @Test
    fun theDialScreenCallsItsNumber() {
        val dial = start(DialDialogActivity::class.java)
        click(dial, R.id.btnCall)
        val call = shadowOf(dial).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The call intent must dial exactly the number the screen displays.
        assertEquals(Uri.parse("tel:" + text(dial, R.id.tvPhone)), call.data)
    }
}
