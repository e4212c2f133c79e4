/*
 * Exercises the doctor features end to end: the address book, friend requests, profile lookup by
 * phone, search, invites and QR codes, chat and its talk permission, and VIP payment. Each test
 * seeds Server with doctors, friendships and requests, signs the patient in and starts a screen.
 * It then acts on views by id and waits for the network-driven result before checking views,
 * toasts, dialogs, chat history or Server state. Private helpers wrap the repeated steps: opening
 * a profile, reading list names, sending a chat message and checking the pay dialog.
 */
package econnection.patient.xk

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.fenmefen.tumourhelper.main.activity.CaptureActivity2
import com.king.zxing.CaptureHelper
import econnection.patient.chat.MySendMessageListener
import econnection.patient.xk.bean.AddressBookBean
import econnection.patient.xk.main.activity.CommunicationActivity
import econnection.patient.xk.main.activity.DoctorAddActivity
import econnection.patient.xk.main.activity.DoctorCenterActivity
import econnection.patient.xk.main.activity.DoctorInviteActivity
import econnection.patient.xk.main.activity.DoctorListActivity
import econnection.patient.xk.main.activity.DoctorNewActivity
import econnection.patient.xk.main.activity.DoctorSearchActivity
import econnection.patient.xk.main.activity.LoginActivity
import econnection.patient.xk.main.activity.MainActivity
import econnection.patient.xk.main.activity.PayMemberActivity
import econnection.patient.xk.main.activity.PayModeActivity
import econnection.patient.xk.main.adapter.AddressBookAdapter
import econnection.patient.xk.utils.CompareSort
import io.rong.imkit.RongIM
import io.rong.imkit.model.UIConversation
import io.rong.imlib.model.Conversation.ConversationType.PRIVATE
import io.rong.message.TextMessage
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

class DoctorsTest : AppTest() {

    /**
     * The patient's account, used both to sign in and as the other side of every friendship and
     * request.
     */
    private val phone = "13800000000"

    /** Signs the patient in (bound to a doctor through their invite code) and connects the chat, as a login does. */
    private fun signIn(doctor: String? = null) {
        // The session goes under the "user" cache key, where the screens read it; the
        // expired-session test relies on the same key.
        cache.put("user", Server.signIn(phone, "张三", doctor))
        // Connects with a token that Server issues for this phone; no callback is passed.
        RongIM.connect(Server.imToken(phone), null)
    }

    /**
     * Returns the id Server assigns, which is also the doctor's chat target id.
     */
    private fun doctor(phone: String, name: String, fee: String = "") = Server.addDoctor(phone, name, fee, 1, 0)

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Peeks instead of taking, so the intent stays queued for next() to consume.
     */
    private fun started(from: Activity) = waitUntil { shadowOf(from).peekNextStartedActivity() != null }

    private fun name(center: DoctorCenterActivity) = center.findViewById<TextView>(R.id.doctor_name_tv).text.toString()

