package econnection.patient.xk

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.zhy.view.flowlayout.TagFlowLayout
import econnection.patient.xk.main.activity.CancerSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.Server

class TreatmentTest : AppTest() {

    private val phone = "13800000008"

    private fun signIn() = cache.put("user", Server.signIn(phone, "赵六"))

    private fun cancers() {
        Server.addCancer("肺癌", "肺腺癌", "肺鳞癌")
        Server.addCancer("乳腺癌", "三阴性乳腺癌")
    }

    /** CancerSelectActivity with this type once the list is in, with the tag of this name clicked. */
    private fun select(type: String?, name: String): CancerSelectActivity {
        val select = start(CancerSelectActivity::class.java, Intent().putExtra("type", type))
        val tags = select.findViewById<TagFlowLayout>(R.id.cancer_list_tl)
        waitUntil { tags.childCount == 5 }
        (0 until tags.childCount).map { tags.getChildAt(it) as ViewGroup }
                .first { ((it.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text == name }.performClick()
        select.findViewById<android.view.View>(R.id.cancer_list_post_btn).performClick()
        return select
    }

    @Test
    fun choosingACancerForMyProfileSavesItOnTheServerAndInTheCache() {
        signIn()
        cancers()
        val select = select("main", "肺鳞癌")
        assertTrue(select.isFinishing)
        assertEquals("肺鳞癌", shadowOf(select).resultIntent.getStringExtra("cancer"))
        waitUntil { cache.getAsString("cancerSon") == "肺鳞癌" }
        assertEquals("肺鳞癌", Server.profileField(phone, "cancer"))
    }

    @Test
    fun choosingACancerForAGeneTestOnlyHandsItBack() {
        signIn()
        cancers()
        val select = select("gene", "三阴性乳腺癌")
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals("三阴性乳腺癌", shadowOf(select).resultIntent.getStringExtra("cancer"))
        assertEquals(null, Server.profileField(phone, "cancer"))

        assertFalse(select(null, "肺腺癌").isFinishing) // as the home tab starts it: submit does nothing
    }
}
