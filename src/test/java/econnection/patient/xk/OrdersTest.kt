package econnection.patient.xk

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import econnection.patient.xk.main.activity.DrugDetailActivity
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation.ConversationType.PRIVATE
import io.rong.message.RichContentMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.Server

class OrdersTest : AppTest() {

    private val phone = "13800000000"
    private lateinit var token: String

    private fun signIn() {
        token = Server.signIn(phone, "张三")
        cache.put("user", token)
    }

    private fun text(view: View) = (view as TextView).text.toString()

    private fun drugPage(id: String) = start(DrugDetailActivity::class.java,
            Intent().putExtra("commercial", id).putExtra("todo", ""))

    @Test
    fun drugPageShowsTheDrugAndBuysOrAsksCustomerService() {
        signIn()
        val priced = drugPage(Server.addDrug("易瑞沙", "吉非替尼片", "某药业", 547.0f, "https://shop.example/iressa"))
        waitUntil { text(priced.findViewById(R.id.tvTradeName)) == "易瑞沙" }
        assertEquals("吉非替尼片", text(priced.findViewById(R.id.tvName)))
        assertEquals("547.0", text(priced.findViewById(R.id.tvPrice)))
        priced.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(Uri.parse("https://shop.example/iressa"), shadowOf(priced).nextStartedActivity.data)

        RongIM.connect("im-$token", null)
        val unpriced = drugPage(Server.addDrug("特罗凯", "盐酸厄洛替尼片", "某药业", 0f, ""))
        waitUntil { text(unpriced.findViewById(R.id.tvTradeName)) == "特罗凯" }
        assertEquals(View.VISIBLE, unpriced.findViewById<View>(R.id.btnConsult).visibility)
        unpriced.findViewById<View>(R.id.btnConsult).performClick()
        assertEquals("59db541967f356003ab94f14", shadowOf(unpriced).nextStartedActivity.data!!.getQueryParameter("targetId"))
        val card = RongIM.getInstance().getHistoryMessages(PRIVATE, "59db541967f356003ab94f14").single().content
        assertEquals("特罗凯", (card as RichContentMessage).title)
    }
}
