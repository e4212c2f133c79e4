package econnection.patient.xk

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import econnection.patient.bbs.ui.activity.ChannelSelectionActivity
import econnection.patient.bbs.ui.activity.CopyrightActivity
import econnection.patient.bbs.ui.activity.EditCommentActivity
import econnection.patient.bbs.ui.activity.EditTopicActivity
import econnection.patient.bbs.ui.activity.NewTopicActivity
import econnection.patient.bbs.ui.activity.RepliesActivity
import econnection.patient.bbs.ui.activity.ReportActivity
import econnection.patient.bbs.ui.activity.TopicDetailActivity
import econnection.patient.bbs.widget.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import standin.Server
import java.io.File
import java.io.OutputStream

class ForumTest : AppTest() {

    private lateinit var me: String
    private lateinit var other: String
    private lateinit var channel: String

    @Before
    fun signIn() {
        me = Server.signIn("13800000001", "李四")
        other = Server.signIn("13800000002", "王五")
        cache.put("user", me)
        channel = Server.addForumCategory("prescription", "化疗方案")
    }

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    private fun detail(topicId: String) = start(TopicDetailActivity::class.java, Intent().putExtra("topicId", topicId))
            .also { a -> waitUntil { a.commentAdapter != null } }

    /** The screen of a topic by the other user with one comment by this commenter. */
    private fun topicWithComment(commenter: String, text: String) =
            Server.addTopic(other, channel, "标题", "内容").let { Server.addComment(commenter, it, text); detail(it) }

    /** The view of one row of a list the screen shows. */
    private fun row(a: Activity, list: Int, position: Int): View =
            a.v<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView

    private fun tapFirstComment(a: Activity, button: Int) = row(a, R.id.rvTopicComments, 0).findViewById<View>(button).performClick()

    private fun popupInput() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    private fun stored() = Server.topics().single()

    private fun storedComment(i: Int = 0) = stored().getAsJsonObject("comment").getAsJsonArray("comments")[i].asJsonObject

    private fun picture(out: OutputStream) = out.use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

    @Test
    fun readsATopicWithItsImagesAndTheFirstPageOfItsComments() {
        val id = Server.addTopic(other, channel, "化疗后没胃口", "大家怎么调理？", "https://api.service.example/bbs/image/a.jpg",
                "https://api.service.example/bbs/image/b.jpg")
        repeat(35) { Server.addComment(other, id, "评论$it") }

        val a = detail(id)

        assertEquals("化疗后没胃口", a.v<TextView>(R.id.tvTopicTitle).text)
        assertEquals("大家怎么调理？", a.v<TextView>(R.id.tvTopicContent).text)
        assertEquals(2, a.v<ListView>(R.id.lvTopicImages).adapter.count)
        assertEquals("全部评论35", a.v<TextView>(R.id.tvTopicComments).text)
        assertEquals(30, a.commentAdapter!!.itemCount)
        assertEquals("评论34", a.commentAdapter!!.comments[0].content)
        assertEquals("评论5", a.commentAdapter!!.comments[29].content)
    }

