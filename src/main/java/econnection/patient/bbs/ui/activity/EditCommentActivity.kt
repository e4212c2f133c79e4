/*
 * Lets the user rewrite an existing comment. onCreate fills the text field from the "content"
 * extra, reads the "user" token from ACache and the "commentId" extra, and registers itself with
 * the title bar. The bar's post button calls onPost, which checks the text and sends it through
 * editComment. The screen closes only when the reply has success 1 and status 0.
 */
package econnection.patient.bbs.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import econnection.patient.bbs.api.editComment
import econnection.patient.bbs.common.l
import econnection.patient.bbs.common.lx
import econnection.patient.bbs.widget.TitleBar
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_edit_comment.*

class EditCommentActivity : AppCompatActivity(), TitleBar.PostBarClickListener {
    private lateinit var mCache: ACache
    private var commentId: String? = ""
    private var token: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_comment)
        var content = intent.getStringExtra("content")
        mCache = ACache.get(this)
        // Stays null when the cache holds no "user" entry.
        token = mCache.getAsString("user")
        commentId = intent.getStringExtra("commentId")
        etContent.setText(content)
        titleBar.setPostButton("确定")
        titleBar.btnEdit.visibility = View.GONE
        titleBar.setTitle("修改评论")
        titleBar.setListener(this)
    }

    override fun onBack() {
        this.onBackPressed()
    }

    @SuppressLint("CheckResult")
    override fun onPost() {
        lx("onPost")
        // The blank check comes first, so text made only of spaces is caught here rather than by
        // the length rule.
        if (etContent.text == null || etContent.text.isBlank()) {
            ToastUtil.showToast("请输入评论")
            return
        }

        // Length counts raw characters, spaces included, so a nine-character entry is rejected
        // while "hello world" (11) passes.
        if (etContent.text.length < 10) {
            ToastUtil.showToast("评论内容必须不少于十个字符")
            return
        } else {
            editComment(token!!, commentId!!, content = etContent.text.toString()).subscribe { ack ->
                l(ack, "EditComment")
                // A reply whose success is not 1 shows no message and keeps the screen open.
                if (ack.success == 1) {
                    if (ack.status == 0) {
                        ToastUtil.showToast("修改成功")
                        finish()
                    } else {
                        ToastUtil.showToast("修改失败")
                    }
                }
            }
        }
    }

    override fun onEdit() {
    }

}
