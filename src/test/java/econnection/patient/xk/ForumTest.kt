/*
 * Robolectric tests that drive the forum screens against the Server object and check both what the
 * screens show and what Server then holds. Before each test, signIn creates two users, puts the
 * first into cache under "user" as the acting user, and adds one channel. Each test seeds topics,
 * comments, likes or favourites on Server, then starts a screen with start. It follows screens the
 * app opened with next, and taps views directly. Loads are asynchronous, so every check that
 * depends on a reply waits with waitUntil, or idles the main looper after a sleep, before
 * asserting.
 */
package econnection.patient.xk

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import econnection.patient.bbs.message.UpdateMyTopicsEvent
import econnection.patient.bbs.service.AlertCheckService
import econnection.patient.bbs.ui.activity.AlertMessageActivity
import econnection.patient.bbs.ui.activity.BbsHomeActivity
import econnection.patient.bbs.ui.activity.CategoryTopicsActivity
import econnection.patient.bbs.ui.activity.ChannelSelectionActivity
import econnection.patient.bbs.ui.activity.CopyrightActivity
import econnection.patient.bbs.ui.activity.EditCommentActivity
import econnection.patient.bbs.ui.activity.EditTopicActivity
import econnection.patient.bbs.ui.activity.MyTopicActivity
import econnection.patient.bbs.ui.activity.NewTopicActivity
import econnection.patient.bbs.ui.activity.RepliesActivity
import econnection.patient.bbs.ui.activity.ReportActivity
import econnection.patient.bbs.ui.activity.SearchResultActivity
import econnection.patient.bbs.ui.activity.TopicDetailActivity
import econnection.patient.bbs.ui.adapter.TopicListRecyclerAdapter
import econnection.patient.bbs.ui.fragment.BookFragment
import econnection.patient.bbs.ui.fragment.FavoriteFragment
import econnection.patient.bbs.ui.fragment.HotFragment
import econnection.patient.bbs.ui.fragment.MyTopicFragment
import econnection.patient.bbs.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.Server
import java.io.File
import java.io.OutputStream
import java.net.URL
import java.time.Duration

/**
 * start, next, waitUntil and cache come from AppTest; every test gets fresh users and a fresh
 * channel from signIn.
 */
class ForumTest : AppTest() {

    /**
     * me and other hold what Server.signIn returned for the two users; logged treats that value as
     * the session token, so it can be searched for in log lines.
     */
    private lateinit var me: String
    private lateinit var other: String
    /**
     * The id Server.addForumCategory returned; tests compare it with a stored topic's "category"
     * and pass it as the categoryId extra.
     */
    private lateinit var channel: String

    /**
     * Runs before every test, so me, other and channel are always set before a test body reads
     * them.
     */
    @Before
    fun signIn() {
        me = Server.signIn("13800000001", "李四")
        other = Server.signIn("13800000002", "王五")
        // Putting me here makes the screens act as me; the reopening test later swaps in other to
        // check the home screen follows the change.
        cache.put("user", me)
        channel = Server.addForumCategory("prescription", "化疗方案")
    }

    /**
     * The caller picks the view type at the call site, as in a.v<TextView>; if the type is wrong,
     * the ClassCastException surfaces where the result is used.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /**
     * commentAdapter stays null until the topic's comments arrive, so waiting on it lets callers
     * read the title, content and comments straight away.
     */
    private fun detail(topicId: String) = start(TopicDetailActivity::class.java, Intent().putExtra("topicId", topicId))
            .also { a -> waitUntil { a.commentAdapter != null } }

    /** The screen of a topic by the other user with one comment by this commenter. */
    private fun topicWithComment(commenter: String, text: String) =
            Server.addTopic(other, channel, "标题", "内容").let { Server.addComment(commenter, it, text); detail(it) }

    /** The view of one row of a list the screen shows. */
    private fun row(a: Activity, list: Int, position: Int): View =
            a.v<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Works only on the first comment row; row's !! throws if that holder is not laid out yet.
     */
    private fun tapFirstComment(a: Activity, button: Int) = row(a, R.id.rvTopicComments, 0).findViewById<View>(button).performClick()

    /**
     * The comment input and the channel chooser open as popup windows, not activities, so they are
     * found through the application's latest popup.
     */
    private fun popupInput() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    /**
     * single() throws unless Server holds exactly one topic, so only tests that seed one topic
     * call this.
     */
    private fun stored() = Server.topics().single()

    /**
     * Comments sit nested under "comment" then "comments" in the stored topic's JSON; i picks one,
     * the first by default.
     */
    private fun storedComment(i: Int = 0) = stored().getAsJsonObject("comment").getAsJsonArray("comments")[i].asJsonObject

