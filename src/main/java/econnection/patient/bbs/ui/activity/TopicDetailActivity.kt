/*
 * Shows one forum topic with its content, images and comments, and lets the user like it, bookmark
 * it, follow its author, and post comments or replies to comments. The topic may arrive as a
 * serialized extra, which fills the header at once, or only as an id; either way onCreate then
 * fetches the full topic with the cached user token, and the same fetch runs again on restart and
 * on each UpdateTopicEvent. Each successful fetch, like, comment or reply overwrites the shared
 * topic, comments and flag fields and posts sticky EventBus messages so other screens can refresh.
 * View clicks all go through onClick, while reply requests for single comments come from the
 * comment adapter and open a bottom popup.
 */
package econnection.patient.bbs.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import com.baidu.mobstat.StatService

import econnection.patient.bbs.api.addComment
import econnection.patient.bbs.api.addFavTopic
import econnection.patient.bbs.api.addLike
import econnection.patient.bbs.api.delFavTopic
import econnection.patient.bbs.api.getTopic
import econnection.patient.bbs.api.topicReply
import econnection.patient.bbs.bean.Ack
import econnection.patient.bbs.bean.Comment
import econnection.patient.bbs.bean.FavAuthorAck
import econnection.patient.bbs.bean.TokenReq
import econnection.patient.bbs.bean.Topic
import econnection.patient.bbs.bean.TopicAck
import econnection.patient.bbs.common.gson
import econnection.patient.bbs.common.l
import econnection.patient.bbs.common.li
import econnection.patient.bbs.common.lx
import econnection.patient.bbs.common.requestBody
import econnection.patient.bbs.common.ts
import econnection.patient.bbs.message.UpdateFavTopicEvent
import econnection.patient.bbs.message.UpdateTopicEvent
import econnection.patient.bbs.message.UpdateTopicsEvent
import econnection.patient.bbs.provider.BBS
import econnection.patient.bbs.ui.adapter.CommentRecyclerAdapter
import econnection.patient.bbs.ui.adapter.ImageAdapter
import econnection.patient.bbs.widget.TitleBar
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ToastUtil
import econnection.patient.xk.utils.ToastUtil.showToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_topic_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the title bar, click and comment-adapter listener interfaces so that all of these
 * callbacks land on this one instance.
 */
class TopicDetailActivity : AppCompatActivity(), TitleBar.PostBarClickListener, View.OnClickListener, CommentRecyclerAdapter.OnCommentClickListener {