    /**
     * Reads the adapter's items rather than its views, so the result follows the sorted data
     * order.
     */
    private fun names(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getItem(it) as AddressBookBean.ListBean).name }

    /**
     * Reads the chat library's stored private messages with this doctor; the cast assumes every
     * stored message is text.
     */
    private fun history(doctor: String) =
            RongIM.getInstance().getHistoryMessages(PRIVATE, doctor).map { (it.content as TextMessage).content }

    /** A doctor's profile, found by phone in DoctorAddActivity. */
    private fun profile(doctorPhone: String): DoctorCenterActivity {
        val add = start(DoctorAddActivity::class.java)
        // Submitting, not just typing, starts the lookup, which opens the profile when the phone
        // matches.
        add.findViewById<SearchView>(R.id.search_view).setQuery(doctorPhone, true)
        started(add)
        return next(add, DoctorCenterActivity::class.java)
    }

    /** The doctor list once its first answer is in. */
    private fun doctorList(): DoctorListActivity {
        val doctors = start(DoctorListActivity::class.java)
        // The adapter is set only when the list's first answer has arrived.
        waitUntil { doctors.findViewById<ListView>(R.id.address_book_lv).adapter != null }
        return doctors
    }

    /** A doctor's avatar, as the stand-in would serve it. */
    private val avatar = "http://msg.service.example:8001/avatar.png"

    /** Whether this image view shows the placeholder avatar. */
    private fun placeholder(image: ImageView) =
            image.drawable?.constantState == image.context.getDrawable(R.drawable.xk_placeholder)!!.constantState

    /** Types a text into the open conversation and sends it, once getUserById's talk flag is in (0 is also the flag before). */
    private fun send(chat: CommunicationActivity, text: String, talk: Int) {
        // The flag lives on the activity's private send listener, so both are read by reflection.
        val listener = CommunicationActivity::class.java.getDeclaredField("mySendMessageListener")
                .apply { isAccessible = true }.get(chat)
        val flag = MySendMessageListener::class.java.getDeclaredField("talk").apply { isAccessible = true }
        waitUntil { flag.getInt(listener) == talk }
        // The chat library's input and send controls are found by tag inside the conversation
        // fragment's view.
        val view = chat.supportFragmentManager.findFragmentById(R.id.conversation)!!.view!!
        view.findViewWithTag<EditText>("rc_edit_text").setText(text)
        view.findViewWithTag<View>("rc_send").performClick()
    }

    /** The positive button of the latest dialog, after checking it is the paid-consult one, showing. */
    private fun payDialog(): View {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("医生设置了付费咨询服务，请购买后再尝试", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // button1 is the platform's id for a dialog's positive button.
        return dialog.findViewById(android.R.id.button1)
    }

    /**
     * Checks that a conversation survives a new login. The list must show one row titled with the
     * doctor's name, the red point must show the other doctor's pending request, and opening the
     * row must show the stored message.
     */
    @Test
    fun theChatTabListsConversationsByDoctorNameAfterLoggingInAgainAndShowsPendingFriendRequests() {
        signIn()
        val doctor = doctor("13900000001", "王医生")
        Server.addFriend(doctor, phone)
        Server.requestFriend(doctor("13900000002", "李医生"), phone)
        val center = profile("13900000001")
        center.findViewById<View>(R.id.doctor_send_message_btn).performClick()
        started(center)
        send(next(center, CommunicationActivity::class.java), "你好", talk = 1)

        signIn() // a new login: new session and chat tokens
        val main = start(MainActivity::class.java)
        // Page 2 of the main pager is the chat tab.
        main.findViewById<ViewPager>(R.id.main_pager).currentItem = 2
        waitUntil { main.findViewById<View>(R.id.doctor_red_point)?.visibility == View.VISIBLE }
        // The conversation list is the first child of the chat library's container view.
        val list = main.findViewById<ViewGroup>(R.id.conversationlist).getChildAt(0) as ListView
        val title = { ((list.adapter.getView(0, null, list) as ViewGroup).getChildAt(0) as TextView).text.toString() }
        waitUntil { list.adapter.count == 1 && title() == "王医生" }
        val row = list.adapter.getItem(0) as UIConversation
        assertEquals(doctor, row.conversationTargetId)
        assertEquals("你好", (row.latestMessage.content as TextMessage).content)

        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val chat = next(main, CommunicationActivity::class.java)
        val history = (chat.supportFragmentManager.findFragmentById(R.id.conversation)!!.view as ViewGroup).getChildAt(0) as ListView
        assertEquals("你好", history.adapter.getItem(0))
    }

    /**
     * The three doctors are added out of order; their initials l, w and z must put them in that
     * order.
     */
    @Test
    fun theAddressBookListsMyDoctorsSortedByPinyin() {
        signIn()
        // The phones differ only in the last digit, taken from the index 0 to 2.
        listOf("张医生", "李医生", "王医生").forEachIndexed { i, name -> Server.addFriend(doctor("1390000000$i", name), phone) }

        assertEquals(listOf("李医生", "王医生", "张医生"), names(doctorList().findViewById(R.id.address_book_lv)))
    }

    /**
     * CompareSort must be antisymmetric for names under "#". Swapping the arguments must flip the
     * sign, or sorting may throw for breaking the comparator contract.
     */
    @Test
    fun contactsUnderTheSymbolIndexCompareTheSameBothWays() {
        val (a, b) = listOf("1号医生", "2号医生").map { AddressBookBean.ListBean().apply { name = it; letter = "#" } }
        assertEquals(-Integer.signum(CompareSort().compare(a, b)), Integer.signum(CompareSort().compare(b, a)))
    }

    /**
     * Row 1 reuses row 0's view, which already shows an avatar. The contact with an empty avatar
     * must reset it to the placeholder instead of keeping the old image.
     */
    @Test
    fun aContactWithoutAvatarInARecycledRowShowsThePlaceholder() {
        val app = RuntimeEnvironment.getApplication()
        val contacts = listOf(avatar, "").map { AddressBookBean.ListBean().apply { name = "王医生"; this.avatar = it; letter = "W" } }
        val adapter = AddressBookAdapter(app, contacts)
        val parent = FrameLayout(app)
        val row = adapter.getView(1, adapter.getView(0, null, parent), parent)
        assertTrue(placeholder(row.findViewById(R.id.address_list_iv)))
    }

    /**
     * With an invalid session, both requests the address book makes lead to the login screen, so
     * two login starts are expected.
     */
    @Test
    fun anExpiredSessionOnTheAddressBookLeadsToLoggingInAgain() {
        cache.put("user", "expired")
        val doctors = start(DoctorListActivity::class.java)
        val started = mutableListOf<String?>() // one for the list's answer, one for the friend requests'
        // Drains every queued intent on each pass, because both may be queued between two polls.
        waitUntil { generateSequence { shadowOf(doctors).nextStartedActivity }.forEach { started.add(it.component?.className) }; started.size == 2 }
        assertEquals(List(2) { LoginActivity::class.java.name }, started)
    }

    /**
     * With Server down, both of the address book's requests fail. After that, the new-friends and
     * search entries must start nothing.
     */
    @Test
    fun withoutAnswersNewFriendsAndSearchDoNotOpen() {
        signIn()
        Server.stop()
        val doctors = start(DoctorListActivity::class.java)
        // Each failure is logged under the tag "hz" with a message starting "失败"; two such entries
        // mean both requests have finished.
        waitUntil { ShadowLog.getLogsForTag("hz").count { it.msg.startsWith("失败") } == 2 }
        doctors.findViewById<View>(R.id.doctor_friend_new_rel).performClick()
        doctors.findViewById<View>(R.id.doctor_friend_search_rel).performClick()
        assertNull(shadowOf(doctors).nextStartedActivity)
    }

    /**
     * Accepts one of two requests. The recycled row for the other must not keep the accepted look,
     * and after the screen closes the address book holds only the accepted doctor.
     */
    @Test
    fun acceptingAFriendRequestAddsTheDoctorToMyList() {
        signIn()
        val wang = doctor("13900000001", "王医生")
        // Only the first doctor gets an avatar, so the second request's row must show the
        // placeholder.
        Server.describeDoctor(wang, avatar, "肿瘤医院", "内科", "主任医师", "从医二十年")
        Server.requestFriend(wang, phone)
        Server.requestFriend(doctor("13900000002", "李医生"), phone)
        val doctors = doctorList()
        // The red point shows once the pending requests have loaded.
        waitUntil { doctors.findViewById<View>(R.id.doctor_red_point).visibility == View.VISIBLE }

        doctors.findViewById<View>(R.id.doctor_friend_new_rel).performClick()
        val requests = next(doctors, DoctorNewActivity::class.java)
        val list = requests.findViewById<ListView>(R.id.doctor_new_lv)
        val row = list.adapter.getView(0, null, list)
        row.findViewById<View>(R.id.new_friend_btn).performClick()
        // the row's view, recycled for the other request
        val other = list.adapter.getView(1, row, list)
        val button = other.findViewById<Button>(R.id.new_friend_btn)
        assertEquals("接受", button.text.toString())
        assertFalse(button.background is ColorDrawable)
        assertTrue(placeholder(other.findViewById(R.id.new_friend_iv)))
        // The requests screen closes itself after the accept is confirmed.
        waitUntil { requests.isFinishing }

        assertEquals("接受成功，你们已经成为好友了", toast())
        assertEquals(listOf("王医生"), names(doctorList().findViewById(R.id.address_book_lv)))
    }

    /**
     * Search filters my doctors as the query is typed, without submitting; picking the result
     * opens that doctor's profile.
     */
    @Test
    fun searchingMyDoctorsByNameOpensTheProfile() {
        signIn()
        Server.addFriend(doctor("13900000001", "张医生"), phone)
        Server.addFriend(doctor("13900000002", "李医生"), phone)
        val doctors = doctorList()

        doctors.findViewById<View>(R.id.doctor_friend_search_rel).performClick()
        val search = next(doctors, DoctorSearchActivity::class.java)
        search.findViewById<SearchView>(R.id.search_view).setQuery("李", false)
        val list = search.findViewById<ListView>(R.id.doctor_search_lv)
        // The list's adapter appears only when results arrive.
        waitUntil { list.adapter != null }
        assertEquals(listOf("李医生"), names(list))
        list.performItemClick(null, 0, 0)
        started(search)

        assertEquals("李医生", name(next(search, DoctorCenterActivity::class.java)))
    }

    /**
     * The profile shows each described field, with the two cancer types joined by a comma and no
     * space. An unregistered number gives a toast instead.
     */
    @Test
    fun findingADoctorByPhoneOpensTheProfileAndAnUnknownNumberSaysSo() {
        signIn()
        Server.describeDoctor(doctor("13900000001", "王医生"), "", "肿瘤医院", "内科", "主任医师", "从医二十年", "肺癌", "胃癌")

        val center = profile("13900000001")
        val shown = listOf(R.id.doctor_name_tv, R.id.doctor_hospital_tv, R.id.doctor_department_tv, R.id.doctor_title_tv,
                R.id.doctor_cancer_tv, R.id.doctor_about_tv).map { center.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("王医生", "肿瘤医院", "内科", "主任医师", "肺癌,胃癌", "从医二十年"), shown)

        // Submitted rather than typed, so the lookup runs and fails on the server.
        start(DoctorAddActivity::class.java).findViewById<SearchView>(R.id.search_view).setQuery("13900000009", true)
        waitUntil { toast() == "用户不存在" }
    }

    /**
     * The add button's request must reach Server, which records the patient's phone among the
     * doctor's pending requests.
     */
    @Test
    fun addingADoctorAsFriendSendsThemTheRequest() {
        signIn()
        val doctor = doctor("13900000001", "王医生")

        profile("13900000001").findViewById<View>(R.id.doctor_add_btn).performClick()

        waitUntil { toast() == "发送好友邀请成功" }
        assertEquals(setOf(phone), Server.friendRequestsTo(doctor))
    }

    @Test
    fun removingADoctorTakesThemOffMyList() {
        signIn()
        Server.addFriend(doctor("13900000001", "王医生"), phone)
        val center = profile("13900000001")
        val toolbar = center.findViewById<Toolbar>(R.id.main_toolBar)
        // The remove item exists only once the toolbar's menu has been built, so the test waits
        // for it.
        waitUntil { toolbar.menu.findItem(R.id.doctor_center_remove) != null }

        toolbar.menu.performIdentifierAction(R.id.doctor_center_remove, 0)

        waitUntil { toast() == "删除成功" }
        assertTrue(center.isFinishing)
        assertEquals(listOf<String>(), names(doctorList().findViewById(R.id.address_book_lv)))
    }

    /**
     * With talk allowed, the profile opens the chat titled with the doctor's name, and the sent
     * message is stored.
     */
    @Test
    fun withTalkAllowedTheChatOpensAndTheMessageIsSentAndStored() {
        signIn()
        val doctor = doctor("13900000001", "王医生")
        Server.addFriend(doctor, phone)
        val center = profile("13900000001")

        center.findViewById<View>(R.id.doctor_send_message_btn).performClick()
        started(center)
        val chat = next(center, CommunicationActivity::class.java)
        assertEquals("王医生", chat.findViewById<Toolbar>(R.id.main_toolBar).title)
        send(chat, "医生您好", talk = 1)

        assertEquals(listOf("医生您好"), history(doctor))
    }

    /**
     * A doctor with a fee. The profile's message button shows the pay dialog, whose confirm opens
     * the VIP page. A chat opened directly still refuses to send, shows the same dialog and stores
     * nothing.
     */
    @Test
    fun withoutTalkTheProfileLeadsToPayingAndTheChatBlocksSending() {
        signIn()
        val doctor = doctor("13900000001", "王医生", fee = "30")
        Server.addFriend(doctor, phone)
        val center = profile("13900000001")

        center.findViewById<View>(R.id.doctor_send_message_btn).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        payDialog().performClick()
        started(center)
        next(center, PayMemberActivity::class.java)

        // Opens the chat through the library directly, bypassing the profile's check.
        RongIM.getInstance().startPrivateChat(center, doctor, "王医生")
        val chat = next(center, CommunicationActivity::class.java)
        send(chat, "医生您好", talk = 0)
        payDialog()
        assertEquals(listOf<String>(), history(doctor))
    }

    /**
     * A doctor created with 1 as the last argument. The first send is held back behind a dialog;
     * only after confirming and seeing the success toast does a second send get stored.
     */
    @Test
    fun aFreeChatIsSpentOnlyOnceTheUserConfirms() {
        signIn()
        val doctor = Server.addDoctor("13900000001", "王医生", "30", 1, 1)
        Server.addFriend(doctor, phone)
        val center = profile("13900000001")
        center.findViewById<View>(R.id.doctor_send_message_btn).performClick()
        started(center)
        val chat = next(center, CommunicationActivity::class.java)

        send(chat, "医生您好", talk = 1)
        // Nothing is stored yet, because the first send only asked for confirmation.
        assertEquals(listOf<String>(), history(doctor))
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        waitUntil { toast() == "已扣除一次免费聊天次数，请继续发送" }
        send(chat, "医生您好", talk = 1)

        assertEquals(listOf("医生您好"), history(doctor))
    }

    /**
     * An unregistered phone triggers an invite SMS addressed with the typed name; a registered one
     * opens that doctor's profile instead.
     */
    @Test
    fun invitingMyDoctorByPhoneAndName() {
        signIn()
        doctor("13900000001", "王医生")
        val invite = start(DoctorInviteActivity::class.java)
        val phoneEt = invite.findViewById<EditText>(R.id.doctor_invite_phone_et)
        // The name is entered once and kept for both submissions.
        invite.findViewById<EditText>(R.id.doctor_invite_name_et).setText("赵医生")

        phoneEt.setText("13900000002")
        invite.findViewById<View>(R.id.doctor_invite_post_btn).performClick()
        waitUntil { toast() == "已向赵医生发送邀请短信" }

        phoneEt.setText("13900000001")
        invite.findViewById<View>(R.id.doctor_invite_post_btn).performClick()
        started(invite)
        assertEquals("王医生", name(next(invite, DoctorCenterActivity::class.java)))
    }

    /**
     * Skips the scanner's camera path: onDecoded receives a decoded text ending in the doctor's
     * id, as a real scan would deliver it.
     */
    @Test
    fun scanningADoctorsQrCodeOpensTheProfile() {
        signIn()
        val doctor = doctor("13900000001", "王医生")
        val invite = start(DoctorInviteActivity::class.java)
        invite.findViewById<View>(R.id.invite_qr_iv).performClick()
        val scanner = next(invite, CaptureActivity2::class.java)

        // captureHelper is private to the scanner activity, so it is reached by reflection.
        val camera = CaptureActivity2::class.java.getDeclaredField("captureHelper").apply { isAccessible = true }
        (camera.get(scanner) as CaptureHelper).onDecoded("https://api.service.example/api/0.1/getUserInfo/$doctor")
        started(scanner)

        assertEquals("王医生", name(next(scanner, DoctorCenterActivity::class.java)))
    }

    /**
     * The patient is bound to a doctor with a fee, so the VIP page shows that fee and name. Both
     * payment choices must end in failure without finishing the page or marking the order paid.
     */
    @Test
    fun theVipPageShowsMyDoctorsFeeAndPayingEndsUnpaid() {
        signIn(doctor("13900000001", "王医生", fee = "30"))
        val member = start(PayMemberActivity::class.java)
        waitUntil { member.findViewById<TextView>(R.id.vip_fee_tv).text.toString() == "价格：30元/月" }
        assertEquals("私人医生：王医生", member.findViewById<TextView>(R.id.vip_doctor_name_tv).text.toString())

        member.findViewById<View>(R.id.vip_pay_btn).performClick()
        val pay = next(member, PayModeActivity::class.java)
        // The first payment option fails with a toast.
        pay.findViewById<View>(R.id.al_pay_rel).performClick()
        waitUntil { toast() == "支付失败" }

        // WeChat Pay: the SDK finds no WeChat to hand the order to
        pay.findViewById<View>(R.id.wx_pay_rel).performClick()
        waitUntil { ShadowLog.getLogsForTag("hz").any { it.msg == "请求微信支付" } }
        // One more looper pass lets anything posted after the log run before the toast is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("支付失败", toast())
        assertFalse(pay.isFinishing)
        assertFalse(Server.vipPaid(phone))
    }

    /**
     * Once Server marks the order paid, a fresh VIP page shows it as bought, and the chat with the
     * doctor sends and stores messages.
     */
    @Test
    fun onceThePaymentProviderReportsTheOrderPaidTheVipPageAndTheChatFollow() {
        val doctor = doctor("13900000001", "王医生", fee = "30")
        signIn(doctor)
        Server.addFriend(doctor, phone)
        val member = start(PayMemberActivity::class.java)
        waitUntil { member.findViewById<TextView>(R.id.vip_fee_tv).text.toString() == "价格：30元/月" }
        member.findViewById<View>(R.id.vip_pay_btn).performClick()
        next(member, PayModeActivity::class.java).findViewById<View>(R.id.wx_pay_rel).performClick()
        waitUntil { ShadowLog.getLogsForTag("hz").any { it.msg == "请求微信支付" } }

        Server.payVipOrder(phone) // as the payment provider's notice would
        // A new activity instance, so the page loads its state again instead of relying on the
        // open one.
        val paid = start(PayMemberActivity::class.java)
        waitUntil { paid.findViewById<TextView>(R.id.vip_pay_btn).text.toString() == "已购买" }
        val center = profile("13900000001")
        center.findViewById<View>(R.id.doctor_send_message_btn).performClick()
        started(center)
        send(next(center, CommunicationActivity::class.java), "医生您好", talk = 1)
        assertEquals(listOf("医生您好"), history(doctor))
    }
}