    /**
     * Writes a 40×30 PNG and closes the stream through use; it stands in for the picked or
     * captured photo.
     */
    private fun picture(out: OutputStream) = out.use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

    /**
     * Throws through view!! if the fragment has no view, that is, before it is created or after it
     * is destroyed.
     */
    private fun Fragment.list(): RecyclerView = view!!.findViewById(R.id.lvTopics)

    private fun <T : View> Fragment.v(id: Int): T = view!!.findViewById(id)

    /**
     * Only the latest toast is compared, so a second toast with the same text as the current one
     * cannot be told apart; one test counts toasts for that reason.
     */
    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    /** Whether any log line holds the session token of this user. */
    private fun logged(token: String) = ShadowLog.getLogs().any { it.msg.orEmpty().contains(token) }

    /**
     * A null topicList reads as empty, so comparisons stay valid before the first page arrives;
     * the cast fails for any other adapter type.
     */
    private fun titles(list: RecyclerView) = (list.adapter as TopicListRecyclerAdapter).topicList.orEmpty().map { it.title }

    /** The laid-out row at this position, scrolled into view. */
    private fun row(list: RecyclerView, position: Int): View {
        // Scrolls first and then runs a second of main-looper time, so the row is laid out and its
        // view holder exists before the !! below.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Scrolls the list to its last row and lets it settle there, as a fling would. */
    private fun scrollToEnd(list: RecyclerView) {
        // Scrolling smoothly to the last row lets the list see its end, which is what the paging
        // checks expect to trigger the next page; five seconds of looper time let the scroll
        // finish.
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    @Test
    fun readsATopicWithItsImagesAndTheFirstPageOfItsComments() {
        // A topic by the other user with two image URLs, which the image list later counts as 2.
        val id = Server.addTopic(other, channel, "化疗后没胃口", "大家怎么调理？", "https://api.service.example/bbs/image/a.jpg",
                "https://api.service.example/bbs/image/b.jpg")
        // Thirty-five comments, 评论0 through 评论34; only the first page of them is loaded.
        repeat(35) { Server.addComment(other, id, "评论$it") }

        val a = detail(id)

        assertEquals("化疗后没胃口", a.v<TextView>(R.id.tvTopicTitle).text)
        assertEquals("大家怎么调理？", a.v<TextView>(R.id.tvTopicContent).text)
        assertEquals(2, a.v<ListView>(R.id.lvTopicImages).adapter.count)
        // The header count shows all 35 comments even though the adapter holds only the first
        // page.
        assertEquals("全部评论35", a.v<TextView>(R.id.tvTopicComments).text)
        // The page has 30 comments, newest first, so index 0 is 评论34 and index 29 is 评论(34−29) =
        // 评论5; 评论0 to 评论4 are left for a later page.
        assertEquals(30, a.commentAdapter!!.itemCount)
        assertEquals("评论34", a.commentAdapter!!.comments[0].content)
        assertEquals("评论5", a.commentAdapter!!.comments[29].content)
    }

    @Test
    fun likesFavouritesAndFollows() {
        start(BbsHomeActivity::class.java) // keeps the token the comment's like reads
        val a = topicWithComment(other, "评论")

        // Tapping like on the topic updates the label to a count of 1 and raises Server's likes to
        // 1.
        a.v<View>(R.id.btnLike).performClick()
        waitUntil { a.v<TextView>(R.id.tvTopicLike).text == "点赞1" }
        assertEquals(1, stored().get("likes").asInt)
        // The comment's own like works the same way, counted on the stored comment.
        tapFirstComment(a, R.id.llAddCommentLike)
        waitUntil { row(a, R.id.rvTopicComments, 0).findViewById<TextView>(R.id.commentLike).text == "点赞1" }
        assertEquals(1, storedComment().get("likes").asInt)

        // Tapping collect twice first adds the topic to favourites and then removes it, and each
        // step shows its own toast.
        a.v<View>(R.id.btnCollect).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "添加收藏成功" }
        a.v<View>(R.id.btnCollect).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "取消收藏成功" }

        // The follow button toggles the author between followed and not followed, and its text
        // follows each reply.
        val follow = a.v<TextView>(R.id.btnAddFav)
        follow.performClick()
        waitUntil { follow.text == "已关注" }
        follow.performClick()
        waitUntil { follow.text == "关注" }
    }

    @Test
    fun commentsAndRefusesAnEmptyComment() {
        val a = detail(Server.addTopic(other, channel, "标题", "内容"))

        // Opening the reply box and sending it empty shows the prompt toast at once, with no wait,
        // and posts nothing.
        a.v<View>(R.id.btnPostReply).performClick()
        val input = popupInput()
        input.findViewById<View>(R.id.btnSend).performClick()
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast())

