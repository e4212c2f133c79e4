/*
 * Shows the signed-in user's own topics as a paged list. onCreate reads the token cached under
 * "user", sets up the title bar and RecyclerView, and requests page 1. When scrolling stops with
 * the last row visible, the scroll listener raises page and fetches the next page. Each accepted
 * response is appended to topics, and the whole list goes to the adapter. An UpdateMyTopicsEvent
 * on the default EventBus resets paging to page 1, and EventBus registration in onCreate is undone
 * in onDestroy.
 */
package econnection.patient.bbs.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import econnection.patient.bbs.api.getMyTopics
import econnection.patient.bbs.bean.Topic
import econnection.patient.bbs.common.l
import econnection.patient.bbs.message.UpdateMyTopicsEvent
import econnection.patient.bbs.ui.adapter.TopicListRecyclerAdapter
import econnection.patient.bbs.widget.TitleBar
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache
import kotlinx.android.synthetic.main.activity_my_topic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyTopicActivity : AppCompatActivity(), TitleBar.PostBarClickListener {
    /**
     * Holds topics from every page fetched since the last page-1 request; a page-1 request swaps
     * in a new list instead of clearing this one.
     */
    private lateinit var topics: ArrayList<Topic>
    private lateinit var adapter: TopicListRecyclerAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Read once from ACache under "user" and sent with every getMyTopics request.
     */
    private lateinit var token: String
    /**
     * Starts at 1, so the first request in onCreate asks for page 1; a scroll to the last row
     * increments it and an update event sets it back to 1.
     */
    private var page: Int = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_topic)
        val context = this
        token = ACache.get(context).getAsString("user")
        topics = ArrayList()
        // Required for onEvent to be called; matched by unregister in onDestroy so a finished
        // activity no longer receives events.
        EventBus.getDefault().register(this)
        titleBar.setTitle("我的话题")
        titleBar.hideButtons(true)
        titleBar.setListener(this)
        adapter = TopicListRecyclerAdapter(context)
        layoutManager = LinearLayoutManager(context)
        rvTopics.layoutManager = layoutManager
        rvTopics.adapter = adapter
        rvTopics.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Refreshed on every scroll, so the idle check below sees the last row that was
            // actually shown.
            private var lastVisibleItem: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Example: with 20 rows loaded, last visible index 19 plus 1 equals itemCount 20,
                // so page goes from 1 to 2 and page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.itemCount) {
                    page++
                    updateMyTopics(page)
                }
            }
        })
        updateMyTopics(page)
    }

    @SuppressLint("CheckResult")
    private fun updateMyTopics(page: Int = 1) {
        if (page == 1) { //如果是第一页刷新就清空数据
            topics = ArrayList()
        }

        getMyTopics(token, page).subscribe {
            l(it, "MyTopic")
            // Only a response with success 1, status 0 and non-null topic data changes the list;
            // any other response leaves it as it was.
            if (it.success == 1 && it.status == 0) {
                if (it.data != null && it.data.topics != null) {
                    topics.addAll(it.data.topics)
                    adapter.setTopics(topics)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateMyTopicsEvent) {
        page = 1
        updateMyTopics()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBack() {
        finish()
    }

    /**
     * onEdit and onPost are required by PostBarClickListener but do nothing here.
     */
    override fun onEdit() {
    }

    override fun onPost() {
    }
}
