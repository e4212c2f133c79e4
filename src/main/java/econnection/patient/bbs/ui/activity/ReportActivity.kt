/*
 * Collects report reasons for a topic or comment and submits them. onCreate reads the optional
 * "topic" and "comment" extras into the two ids and makes this activity the title bar's listener,
 * so the bar's post action calls onPost. onPost joins the checked reasons into one string and
 * sends it through report with the cached user token.
 */
package econnection.patient.bbs.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.CheckBox
import econnection.patient.bbs.api.report
import econnection.patient.bbs.bean.Comment
import econnection.patient.bbs.bean.Topic
import econnection.patient.bbs.widget.TitleBar
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ToastUtil

class ReportActivity : AppCompatActivity(), TitleBar.PostBarClickListener {
    private var topicId: String = ""
    private var commentId: String = ""
    /**
     * Each label ends with a semicolon, so labels joined in onPost stay separated.
     */
    val reasons: List<String> = listOf<String>("侵犯版权;", "内容虚假;", "违反法规;", "内容低俗;")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)

        // A missing extra fails the cast, and a null id makes the !! throw; either way the
        // exception is swallowed and the id keeps its empty default.
        try {
            val topic = intent.getSerializableExtra("topic") as Topic
            topicId = topic.id!!
        } catch (e: Exception) {
        }
        try {
            val comment = intent.getSerializableExtra("comment") as Comment
            commentId = comment.id!!
        } catch (e: Exception) {
        }
        findViewById<TitleBar>(R.id.titlebar).setTitle("选择举报原因")
        findViewById<TitleBar>(R.id.titlebar).setPostButton("确定")
        findViewById<TitleBar>(R.id.titlebar).setEditButton("")
        findViewById<TitleBar>(R.id.titlebar).setListener(this)
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun onEdit() {
    }

    @SuppressLint("CheckResult")
    override fun onPost() {


        // The user entry in ACache must be present here, because the !! throws when it is absent.
        val token = ACache.get(this).getAsString("user")!!
        val sb = StringBuilder()
        findViewById<CheckBox>(R.id.checkCopyright).let {
            if (it.isChecked) {
                sb.append(reasons[0])
            }
        }
        findViewById<CheckBox>(R.id.checkFakeNews).let {
            if (it.isChecked) {
                sb.append(reasons[1])
            }
        }
        findViewById<CheckBox>(R.id.checkCriminal).let {
            if (it.isChecked) {
                sb.append(reasons[2])
            }
        }
        findViewById<CheckBox>(R.id.checkLowLevel).let {
            if (it.isChecked) {
                sb.append(reasons[3])
            }
        }
        // Only success == 1 shows the success toast and finishes the activity.
        report(token, commentId, topicId, sb.toString()).subscribe {
            if (it.success == 1) {
                ToastUtil.showToast("举报成功")
                finish()
            } else
                ToastUtil.showToast("举报失败")
        }
    }
}