        input.findViewById<EditText>(R.id.inputReply).setText("少食多餐会好一些")
        input.findViewById<View>(R.id.btnSend).performClick()
        // The count label and Server both reflect the single new comment.
        waitUntil { a.commentAdapter!!.itemCount == 1 }
        assertEquals("全部评论1", a.v<TextView>(R.id.tvTopicComments).text)
        assertEquals("少食多餐会好一些", storedComment().get("content").asString)
        // Passing me checks that no log line holds the acting user's token after the post.
        assertFalse(logged(me))
    }

    @Test
    fun repliesToACommentThenInItsReplies() {
        start(BbsHomeActivity::class.java) // keeps the token the replies screen reads
        val a = topicWithComment(other, "少食多餐会好一些")

        // Replying from a comment row opens the popup prefilled with "@", the comment author's
        // name and ": ".
        tapFirstComment(a, R.id.llAddReply)
        val input = popupInput().findViewById<EditText>(R.id.inputReply)
        assertEquals("@王五: ", input.text.toString())
        input.append("谢谢")
        popupInput().findViewById<View>(R.id.btnSend).performClick()
        // The comment's replies count reaches 1 once the popup's reply is stored.
        waitUntil { a.commentAdapter!!.comments[0].replies == 1 }

        // Tapping the comment's body opens its replies screen rather than the reply popup.
        tapFirstComment(a, R.id.contentContainer)
        val replies = next(a, RepliesActivity::class.java)
        waitUntil { replies.replyAdapter.itemCount == 1 }
        // Tapping a reply row prefills the replies screen's input with an @ of that reply's
        // author, here me.
        row(replies, R.id.rvReply, 0).performClick()
        val text = replies.v<EditText>(R.id.etInput)
        assertEquals("@李四: ", text.text.toString())
        text.append("我每天吃五顿")
        replies.v<View>(R.id.btnSendReply).performClick()
        waitUntil { replies.replyAdapter.itemCount == 2 }
        assertEquals("@李四: 我每天吃五顿", replies.replyAdapter.replies!![1].content)
        // Two replies in all, one sent from the popup and one from the replies screen.
        assertEquals(2, storedComment().get("replies").asInt)
    }

    @Test
    fun writesANewTopicInAChosenChannelWithAnImageAndItJoinsMyTopics() {
        // Storage permission is granted up front so the gallery path can run without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = start(BbsHomeActivity::class.java)
        // My topics are opened and loaded before posting, so the last check can see the list pick
        // up the new topic.
        home.v<View>(R.id.tabMyTopics).performClick()
        val my = home.myTopicFragment!!
        waitUntil { my.page == 2 }
        val a = start(NewTopicActivity::class.java)

        a.v<View>(R.id.btnSelect).performClick()
        val channels = next(a, ChannelSelectionActivity::class.java)
        val subCates = channels.v<ListView>(R.id.lvSubCates)
        waitUntil { subCates.adapter != null }
        subCates.performItemClick(null, 0, 0)
        // Robolectric does not pass results between activities itself, so the chooser's result
        // code and intent are handed back to the new-topic screen by hand.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, shadowOf(channels).resultCode, shadowOf(channels).resultIntent)
        assertEquals("化疗方案", a.v<TextView>(R.id.etSelectCate).text)

        a.v<View>(R.id.btnGallery).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // The photo is written into the app's cache directory and returned as a file Uri, the same
        // shape of data a gallery pick returns.
        val photo = File(a.cacheDir, "picked.png")
        picture(photo.outputStream())
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // images fills only after the picture is handled; its entries are URLs that Server serves.
        waitUntil { a.images.size == 1 }

        a.v<EditText>(R.id.etTitle).setText("放疗期间饮食")
        a.v<EditText>(R.id.etContent).setText("有哪些需要注意的？")
        a.v<TitleBar>(R.id.postTitle).btnPost.performClick()
        waitUntil { a.isFinishing }
        val topic = stored()
        assertEquals("放疗期间饮食", topic.get("title").asString)
        assertEquals(channel, topic.get("category").asString)
        // The stored topic refers to the same image URL that the screen received.
        assertEquals(a.images[0], topic.getAsJsonArray("images")[0].asString)
        assertTrue(URL(a.images[0]).readBytes().isNotEmpty()) // served where the upload said
        waitUntil { titles(my.list()) == listOf("放疗期间饮食") }
    }

    @Test
    fun aChannelTabTappedBeforeTheChannelsArriveShowsNothingYet() {
        // With Server stopped, the channel list never arrives, so the sub-channel list must stay
        // without an adapter when a tab is tapped.
        Server.stop() // offline: the channels never arrive
        val a = start(ChannelSelectionActivity::class.java)

        a.v<ListView>(R.id.lvCates).performItemClick(null, 2, 2)
        assertNull(a.v<ListView>(R.id.lvSubCates).adapter)
    }

    @Test
    fun editsOwnTopicWithAPhoto() {
        // Camera permission is granted so that tapping the camera button starts the capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val d = detail(Server.addTopic(me, channel, "标题", "原来的内容"))

        d.v<View>(R.id.btnEditTopic).performClick()
        val e = next(d, EditTopicActivity::class.java)
        e.v<View>(R.id.btnCamera).performClick()
        // The capture intent carries an EXTRA_OUTPUT Uri; the test writes the photo there and
        // returns RESULT_OK with no data, as a camera app does when it is given an output Uri.
        val capture = shadowOf(e).nextStartedActivityForResult.intent
        picture(e.contentResolver.openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!)
        shadowOf(e).receiveResult(capture, Activity.RESULT_OK, null)
        waitUntil { e.images.size == 1 }
        e.v<EditText>(R.id.etContent).setText("改过的内容")
        e.v<TitleBar>(R.id.postTitle).btnPost.performClick()

        waitUntil { e.isFinishing }
        assertEquals("改过的内容", stored().get("content").asString)
        // Server's image list must match the screen's, in the same order.
        assertEquals(e.images, stored().getAsJsonArray("images").map { it.asString })
    }

    @Test
    fun editsAndDeletesOwnComment() {
        // A topic with one comment by me, so the edit and delete buttons belong to its first row.
        val d = topicWithComment(me, "我的评论")

        tapFirstComment(d, R.id.llEdit)
        val e = next(d, EditCommentActivity::class.java)
        e.v<EditText>(R.id.etContent).setText("我改过的评论，多于十个字")
        e.v<TitleBar>(R.id.titleBar).btnPost.performClick()
        waitUntil { e.isFinishing }
        assertEquals("我改过的评论，多于十个字", storedComment().get("content").asString)
        assertFalse(logged(me))

        tapFirstComment(d, R.id.llDelete)
        // Deleting asks for confirmation first; only the positive button sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { d.commentAdapter!!.itemCount == 0 }
        // After the delete, both the adapter and the stored "comments" count are 0.
        assertEquals(0, stored().get("comments").asInt)
    }

    @Test
    fun reportsATopicAndACommentWithCheckedReasons() {
        val d = topicWithComment(other, "评论")

        // The topic's report screen; each checked reason is added to the stored reason string
        // followed by ";".
        d.v<View>(R.id.btnJubao).performClick()
        val topicReport = next(d, ReportActivity::class.java)
        topicReport.v<CheckBox>(R.id.checkCopyright).isChecked = true
        topicReport.v<CheckBox>(R.id.checkLowLevel).isChecked = true
        topicReport.v<TitleBar>(R.id.titlebar).btnPost.performClick()
        waitUntil { topicReport.isFinishing }

        // A comment report opens the same ReportActivity from the comment row's report button.
        tapFirstComment(d, R.id.llAddJubao)
        val commentReport = next(d, ReportActivity::class.java)
        commentReport.v<CheckBox>(R.id.checkFakeNews).isChecked = true
        commentReport.v<TitleBar>(R.id.titlebar).btnPost.performClick()
        waitUntil { commentReport.isFinishing }

        // Each report is read as topicId, commentId and reason.
        val reports = Server.reports().map { listOf(it["topicId"].asString, it["commentId"].asString, it["reason"].asString) }
        // A topic report has an empty commentId and a comment report an empty topicId; two checked
        // boxes give two reasons, each ending in ";".
        assertEquals(listOf(listOf(d.topicId, "", "侵犯版权;内容低俗;"), listOf("", d.commentAdapter!!.comments[0].id, "内容虚假;")), reports)
    }

    @Test
    fun opensTheCopyrightNotice() {
        val d = detail(Server.addTopic(other, channel, "标题", "内容"))

        d.v<View>(R.id.btnCopyright).performClick()
        val c = next(d, CopyrightActivity::class.java)
        assertEquals("版权声明", c.v<TitleBar>(R.id.titlebar).tvTitle.text)
        assertEquals(c.getString(R.string.bbs_copyright_notice), c.v<TextView>(R.id.tvNotice).text.toString())
        c.v<View>(R.id.btnIKnow).performClick()
        assertTrue(c.isFinishing)
    }

    @Test
    fun opensOnTheHotTopicsPagingOnScrollAndARowOpensItsTopicThenPagesAgainAfterTheReload() {
        // Thirty-three topics, 话题0 through 话题32, all in one channel.
        repeat(33) { Server.addTopic(other, channel, "话题$it", "内容") }

        val home = start(BbsHomeActivity::class.java)
        val hot = home.hotFragment!!.list()
        // The first page holds 30 topics, newest first, so 话题32 leads.
        waitUntil { hot.adapter!!.itemCount == 30 }
        assertEquals("话题32", titles(hot)[0])
        scrollToEnd(hot)
        // Reaching the end loads the last 3 topics, and 话题0 is the 33rd row at index 32.
        waitUntil { hot.adapter!!.itemCount == 33 }
        assertEquals("话题0", titles(hot)[32])

        row(hot, 32).performClick()
        val detail = next(home, TopicDetailActivity::class.java)
        waitUntil { detail.commentAdapter != null }
        assertEquals("话题0", detail.v<TextView>(R.id.tvTopicTitle).text)
        // Opening a topic makes the hot list reload back to its first 30 rows.
        waitUntil { hot.adapter!!.itemCount == 30 } // the topic's reload
        scrollToEnd(hot)
        // Paging must work again after the reload; counting distinct titles means a repeated page
        // cannot reach 33.
        waitUntil { titles(hot).toSet().size == 33 }
    }

    @Test
    fun opensOnTheHotTopicsAfterATopicWasRead() {
        // Reading a topic first leaves an event that a home screen opened later still receives.
        detail(Server.addTopic(other, channel, "化疗后没胃口", "内容")) // leaves a sticky reload event

        val home = start(BbsHomeActivity::class.java)
        waitUntil { titles(home.hotFragment!!.list()) == listOf("化疗后没胃口") }
        // No EventBus error log lines may appear while the home screen handles that event.
        assertEquals(listOf<String>(), ShadowLog.getLogsForTag("EventBus").filter { it.type == Log.ERROR }.map { it.msg })
    }

    @Test
    fun reopeningTheForumHomeStartsFreshForTheSignedInUser() {
        Server.addTopic(me, channel, "我的话题", "内容")
        // The first home screen, acting as me, shows only my topic.
        val first = start(BbsHomeActivity::class.java)
        waitUntil { titles(first.hotFragment!!.list()) == listOf("我的话题") }

        Server.addTopic(other, channel, "别人的话题", "内容")
        // Switching the acting user before opening a second home screen.
        cache.put("user", other)
        val home = start(BbsHomeActivity::class.java)
        waitUntil { titles(home.hotFragment!!.list()) == listOf("别人的话题", "我的话题") }
        home.v<View>(R.id.tabMyTopics).performClick()
        // My topics on the second screen belong to other, so the screen reads the current user and
        // not the first screen's.
        waitUntil { titles(home.myTopicFragment!!.list()) == listOf("别人的话题") }
        assertTrue(home.hotFragment!!.isHidden) // not under the first showing of my topics
    }

    @Test
    fun closingTheForumHomeLetsGoOfItsTabs() {
        // setup() runs create, start and resume; tapping each tab creates its fragment, and the
        // pending transactions are run so the fragments exist before teardown.
        val controller = Robolectric.buildActivity(BbsHomeActivity::class.java).setup()
        listOf(R.id.tabBook, R.id.tabMyTopics, R.id.tabFavororite).forEach { controller.get().v<View>(it).performClick() }
        controller.get().supportFragmentManager.executePendingTransactions()

        controller.pause().stop().destroy()
        // After destroy, the four static fragment fields must all be null.
        assertEquals(listOf(null, null, null, null),
                listOf(BookFragment.fragment, HotFragment.fragment, MyTopicFragment.fragment, FavoriteFragment.fragment))
    }

    @Test
    fun followsAndUnfollowsChannelsThenReadsTheFollowedAndTheTopChannels() {
        // Three channels, each with one topic, so every channel button shows exactly one title.
        val symptom = Server.addForumCategory("symptom", "恶心呕吐")
        Server.addTopic(other, channel, "方案话题", "内容")
        Server.addTopic(other, symptom, "症状话题", "内容")
        Server.addTopic(other, Server.addForumCategory("synthesize", "康复交流"), "综合话题", "内容")
        val home = start(BbsHomeActivity::class.java)

        // With no channel followed, opening the tab shows a toast and opens the channel popup.
        home.v<View>(R.id.tabBook).performClick()
        toast("请设置关注的分类")
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val pres = popup.findViewById<RecyclerView>(R.id.rvPres)
        waitUntil { pres.adapter != null }
        row(pres, 0).performClick()
        toast("添加关注分类成功")
        row(popup.findViewById(R.id.rvSymp), 0).performClick()
        // Both follows show the same toast text, so toast() cannot tell them apart; counting three
        // toasts (the prompt and two follows) does.
        waitUntil { ShadowToast.shownToastCount() == 3 } // its own 添加关注分类成功
        // The followed list holds both channels; unfollowing row 1 leaves only the first channel,
        // which the list below shows as 方案话题.
        row(popup.findViewById(R.id.rvFav), 1).performClick()
        toast("取消关注分类成功")
        popup.findViewById<View>(R.id.btnOK).performClick()

        val book = home.bookFragment!!
        // All four lists report page 2, meaning each first page has loaded.
        waitUntil { listOf(book.minePages, book.presPage, book.sympPage, book.synPage).all { it == 2 } }
        assertEquals(listOf("方案话题"), titles(book.list())) // 全部: the followed channels
        // Each button switches the list to one source in turn: all followed channels, then each of
        // the three channels.
        val seen = listOf(R.id.btnAll, R.id.btnPres, R.id.btnSym, R.id.btnSyn).map { book.v<View>(it).performClick(); titles(book.list()) }
        assertEquals(listOf("方案话题", "方案话题", "症状话题", "综合话题").map { listOf(it) }, seen)
    }

    @Test
    fun theChannelPopupOpensBeforeTheChannelsArriveAndUnmarksAnUnfollowedChannel() {
        val home = start(BbsHomeActivity::class.java)
        home.v<View>(R.id.tabBook).performClick()
        home.supportFragmentManager.executePendingTransactions()
        // The popup is opened from its button before the followed channels have loaded.
        home.bookFragment!!.v<View>(R.id.btnDraw).performClick() // before the followed channels arrive
        toast("请设置关注的分类")
        Thread.sleep(500) // the popup's two loads both answer
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val pres = popup.findViewById<RecyclerView>(R.id.rvPres)
        waitUntil { pres.adapter != null }

        row(pres, 0).performClick()
        toast("添加关注分类成功")
        row(popup.findViewById(R.id.rvFav), 0).performClick()
        toast("取消关注分类成功")
        // Unfollowing from the followed list also resets the channel row's background to the
        // add-follow drawable.
        assertEquals(R.drawable.border_add_favor, shadowOf(row(pres, 0).findViewById<View>(R.id.categoryContainer).background).createdFromResId)

        row(pres, 0).performClick()
        toast("添加关注分类成功")
        // With Server stopped, the unfollow tap cannot get a reply.
        Server.stop() // no network
        row(popup.findViewById(R.id.rvFav), 0).performClick()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // No cancel toast appears, so the latest toast is still the add toast.
        assertEquals("添加关注分类成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theFollowedAndTopChannelListsPageOnAfterTheFollowedChannelsChange() {
        // Thirty-one topics in one channel, one more than a page, so the second page holds only
        // 话题0.
        repeat(31) { Server.addTopic(other, channel, "话题$it", "内容") }
        val all = (30 downTo 0).map { "话题$it" }
        val home = start(BbsHomeActivity::class.java)
        home.v<View>(R.id.tabBook).performClick()
        // No channel is followed yet, so the followed list ends at once and shows this prompt.
        toast("请设置关注的分类") // no channel followed: the followed list ended at once
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val pres = popup.findViewById<RecyclerView>(R.id.rvPres)
        waitUntil { pres.adapter != null }
        row(pres, 0).performClick()
        toast("添加关注分类成功")
        popup.findViewById<View>(R.id.btnOK).performClick()

        val book = home.bookFragment!!
        waitUntil { listOf(book.minePages, book.presPage, book.sympPage, book.synPage).all { it == 2 } }
        scrollToEnd(book.list())
        // After following that channel, the followed list pages on to all 31 topics, newest first.
        waitUntil { titles(book.list()) == all }
        // The channel's own list must also page through all 31 from the top.
        book.v<View>(R.id.btnPres).performClick()
        row(book.list(), 0) // back at the top
        scrollToEnd(book.list())
        waitUntil { titles(book.list()) == all }
        // 综合 has no topics, so its list stays empty once the first page answers.
        book.v<View>(R.id.btnSyn).performClick() // 综合 has no topics
        Thread.sleep(500) // its first page answers
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String>(), titles(book.list()))
    }

    @Test
    fun listsMyTopicsUnderTheNewCommentBannerAndMyFavourites() {
        // My topic gets one comment, which the banner counts as one new comment.
        Server.addComment(other, Server.addTopic(me, channel, "我的话题", "内容"), "评论")
        val theirs = Server.addTopic(other, channel, "别人的话题", "内容")
        val home = start(BbsHomeActivity::class.java)

        home.v<View>(R.id.tabMyTopics).performClick()
        val my = home.myTopicFragment!!
        waitUntil { my.v<TextView>(R.id.tvAlert).text == "收到1条新评论" && titles(my.list()) == listOf("我的话题") }

        // Collecting another user's topic from its own screen.
        val detail = start(TopicDetailActivity::class.java, Intent().putExtra("topicId", theirs))
        waitUntil { detail.commentAdapter != null }
        detail.v<View>(R.id.btnCollect).performClick()
        toast("添加收藏成功")
        home.v<View>(R.id.tabFavororite).performClick()
        val favourites = home.favoriteFragment!!
        waitUntil { titles(favourites.list()).isNotEmpty() }
        Thread.sleep(500) // the sticky update's reload and the first load both answer
        // The favourites list must end with exactly that one topic, not one copy per load.
        waitUntil { titles(favourites.list()) == listOf("别人的话题") }
    }

    @Test
    fun favouritesLoadTheNextPageOnceAtTheirEnd() {
        // Thirty-one favourites: a first page of 30, then 1 more.
        repeat(31) { Server.favTopic(me, Server.addTopic(other, channel, "话题$it", "内容")) }
        val home = start(BbsHomeActivity::class.java)

        home.v<View>(R.id.tabFavororite).performClick()
        val favourites = home.favoriteFragment!!
        waitUntil { titles(favourites.list()).size == 30 }
        // A short scroll near the top must not ask for the next page; after waiting long enough
        // for a reply, the list still holds 30.
        favourites.list().smoothScrollBy(0, 10) // a short scroll near the top
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(500) // a page asked for would answer by now
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(30, titles(favourites.list()).size)
        scrollToEnd(favourites.list())
        // Reaching the end loads the last one; after a further wait the list must still hold
        // exactly 31, not 32, so the page was asked for only once.
        waitUntil { titles(favourites.list()).size >= 31 }
        Thread.sleep(500) // a second request for the page would answer by now
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals((30 downTo 0).map { "话题$it" }, titles(favourites.list()))
    }

    @Test
    fun myTopicsPageAgainAfterTheirReload() {
        // Exactly one full page, so the next page comes back empty and noMore is set.
        repeat(30) { Server.addTopic(me, channel, "话题$it", "内容") }
        val home = start(BbsHomeActivity::class.java)

        home.v<View>(R.id.tabMyTopics).performClick()
        val my = home.myTopicFragment!!
        waitUntil { titles(my.list()).size == 30 && my.page == 2 }
        scrollToEnd(my.list())
        waitUntil { my.noMore }
        Server.addTopic(me, channel, "新话题", "内容")
        // A new topic and the update event reload the list from page 1, putting 新话题 first.
        EventBus.getDefault().post(UpdateMyTopicsEvent.newMessage("")) // as a posted topic's screen does
        waitUntil { titles(my.list())[0] == "新话题" && my.page == 2 }
        row(my.list(), 0) // back at the top
        scrollToEnd(my.list())
        // After the reload, paging resumes despite the earlier noMore: page 1 holds 新话题 and 话题29
        // through 话题1, and page 2 adds 话题0, 31 titles in all.
        waitUntil { titles(my.list()) == listOf("新话题") + (29 downTo 0).map { "话题$it" } }
    }

    @Test
    fun searchesByKeywordAndIgnoresAnEmptyOne() {
        Server.addTopic(other, channel, "化疗后没胃口", "内容")
        Server.addTopic(other, channel, "放疗饮食", "内容")
        val home = start(BbsHomeActivity::class.java)
        val search = home.v<EditText>(R.id.etSearch)

        // An empty keyword starts no screen.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertNull(shadowOf(home).nextStartedActivity)

        search.setText("化疗")
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val result = next(home, SearchResultActivity::class.java)
        val list = result.v<RecyclerView>(R.id.rvTopics)
        waitUntil { list.adapter != null }
        assertEquals(listOf("化疗后没胃口"), titles(list))
        // The title bar shows the search prefix followed by the keyword.
        assertEquals("搜索结果-化疗", result.v<TitleBar>(R.id.searchTitleBar).tvTitle.text)
    }

    @Test
    fun aTopicsChannelTagListsTheTopicsOfThatChannel() {
        Server.addTopic(other, channel, "方案话题", "内容")
        Server.addTopic(other, Server.addForumCategory("symptom", "恶心呕吐"), "症状话题", "内容")

        val home = start(BbsHomeActivity::class.java)
        val hot = home.hotFragment!!.list()
        waitUntil { hot.adapter!!.itemCount == 2 }
        // The hot list is newest first, so row 1 is 方案话题; its tag opens that channel's list and
        // title.
        row(hot, 1).findViewById<View>(R.id.topicTag).performClick()
        val a = next(home, CategoryTopicsActivity::class.java)
        val list = a.v<RecyclerView>(R.id.rvTopics)
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("方案话题"), titles(list))
        assertEquals("化疗方案", a.v<TitleBar>(R.id.titleBar).tvTitle.text)
    }

    @Test
    fun myTopicsAndAChannelsTopicsPageOnScrollAndAgainAfterAnUpdate() {
        // Thirty-three of my topics, all in the same channel, so both lists page from 30 to 33.
        repeat(33) { Server.addTopic(me, channel, "话题$it", "内容") }
        val my = start(MyTopicActivity::class.java).v<RecyclerView>(R.id.rvTopics)
        val inChannel = start(CategoryTopicsActivity::class.java,
                Intent().putExtra("categoryId", channel).putExtra("category", "化疗方案")).v<RecyclerView>(R.id.rvTopics)

        // The second pass posts the update event first, so each list must reload to 30 and then
        // page to 33 again.
        repeat(2) { time ->
            if (time == 1) EventBus.getDefault().post(UpdateMyTopicsEvent.newMessage(""))
            for (list in listOf(my, inChannel)) {
                waitUntil { list.adapter!!.itemCount == 30 }
                row(list, 0) // from the top, as after a reload
                scrollToEnd(list)
                waitUntil { titles(list).toSet().size == 33 }
            }
        }
    }

    @Test
    fun listsTheAlertsOnMyContentAndARowOpensTheTopicOrTheComment() {
        // Three alerts on my content: a comment and a like on my topic, and a reply to my comment
        // on another topic.
        val mine = Server.addTopic(me, channel, "我的话题", "内容")
        Server.addComment(other, mine, "写得好")
        Server.likeTopic(other, mine)
        Server.addReply(other, Server.addComment(me, Server.addTopic(other, channel, "别人的话题", "内容"), "我的评论"), "谢谢")
        val home = start(BbsHomeActivity::class.java)
        home.v<View>(R.id.tabMyTopics).performClick()
        val my = home.myTopicFragment!!
        waitUntil { my.v<TextView>(R.id.tvAlert).text == "收到3条新评论" }

        my.v<View>(R.id.tvAlert).performClick()
        val alerts = next(home, AlertMessageActivity::class.java)
        val list = alerts.v<RecyclerView>(R.id.rvAlerts)
        waitUntil { list.adapter!!.itemCount == 3 }
        // Opening the alert list hides the badge on the home screen.
        assertEquals(View.GONE, home.v<View>(R.id.alertMy).visibility)
        // Alerts are listed newest first: row 0 is the reply, row 1 the like, which shows the like
        // icon, and row 2 the comment.
        assertEquals("谢谢", row(list, 0).findViewById<TextView>(R.id.alertContent).text)
        assertEquals(View.VISIBLE, row(list, 1).findViewById<View>(R.id.ivDianzhan).visibility)

        // A comment alert opens its topic, while the reply alert at row 0 opens the replies
        // screen.
        row(list, 2).performClick()
        waitUntil { shadowOf(alerts).peekNextStartedActivity() != null }
        val topic = next(alerts, TopicDetailActivity::class.java)
        waitUntil { topic.commentAdapter != null }
        assertEquals("我的话题", topic.v<TextView>(R.id.tvTopicTitle).text)

        row(list, 0).performClick()
        waitUntil { shadowOf(alerts).peekNextStartedActivity() != null }
        val replies = next(alerts, RepliesActivity::class.java)
        waitUntil { replies.replyAdapter.itemCount == 1 }
    }

    @Test
    fun theAlertBadgeFollowsAlertCheckServicesPoll() {
        // One comment on my topic, so the badge starts at 1.
        val mine = Server.addTopic(me, channel, "我的话题", "内容")
        Server.addComment(other, mine, "一")
        val home = start(BbsHomeActivity::class.java)
        val badge = home.v<TextView>(R.id.alertMy)
        waitUntil { badge.text == "1" }

        Server.addComment(other, mine, "二")
        // The home screen starts AlertCheckService; starting a command on a built copy of it polls
        // once and raises the badge to 2.
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        Robolectric.buildService(AlertCheckService::class.java, service).create().startCommand(0, 1)
        waitUntil { badge.text == "2" }

        Server.addComment(other, mine, "三")
        // Running 60 seconds of main-looper time without another start command still brings the
        // badge to 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        waitUntil { badge.text == "3" }
    }
}
