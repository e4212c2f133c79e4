/*
 * Shows a paged list of topics for the category whose id and name come in the launching intent. It
 * uses the token cached under "user" for each request. Each page is appended into the shared
 * `topics` list, which is then handed to the adapter. A scroll listener asks for the next page
 * when scrolling stops on the last row. An `UpdateMyTopicsEvent` resets paging and reloads from
 * page 1. `onCreate` must set `token`, `topics` and `categoryId` before the first `getTopics`
 * call.
 */
package econnection.patient.bbs.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import econnection.patient.bbs.api.getCategoryTopics
import econnection.patient.bbs.bean.Topic
import econnection.patient.bbs.bean.TopicListAck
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

class CategoryTopicsActivity : AppCompatActivity(), TitleBar.PostBarClickListener {

    private lateinit var token: String
    lateinit var categoryId: String
    lateinit var categoryName: String
    /**
     * Number of the most recently requested page; the scroll listener raises it and `onEvent`
     * resets it to 1.
     */
    private var page = 1
    private var noMore: Boolean = false
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var adapter: TopicListRecyclerAdapter
    /**
     * Holds every topic loaded so far across pages; it is the list given to the adapter on each
     * successful response.
     */
    private lateinit var topics: ArrayList<Topic>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_topic)
        token = ACache.get(this).getAsString("user")
        topics = ArrayList()
        // Registered here and unregistered in `onDestroy`, so `onEvent` only receives events while
        // the activity exists.
        EventBus.getDefault().register(this)

        categoryId = intent.getStringExtra("categoryId")
        categoryName = intent.getStringExtra("category")

        titleBar.setTitle(categoryName)
        titleBar.hideButtons(true)
        titleBar.setListener(this)
        adapter = TopicListRecyclerAdapter(this)
        layoutManager = LinearLayoutManager(this)
        rvTopics.layoutManager = layoutManager
        rvTopics.adapter = adapter

        rvTopics.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Refreshed on every scroll so the idle check compares against the last position
            // actually seen.
            private var lastVisibleItem: Int = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load the next page once scrolling stops on the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.itemCount) {
                    // While `noMore` is true, paging stops without advancing `page`.
                    if (noMore) return
                    page++
                    getTopics(page)
                }
            }

        })
        // Initial load of page 1.
        getTopics(page)
    }

    @SuppressLint("CheckResult")
    private fun getTopics(page: Int = 1) {
        // A page-1 request empties the list before fetching, so a reload replaces the contents
        // while later pages append.
        if (page == 1) topics.clear()
        getCategoryTopics(token, categoryId, page).subscribe { ack: TopicListAck ->
            l(ack, "MyTopic")
            // Only an ack with success 1, status 0 and non-null topics is used; any other response
            // leaves the list as it was. For example, two pages of 20 plus a page of 10 give the
            // adapter 50 topics.
            if (ack.success == 1 && ack.status == 0 && ack.data != null && ack.data.topics != null) {
                topics.addAll(ack.data.topics)
                adapter.setTopics(topics)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateMyTopicsEvent) {
        // Resetting `page` here means the next scroll-triggered load asks for page 2.
        page = 1
        getTopics()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBack() {
        finish()
    }

    override fun onEdit() {
    }

    override fun onPost() {
    }
}
