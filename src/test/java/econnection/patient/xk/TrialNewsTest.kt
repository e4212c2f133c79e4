/*
 * Drives the trial list on the main screen against Server. Two trials in different areas are
 * seeded, and the list is waited on until both rows are in. Then the area wheel dialog is scrolled
 * to 北京 and confirmed, which narrows the list to one row, and clicking that row opens WebActivity
 * with the trial's URL.
 */
package econnection.patient.xk

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import econnection.patient.xk.main.activity.MainActivity
import econnection.patient.xk.main.activity.WebActivity
import econnection.patient.xk.widget.WheelView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import standin.Server

class TrialNewsTest : AppTest() {

    @Test
    fun theTrialListShowsTheServersRowsAndFiltersByArea() {
        Server.addTrial("北京试验", "http://msg.service.example:8001/trial/1", "北京", "医院", "")
        Server.addTrial("上海试验", "http://msg.service.example:8001/trial/2", "上海", "药监局", "")
        cache.put("user", Server.signIn("13800000002", "王五"))
        val main = start(MainActivity::class.java)
        val list = main.findViewById<ListView>(R.id.message_country_lv)
        waitUntil { list.adapter?.count == 2 }

        main.findViewById<android.view.View>(R.id.message_area_rel).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val wheel = dialog.findViewById<WheelView>(R.id.wheel_view_wv)!!
        val rows = wheel.getChildAt(0) as ViewGroup
        waitUntil { rows.height > 0 }
        val beijing = main.resources.getStringArray(R.array.message_area).indexOf("北京")
        // The offset assumes every wheel row has the height of the first, so row height times the
        // index of 北京 lands on that entry; for example, index 1 with 40 px rows scrolls 40 px.
        wheel.scrollTo(0, rows.getChildAt(0).height * beijing)
        // The area label follows the wheel while it scrolls, before the positive button is even
        // pressed.
        assertEquals("北京", main.findViewById<TextView>(R.id.message_area_tv).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { list.adapter.count == 1 }
        // getView with a null convertView builds a fresh row, whose first child holds the title.
        assertEquals("北京试验", (list.adapter.getView(0, null, list) as ViewGroup).let { (it.getChildAt(0) as TextView).text })

        list.performItemClick(null, 0, 0)
        assertEquals("http://msg.service.example:8001/trial/1", next(main, WebActivity::class.java).intent.getStringExtra("web_url"))
    }
}