    @Test
    fun likesFavouritesAndFollows() {
        val a = detail(Server.addTopic(other, channel, "标题", "内容"))

        a.v<View>(R.id.btnLike).performClick()
        waitUntil { a.v<TextView>(R.id.tvTopicLike).text == "点赞1" }
        assertEquals(1, stored().get("likes").asInt)

        a.v<View>(R.id.btnCollect).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "添加收藏成功" }
        a.v<View>(R.id.btnCollect).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "取消收藏成功" }

        val follow = a.v<TextView>(R.id.btnAddFav)
        follow.performClick()
        waitUntil { follow.text == "已关注" }
        follow.performClick()
        waitUntil { follow.text == "关注" }
    }

    @Test
    fun commentsAndRefusesAnEmptyComment() {
        val a = detail(Server.addTopic(other, channel, "标题", "内容"))

        a.v<View>(R.id.btnPostReply).performClick()
        val input = popupInput()
        input.findViewById<View>(R.id.btnSend).performClick()
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast())

        input.findViewById<EditText>(R.id.inputReply).setText("少食多餐会好一些")
        input.findViewById<View>(R.id.btnSend).performClick()
        waitUntil { a.commentAdapter!!.itemCount == 1 }
        assertEquals("全部评论1", a.v<TextView>(R.id.tvTopicComments).text)
        assertEquals("少食多餐会好一些", storedComment().get("content").asString)
    }

    @Test
    fun repliesToACommentThenInItsReplies() {
        val a = topicWithComment(other, "少食多餐会好一些")

        tapFirstComment(a, R.id.llAddReply)
        val input = popupInput().findViewById<EditText>(R.id.inputReply)
        assertEquals("@王五: ", input.text.toString())
        input.append("谢谢")
        popupInput().findViewById<View>(R.id.btnSend).performClick()
        waitUntil { a.commentAdapter!!.comments[0].replies == 1 }

        tapFirstComment(a, R.id.contentContainer)
        val replies = next(a, RepliesActivity::class.java)
        waitUntil { replies.replyAdapter.itemCount == 1 }
        row(replies, R.id.rvReply, 0).performClick()
        val text = replies.v<EditText>(R.id.etInput)
        assertEquals("@李四: ", text.text.toString())
        text.append("我每天吃五顿")
        replies.v<View>(R.id.btnSendReply).performClick()
        waitUntil { replies.replyAdapter.itemCount == 2 }
        assertEquals("@李四: 我每天吃五顿", replies.replyAdapter.replies!![1].content)
        assertEquals(2, storedComment().get("replies").asInt)
    }

    @Test
    fun writesANewTopicInAChosenChannelWithAnImage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = start(NewTopicActivity::class.java)

        a.v<View>(R.id.btnSelect).performClick()
        val channels = next(a, ChannelSelectionActivity::class.java)
        val subCates = channels.v<ListView>(R.id.lvSubCates)
        waitUntil { subCates.adapter != null }
        subCates.performItemClick(null, 0, 0)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, shadowOf(channels).resultCode, shadowOf(channels).resultIntent)
        assertEquals("化疗方案", a.v<TextView>(R.id.etSelectCate).text)

        a.v<View>(R.id.btnGallery).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        val photo = File(a.cacheDir, "picked.png")
        picture(photo.outputStream())
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitUntil { a.images.size == 1 }

        a.v<EditText>(R.id.etTitle).setText("放疗期间饮食")
        a.v<EditText>(R.id.etContent).setText("有哪些需要注意的？")
        a.v<TitleBar>(R.id.postTitle).btnPost.performClick()
        waitUntil { a.isFinishing }
        val topic = stored()
        assertEquals("放疗期间饮食", topic.get("title").asString)
        assertEquals(channel, topic.get("category").asString)
        assertEquals(a.images[0], topic.getAsJsonArray("images")[0].asString)
        assertTrue(a.images[0].startsWith("https://api.service.example/bbs/image/"))
    }

    @Test
    fun editsOwnTopicWithAPhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val d = detail(Server.addTopic(me, channel, "标题", "原来的内容"))

        d.v<View>(R.id.btnEditTopic).performClick()
        val e = next(d, EditTopicActivity::class.java)
        e.v<View>(R.id.btnCamera).performClick()
        val capture = shadowOf(e).nextStartedActivityForResult.intent
        picture(e.contentResolver.openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!)
        shadowOf(e).receiveResult(capture, Activity.RESULT_OK, null)
        waitUntil { e.images.size == 1 }
        e.v<EditText>(R.id.etContent).setText("改过的内容")
        e.v<TitleBar>(R.id.postTitle).btnPost.performClick()

        waitUntil { e.isFinishing }
        assertEquals("改过的内容", stored().get("content").asString)
        assertEquals(e.images, stored().getAsJsonArray("images").map { it.asString })
    }

    @Test
    fun editsAndDeletesOwnComment() {
        val d = topicWithComment(me, "我的评论")

        tapFirstComment(d, R.id.llEdit)
        val e = next(d, EditCommentActivity::class.java)
        e.v<EditText>(R.id.etContent).setText("我改过的评论，多于十个字")
        e.v<TitleBar>(R.id.titleBar).btnPost.performClick()
        waitUntil { e.isFinishing }
        assertEquals("我改过的评论，多于十个字", storedComment().get("content").asString)

        tapFirstComment(d, R.id.llDelete)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { d.commentAdapter!!.itemCount == 0 }
        assertEquals(0, stored().get("comments").asInt)
    }

    @Test
    fun reportsATopicAndACommentWithCheckedReasons() {
        val d = topicWithComment(other, "评论")

        d.v<View>(R.id.btnJubao).performClick()
        val topicReport = next(d, ReportActivity::class.java)
        topicReport.v<CheckBox>(R.id.checkCopyright).isChecked = true
        topicReport.v<CheckBox>(R.id.checkLowLevel).isChecked = true
        topicReport.v<TitleBar>(R.id.titlebar).btnPost.performClick()
        waitUntil { topicReport.isFinishing }

        tapFirstComment(d, R.id.llAddJubao)
        val commentReport = next(d, ReportActivity::class.java)
        commentReport.v<CheckBox>(R.id.checkFakeNews).isChecked = true
        commentReport.v<TitleBar>(R.id.titlebar).btnPost.performClick()
        waitUntil { commentReport.isFinishing }

        val reports = Server.reports().map { listOf(it["topicId"].asString, it["commentId"].asString, it["reason"].asString) }
        assertEquals(listOf(listOf(d.topicId, "", "侵犯版权;内容低俗;"), listOf("", d.commentAdapter!!.comments[0].id, "内容虚假;")), reports)
    }

    @Test
    fun opensTheCopyrightNotice() {
        val d = detail(Server.addTopic(other, channel, "标题", "内容"))

        d.v<View>(R.id.btnCopyright).performClick()
        val c = next(d, CopyrightActivity::class.java)
        assertEquals("版权声明", c.v<TitleBar>(R.id.titlebar).tvTitle.text)
        c.v<View>(R.id.btnIKnow).performClick()
        assertTrue(c.isFinishing)
    }
}