    /**
     * Always assigned in onCreate before the first fetch, from the extra topic's id or the
     * "topicId" string extra; reading it earlier throws.
     */
    lateinit var topicId: String
    /**
     * Null until an extra supplies it or a successful fetch replaces it; most handlers dereference
     * it with !!, so they assume one of these has happened.
     */
    var topic: Topic? = null
    private lateinit var mCache: ACache
    /**
     * Read from the cache under the key "user" and sent with every request made from this screen.
     */
    private lateinit var token: String
    private var btnCopyright: TextView? = null
    /**
     * Filled in onWindowFocusChanged and handed to ImageAdapter; a fetch that completes before the
     * window first gains focus passes 0.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * Built once and reused for top-level comments, whereas replyInput is rebuilt on every reply
     * so its text can be prefilled with the target's name.
     */
    private var inputPop: PopupWindow? = null
    private var replyInput: PopupWindow? = null
    private var inputMethodManager: InputMethodManager? = null
    var comments: List<Comment>? = null
    var commentAdapter: CommentRecyclerAdapter? = null
    /**
     * These flags mirror the server's 0/1 integers and are rewritten by updateFavor; isLikeTopic
     * only ever moves from false to true locally.
     */
    private var isFavoriteAuthor = false
    private var isLikeTopic = false
    private var isFavoriteTopic = false
    private var isDoctor = false

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_detail)
        // Paired with onPageEnd in onDestroy under the same page name; the two names must match
        // for the page to be tracked.
        StatService.onPageStart(this, "话题详情");
        // Unregistered in onDestroy; the two calls must stay paired so the bus does not keep
        // delivering to a destroyed activity.
        EventBus.getDefault().register(this)

        mCache = ACache.get(this);
        token = mCache.getAsString("user");
        btnCopyright = findViewById(R.id.btnCopyright)

        titlebar.setTitleBold(false)
        titlebar.setEditButton("")
        titlebar.setPostButton("")
        titlebar.setListener(this);

        // Cast to a nullable type, so a missing extra yields null instead of a cast exception.
        topic = intent.getSerializableExtra("topic") as Topic?

        if (topic != null) {
            // A topic passed as an extra must carry a non-null id, or this line throws.
            topicId = topic!!.id!!
            setTopicDetail()
        } else {
            // Without a topic extra, the header stays empty until getTopicDetail returns.
            topicId = intent.getStringExtra("topicId")
        }

        btnPostReply.setOnClickListener(this)
        btnCollect.setOnClickListener(this)
        btnLike.setOnClickListener(this)
        btnAddFav.setOnClickListener(this)
        btnJubao.setOnClickListener(this)
        btnCopyright!!.setOnClickListener(this)
        btnEditTopic.setOnClickListener(this)
        llLike.setOnClickListener(this)

        // setTopicDetail draws only header fields, so this fetch is what fills in the content,
        // images, comments and the follow, like and bookmark state.
        getTopicDetail(token)
    }

    /**
     * Draws the header from topic, which must be non-null with a non-null categoryName; the update
     * time is cleared until the fetch supplies it.
     */
    private fun setTopicDetail() {
        titlebar.setTitle(topic!!.categoryName!!)
        tvTopicTitle.text = topic!!.title
        tvTopicAuthor.text = topic!!.author
        ivTopicAvatar.setImageURI(topic!!.avatar)
        tvTopicUpdated.text = ""
        tvTopicView.text = "阅读" + topic!!.views
        tvTopicLike.text = "点赞" + topic!!.likes
        // A count of zero or less hides the label; for example comments = 3 shows it with the
        // count appended, while comments = 0 hides it and sets the other text unseen.
        tvTopicComments.visibility = if (topic!!.comments <= 0) View.GONE else View.VISIBLE
        tvTopicComments.text = if (topic!!.comments > 0) "全部评论" + topic!!.comments else "发表评论"
    }

    @SuppressLint("CheckResult")
    private fun getTopicDetail(token: String) {
        // The callback writes views directly, so the result must be delivered on the main thread.
        getTopic(token, topicId).subscribe(object : Consumer<TopicAck> {
            override fun accept(ack: TopicAck) {

                li("TOPIC>" + gson(ack))
                // Posted for every response, before success is checked, so topic lists are told to
                // refresh even when the fetch failed.
                EventBus.getDefault().postSticky(UpdateTopicsEvent.newMessage(""))
                // Only success == 1 changes the screen; any other value leaves it as it was.
                if (ack.success == 1) {
                    topic = ack.data.topic
                    tvTopicTitle.text = topic!!.title!!
                    tvTopicContent.text = topic!!.content!!
                    tvTopicUpdated.text = topic!!.updated!!

                    // isNullOrEmpty treats a missing list and an empty list the same and hides the
                    // image list for both.
                    if (topic!!.images.isNullOrEmpty()) {
                        lvTopicImages.visibility = View.GONE
                    } else {
                        lvTopicImages.visibility = View.VISIBLE
                        val adapter = ImageAdapter(this@TopicDetailActivity, topic!!.images!!)
                        // Set before setAdapter so the first layout already uses the measured
                        // width.
                        adapter.screenWidth = screenWidth
                        lvTopicImages.setAdapter(adapter)
                    }

                    // For the user's own topics the report and follow buttons are hidden and the
                    // edit button is shown; otherwise the reverse.
                    if (topic!!.isMine == 1) {
                        btnJubao.visibility = View.GONE
                        btnAddFav.visibility = View.GONE
                        btnEditTopic.visibility = View.VISIBLE
                    } else {
                        btnJubao.visibility = View.VISIBLE
                        btnAddFav.visibility = View.VISIBLE
                        btnEditTopic.visibility = View.GONE
                    }

                    tvTopicComments.visibility = if (topic!!.comments <= 0) View.GONE else View.VISIBLE
                    tvTopicComments.text = if (topic!!.comments > 0) "全部评论" + topic!!.comments else "发表评论"
                    tvTopicView.text = "阅读" + topic!!.views

                    // On success the response must include a non-null comment block, or this line
                    // throws.
                    comments = ack.data.topic.comment!!.comments
                    // The adapter is made on the first successful fetch only; later fetches push
                    // the new list into it, and the comment and reply handlers dereference it, so
                    // they rely on this first fetch having succeeded.
                    if (commentAdapter == null) {
                        commentAdapter = CommentRecyclerAdapter(this@TopicDetailActivity, comments!!)
                        commentAdapter!!.listener = this@TopicDetailActivity
                        rvTopicComments.layoutManager = LinearLayoutManager(this@TopicDetailActivity)
                        rvTopicComments.adapter = commentAdapter
                    } else {
                        commentAdapter!!.updateComments(comments)
                    }
                    // Refreshes the flags and icons from the topic just received.
                    updateFavor(topic)
                }
            }
        })
    }

    /**
     * 更新话题
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(message: UpdateTopicEvent) {
        // The subscription is sticky, so the last posted UpdateTopicEvent is also delivered when
        // this activity registers; nothing here removes it, so every registration fetches again.
        l("topicDetail onEvent")
        getTopicDetail(token)
    }

    /**
     * Derives the four flags from 0/1 integers and repaints the follow button, bookmark icon and
     * both like icons; topic must be non-null despite the nullable parameter.
     */
    fun updateFavor(topic: Topic?) {
        isFavoriteAuthor = topic!!.isFavAuthor == 1
        isLikeTopic = topic.isLike == 1
        isFavoriteTopic = topic.isFovorite == 1
        isDoctor = topic.isDoctor == 1

        // 显示是否收藏作者
        if (isFavoriteAuthor) {
            // For isFavAuthor = 1 the button gets the filled background, white text and the
            // followed label; any other value gives the outline style.
            btnAddFav!!.background = ContextCompat.getDrawable(this, R.drawable.border_is_favor)
            btnAddFav!!.setTextColor(Color.WHITE)
            btnAddFav!!.text = "已关注"
        } else {
            btnAddFav!!.background = ContextCompat.getDrawable(this, R.drawable.border_add_favor)
            btnAddFav!!.setTextColor(Color.parseColor("#59b4a3"))
            btnAddFav!!.text = "关注"
        }

        // 显示是否收藏话题
        if (isFavoriteTopic) {
            ivCollect!!.setImageResource(R.drawable.collect)
        } else {
            ivCollect!!.setImageResource(R.drawable.ecollect)
        }

        // The two like icons are always set together so they never disagree.
        if (isLikeTopic) {
            ivLike!!.setImageResource(R.drawable.dianzan)
            iconLike!!.setImageResource(R.drawable.dianzan)
        } else {
            ivLike!!.setImageResource(R.drawable.edianzan)
            iconLike!!.setImageResource(R.drawable.edianzan)
        }
    }

    /**
     * Routes the title bar's back button to normal back handling.
     */
    override fun onBack() {
        onBackPressed()
    }

    /**
     * Intentionally empty: the post button's label is cleared in onCreate.
     */
    override fun onPost() {

    }

    /**
     * Unregisters from the bus and closes the page-tracking span opened in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        StatService.onPageEnd(this, "话题详情");
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        // Matches by view identity; a null view matches no branch and nothing happens.
        if(v === btnCopyright) {
            startActivity(Intent(this@TopicDetailActivity, CopyrightActivity::class.java))
        } else if (v === btnPostReply) {
            showCommentInput()
        } else if (v === btnAddFav) { // 加入/取消关注作者
            // One endpoint both follows and unfollows; the request carries the token and the
            // author's userId, and the response's isLikeUser gives the resulting state.
            val req = TokenReq(token)
            req.userId = topic!!.userId!!

            // Runs on a new thread and delivers on the main thread; onErrorReturnItem turns any
            // stream error into FavAuthorAck(0), so the failure branch also covers network errors.
            BBS.service.addLikeAuthor(requestBody(req))
                    .subscribeOn(Schedulers.newThread())
                    .onErrorReturnItem(FavAuthorAck(0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<FavAuthorAck> {
                        override fun accept(ack: FavAuthorAck) {
                            l(ack)
                            // On failure the flag is forced to false without repainting the
                            // button, so the button keeps its previous look.
                            if (ack.success == 0) {
                                ts("关注作者失败")
                                isFavoriteAuthor = false
                            } else {
                                isFavoriteAuthor = ack.data.isLikeUser == 1

                                // 显示是否收藏作者
                                if (isFavoriteAuthor) {
                                    btnAddFav!!.background = ContextCompat.getDrawable(this@TopicDetailActivity, R.drawable.border_is_favor)
                                    btnAddFav!!.setTextColor(Color.WHITE)
                                    btnAddFav!!.text = "已关注"
                                } else {
                                    btnAddFav!!.background = ContextCompat.getDrawable(this@TopicDetailActivity, R.drawable.border_add_favor)
                                    btnAddFav!!.setTextColor(Color.parseColor("#59b4a3"))
                                    btnAddFav!!.text = "关注"
                                }
                            }
                        }
                    })
        } else if (v === btnLike || v === llLike) { // 加入/取消喜欢话题
            // Liking is one-way: once liked, taps are ignored and no unlike request exists here.
            if (isLikeTopic) {   // 已经点过赞了，直接返回
                return
            }

            // A topic with a null id skips the request silently.
            topic!!.id?.let { id ->
                addLike(token, id).subscribe(object : Consumer<TopicAck> {
                    override fun accept(ack: TopicAck) {
                        if (ack.success != 1) {
                            showToast("点赞失败")
                        } else {
                            isLikeTopic = true
                            // The shown count is derived without being stored: likes = 4 shows 5,
                            // while topic.likes stays 4 until the next fetch replaces topic.
                            val t = topic!!.likes + 1
                            tvTopicLike!!.text = "点赞" + t
                            iconLike.setImageResource(R.drawable.dianzan)
                            ivLike.setImageResource(R.drawable.dianzan)
                            EventBus.getDefault().postSticky(UpdateTopicsEvent.newMessage(""))
                        }
                    }
                })
            }
        } else if (v === btnCollect) { // 取消/添加收藏
            // The current flag picks delete or add, and the flag and icon change only after
            // success == 1, so a failed request leaves the state unchanged.
            if (isFavoriteTopic) {
                topic!!.id?.let {
                    delFavTopic(token, it).subscribe(object : Consumer<Ack> {
                        override fun accept(ack: Ack) {
                            if (ack.success == 1) {
                                ivCollect.setImageResource(R.drawable.ecollect)
                                isFavoriteTopic = false
                                // Tells the bookmark list to refresh; the "fav" text is the
                                // message's payload.
                                EventBus.getDefault().postSticky(UpdateFavTopicEvent.newMessage("fav"))
                                showToast("取消收藏成功")
                            } else {
                                showToast("收藏失败")
                            }
                        }
                    })
                }
            } else {
                topic!!.id?.let {
                    addFavTopic(token, it).subscribe(object : Consumer<Ack> {
                        override fun accept(ack: Ack) {
                            if (ack.success == 1) {
                                ivCollect.setImageResource(R.drawable.collect)
                                isFavoriteTopic = true
                                EventBus.getDefault().postSticky(UpdateFavTopicEvent.newMessage("fav"))
                                showToast("添加收藏成功")
                            } else {
                                showToast("收藏失败")
                            }
                        }
                    })
                }
            }
        } else if (v === btnEditTopic) {    // 编辑话题
            // Passes the current topic to the editor; when this screen comes back, onRestart
            // fetches again and picks up the edits.
            val intent = Intent(this@TopicDetailActivity, EditTopicActivity::class.java)
            intent.putExtra("topic", topic)
            startActivity(intent)
        } else if (v === btnJubao) {    // 举报话题
            val intent = Intent(this@TopicDetailActivity, ReportActivity::class.java)
            intent.putExtra("topic", topic)
            startActivity(intent)
        }
    }

    /**
     * Reads the display size on every focus change; screenWidth stays 0 until the first focus
     * arrives.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        val metric = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(metric)
        screenWidth = metric.widthPixels
        screenHeight = metric.heightPixels
    }

    @SuppressLint("InflateParams")
    private fun showCommentInput() {
        // Built lazily on the first tap and then reused, so text left after a failed send is still
        // there when the popup opens again.
        if (inputPop == null) {
            inputPop = PopupWindow(this).apply {
                this.contentView = layoutInflater.inflate(R.layout.popup_reply, null)
                this.isFocusable = true
                this.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

                val input = this.contentView.findViewById<EditText>(R.id.inputReply)
                val btnSend = this.contentView.findViewById<TextView>(R.id.btnSend)
                // showSoftKeyboard is called only while the popup is being built, so later
                // openings of the reused popup do not toggle the keyboard.
                input.requestFocus()
                showSoftKeyboard()

                btnSend.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        // isNullOrBlank also rejects input made only of whitespace.
                        if (input.text.isNullOrBlank()) {
                            ts("请输入评论")
                            return
                        }

                        // The button is disabled while the request is in flight to stop duplicate
                        // posts, and is re-enabled in the callback whatever the outcome.
                        btnSend.isEnabled = false
                        ts("请稍候，正在上传您的回复")
                        addComment(token, topic!!.id!!, input.text.toString()).subscribe(object : Consumer<TopicAck> {
                            override fun accept(ack: TopicAck) {
                                if (ack.success == 1) {
                                    ts("回复成功")
                                    // The response carries the complete comment list, which
                                    // replaces the adapter's list wholesale rather than appending.
                                    comments = ack.data.topic.comment!!.comments
                                    commentAdapter!!.comments = comments!!
                                    commentAdapter!!.notifyDataSetChanged()
                                    if (tvTopicComments.visibility == View.GONE) {
                                        tvTopicComments.visibility = View.VISIBLE
                                    }
                                    // The count comes from the response, but this.topic is not
                                    // replaced, so updateFavor below repaints with the flags from
                                    // the last fetch.
                                    tvTopicComments.text = "全部评论" + ack.data.topic.comments
                                    updateFavor(topic)
                                    input.setText("")
                                    EventBus.getDefault().postSticky(UpdateTopicsEvent.newMessage(""))
                                } else {
                                    showToast("回复失败")
                                }
                                btnSend.isEnabled = true
                                // The popup is dismissed after both success and failure.
                                dismiss()
                            }
                        })
                    }
                })

                this.setOutsideTouchable(true);
                this.setFocusable(true)
                // Spans the full width and wraps its height so it sits as a bar at the bottom
                // edge.
                this.width = ViewGroup.LayoutParams.MATCH_PARENT
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this.setBackgroundDrawable(null)
            }
        }
        // Anchored to the content view with bottom gravity and zero offsets.
        inputPop!!.showAtLocation(
                window.decorView.findViewById<View>(android.R.id.content),
                Gravity.BOTTOM,
                0,
                0)
    }

    @SuppressLint("InflateParams")
    private fun showReplyInput(id: String, name: String) {

        // Gets the id of the comment being answered and the name shown in the prefix.
        lx("发表回复 $id, $name")

        // A new popup is made on every reply so the prefix can reflect the chosen comment; the
        // previous popup object is simply replaced.
        replyInput = PopupWindow(this).apply {
            this.contentView = layoutInflater.inflate(R.layout.popup_reply, null)
            this.isFocusable = true
            this.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

            val input = this.contentView.findViewById<EditText>(R.id.inputReply)
            val btnSend = this.contentView.findViewById<TextView>(R.id.btnSend)
            // Prefilled with "@name: ", so the blank check below only trips if the user deletes
            // the prefix.
            input.setText("@$name: ")
            input.requestFocus()
            showSoftKeyboard()

            btnSend.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    if (input.text.isNullOrBlank()) {
                        ToastUtil.showToast("请输入评论")
                        return
                    }

                    btnSend.isEnabled = false
                    ToastUtil.showToast("正在发布你的评论，请稍候...")
                    // Sends the target comment's id along with the topic's id; topic must be
                    // non-null with an id.
                    topicReply(token, id, input.text.toString(), topic!!.id!!).subscribe(object : Consumer<TopicAck> {
                        override fun accept(ack: TopicAck) {
                            if (ack.success == 1) {
                                ToastUtil.showToast("回复成功")
                                comments = ack.data.topic.comment!!.comments
                                commentAdapter!!.comments = comments!!
                                commentAdapter!!.notifyDataSetChanged()
                                // Unlike a top-level comment, a reply leaves the comment-count
                                // label unchanged.
                                updateFavor(topic!!)
                                input.setText("")
                                EventBus.getDefault().postSticky(UpdateTopicsEvent.newMessage(""))
                            } else {
                                ToastUtil.showToast("回复失败")
                            }
                            btnSend.isEnabled = true
                            dismiss()
                        }
                    })
                }
            })

            this.setOutsideTouchable(true);
            this.setFocusable(true)
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.setBackgroundDrawable(null)
        }

        replyInput!!.showAtLocation(
                window.decorView.findViewById<View>(android.R.id.content),
                Gravity.BOTTOM,
                0,
                0)
    }

    /**
     * The 200 ms delay lets the popup's showAtLocation, which runs later in the same call, put it
     * on screen before the keyboard is toggled; toggleSoftInput hides the keyboard if it is
     * already showing.
     */
    private fun showSoftKeyboard() {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager!!.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }, 200)
    }

    /**
     * Fetches again when the user returns from the editor or report screen, so changes made there
     * show here.
     */
    override fun onRestart() {
        super.onRestart()
        getTopicDetail(token)
    }

    /**
     * The title bar's edit button has its label cleared in onCreate and nothing to do here.
     */
    override fun onEdit() {
        // DO NOTHING
    }

    /**
     * Called by the comment adapter with the comment's id and author name, and opens the reply
     * popup for that comment.
     */
    override fun onReply(commentId: String, name: String) {
        showReplyInput(commentId, name)
    }

    /**
     * Comment likes are not handled on this screen.
     */
    override fun onLike(position: Int, comment: Comment) {
        // DO NOTHING
    }
}
