/*
 * Shows one comment, passed in the intent under "comment", together with its replies, and lets the
 * user reply to it. onCreate fills the header from the Comment, builds the ReplyAdapter, wires the
 * send button and then requests the reply list. getReply and newReply each replace the adapter's
 * whole list with the one the server returns. replyCount drives the title and is raised locally
 * after each successful reply.
 */
package econnection.patient.bbs.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.baidu.mobstat.StatService
import econnection.patient.bbs.api.getReply
import econnection.patient.bbs.api.newReply
import econnection.patient.bbs.bean.Comment
import econnection.patient.bbs.bean.TokenReq
import econnection.patient.bbs.common.l
import econnection.patient.bbs.common.lx
import econnection.patient.bbs.message.UpdateTopicEvent
import econnection.patient.bbs.ui.adapter.ReplyAdapter
import econnection.patient.xk.R
import econnection.patient.xk.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_replies.*
import org.greenrobot.eventbus.EventBus

class RepliesActivity : AppCompatActivity(), ReplyAdapter.ReplyClickListener {
    lateinit var replyAdapter: ReplyAdapter
    /**
     * Starts from comment.replies; the title is only set when this is above zero, so at 0 the
     * layout's own title stays until the first reply.
     */
    var replyCount: Int = 0
    override fun onDestroy() {
        super.onDestroy()
        // Ends the page-view timing started in onCreate under the same page name.
        StatService.onPageEnd(this, "评论详情");

    }
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replies)
        var context= this

        StatService.onPageStart(context,"评论详情");
        btnBack.setOnClickListener {
            onBackPressed()
        }
        // The token comes from the "xk_bbs" preferences with an empty-string default, not from
        // ACache as in the topic screens.
        val token = getSharedPreferences("xk_bbs", Context.MODE_PRIVATE).getString("token", "")

        // The caller must put a Comment under "comment", because the cast fails otherwise.
        val comment = intent.getSerializableExtra("comment") as Comment


        try {
            replyCount = comment.replies
            if (replyCount > 0) {
                tvTitle.text = "$replyCount"+"条回复";
            }
        } catch (e: Exception) {
        }


        val commentId = comment.id
        var avatar : String
        // userName, updated, id and the token are all asserted non-null, so a missing one throws
        // out of onCreate; only a null userAvatar is caught, and it becomes an empty image URI.
        val author = comment.userName!!
        try {
             avatar = comment.userAvatar!!
        } catch (e: NullPointerException) {
             avatar = ""
        }
        l(comment)
        val date = comment.updated!!

        val getCommentsReq = TokenReq(token!!)
        getCommentsReq.commentId = commentId!!


        ivCommentAvatar.setImageURI(avatar)
        tvCommentAuthor.text = author
        tvCommentUpdated.text = date
        tvCommentContent.text = comment.content

        if (comment.isDoctor == 1) {
            // The consult button shows only when isDoctor is 1.
            btnCommentConsult.visibility = View.VISIBLE
        } else {
            btnCommentConsult.visibility = View.GONE
        }

        // Example: a comment with 3 likes gives "点赞3". The icon is dianzan when isLike is 1 and
        // edianzan otherwise.
        tvCommentLike.text = "点赞" + comment.likes
        if (comment.isLike == 1) {
            iconLike.setImageResource(R.drawable.dianzan)
        } else {
            iconLike.setImageResource(R.drawable.edianzan)
        }

        //以上是本评论的信息

        //ReplyList
        lx("Start4")

        replyAdapter = ReplyAdapter(context,null)
        replyAdapter.listener = this
        rvReply.layoutManager = LinearLayoutManager(context)
        rvReply.adapter = replyAdapter
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager


        //回复
        btnSendReply.setOnClickListener {
            // Both checks count raw characters, so a 9-character entry gets a toast and nothing is
            // sent.
            if(etInput.text.toString().isEmpty()){
                ToastUtil.centerToast("请输入回复的内容")
                return@setOnClickListener
            }else if(etInput.text.toString().length<10){
                ToastUtil.centerToast("回复字数不能少于10个字符")
                return@setOnClickListener
            }


            if (!etInput.text.toString().isBlank()) {
                newReply(token, commentId, etInput.text.toString()).subscribe { t ->
                    if (t.success == 1) {
                        // The response carries the full reply list, so it replaces the adapter's
                        // list rather than appending to it.
                        replyAdapter.replies = t.data.reply
                        replyAdapter.notifyDataSetChanged()//刷新
                        ToastUtil.showToast("回复成功")
                        // Posted as sticky, so an UpdateTopicEvent subscriber that registers later
                        // still receives it.
                        EventBus.getDefault().postSticky(UpdateTopicEvent.newMessage(""))
                        etInput.setText("")
                        imm.hideSoftInputFromWindow(etInput.windowToken, 0) //强制隐藏键盘

                        // The count is raised locally instead of read from the response. Example:
                        // 4 becomes 5, and the title shows "5条回复".
                        replyCount++//回复的数量增加
                        tvTitle.text = "$replyCount"+"条回复";
                    }
                }
            }
        }


        //获取回复的评论列表
        l(commentId, "getReply")
        // Runs once, when the screen is created; until it succeeds, the adapter shows only what it
        // was built with.
        getReply(token, commentId).subscribe{ t ->
            if (t.success == 1) {
                l(t,"ReplyAck")
                replyAdapter.replies = t.data.reply
                replyAdapter.notifyDataSetChanged()
            }
        }

    }

    override fun onReply(name: String) {
        etInput.setText("@$name: ")
        etInput.requestFocus()//获取焦点
        etInput.setSelection("@$name: ".length)
    }
}
