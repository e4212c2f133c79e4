/*
 * Shows the signed-in user's favorite topics as a paged list. onCreate reads the token, then
 * onCreateView builds the view once, requests the first page and adds a scroll listener that
 * requests later pages. A sticky UpdateFavTopicEvent reloads from page 1. All three reply handlers
 * share the topics list, page and noMore, and each hands the whole list to the adapter. The
 * companion keeps one instance, which onDestroy releases.
 */
package econnection.patient.bbs.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.baidu.mobstat.StatService

import econnection.patient.bbs.api.getFavoriteTopics
import econnection.patient.bbs.bean.Topic
import econnection.patient.bbs.bean.TopicListAck
import econnection.patient.bbs.common.l
import econnection.patient.bbs.message.UpdateFavTopicEvent
import econnection.patient.bbs.ui.adapter.TopicListRecyclerAdapter
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FavoriteFragment : Fragment() {
    private lateinit var layoutManager: LinearLayoutManager
    private var fragmentView: View? = null
    private lateinit var lvTopics: RecyclerView
    private lateinit var adapter: TopicListRecyclerAdapter
    /**
     * Read in onCreate, so it must be set before onCreateView's requests use it.
     */
    private lateinit var token: String
    private lateinit var progressBar: ProgressBar
    /**
     * The one list that every reply handler fills; the adapter always receives this whole list.
     */
    val topics = ArrayList<Topic>()

    /**
     * The next page to request; a request for page 1 replaces the list instead of adding to it.
     * After the first reply it is 2, and each later scroll load adds one.
     */
    var page = 1
    /**
     * Once true, scrolling no longer requests pages.
     */
    var noMore = false

    companion object {
        @JvmStatic
        fun newInstance(token: String): FavoriteFragment {
            // Builds a fragment only when none is held; otherwise it returns the held one as it
            // is, with its first arguments.
            if (fragment == null) {
                val favoriteFragment = FavoriteFragment()
                val bundle = Bundle()
                bundle.putString("token", token)
                favoriteFragment.arguments = bundle
                fragment = favoriteFragment
            }
            return fragment!!
        }

        /**
         * Held until that instance's onDestroy clears it.
         */
        var fragment: FavoriteFragment? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        token = ACache.get(requireActivity()).getAsString("user")
        Log.i("token", token)
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view is kept, so listeners, EventBus registration and the first request happen once
        // per instance, even when onCreateView runs again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_hot, container, false)
            lvTopics = fragmentView!!.findViewById(R.id.lvTopics)
            StatService.onPageStart(activity, "收藏的话题")
            progressBar = fragmentView!!.findViewById(R.id.progressBar)
            //注册Eventbus消息总线
            EventBus.getDefault().register(this)
            adapter = TopicListRecyclerAdapter(activity!!)
            layoutManager = LinearLayoutManager(activity)
            lvTopics.layoutManager = layoutManager
            lvTopics.adapter = adapter
            // Loads the next page once scrolling stops at the last item, until no more data
            lvTopics.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var lastVisibleItem = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Saves the last visible position so the idle check can tell whether the list
                    // end is shown.
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                }

                @SuppressLint("CheckResult")
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Loads only when scrolling has stopped on the last row; with 10 items, last
                    // visible position 9 gives 9 + 1 == 10, so page page is requested.
                    if (!noMore && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.itemCount) {
                        getFavoriteTopics(token, page).subscribe(object : Consumer<TopicListAck> {
                            override fun accept(ack: TopicListAck) {
                                // Both flags must match; any other reply sets noMore.
                                if (ack.success == 1 && ack.status == 0) {
                                    if (page == 1) {
                                        topics.clear()
                                    }
                                    // A reply with no topics is taken as the end of the list.
                                    if (ack.data != null && ack.data.topics != null) {
                                        topics.addAll(ack.data.topics)
                                        adapter.setTopics(topics)
                                        page++
                                    } else {
                                        noMore = true
                                    }
                                } else {
                                    noMore = true
                                }
                            }
                        })
                    }
                }
            })
            progressBar.visibility = View.VISIBLE
            val cache = ACache.get(requireActivity())
            // The first page replaces the list, as the sticky update's reply may have filled it.
            getFavoriteTopics(token, page).subscribe(object : Consumer<TopicListAck> {
                override fun accept(ack: TopicListAck) {
                    l(ack, "FavFragment")
                    if (ack.success == 1 && ack.status == 0) {
                        if (ack.data != null) {
                            if (ack.data.topics != null) {
                                topics.clear()
                                topics.addAll(ack.data.topics)
                                adapter.setTopics(topics)
                                // Set to 2 directly, whatever page was, because this reply fills
                                // page 1.
                                page = 2
                            }
                        }
                    } else {
                        // A failed first load stops scroll loading, but a later sticky update can
                        // still refill the list.
                        noMore = true
                    }
                    // Hidden after every reply, failed ones included.
                    progressBar.visibility = View.GONE
                }
            })
        }
        return fragmentView
    }

    //Eventbus 消息总线标签
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: UpdateFavTopicEvent) {
        l("Eventbus 消息已获取，准备更新收藏列表")
        progressBar.visibility = View.VISIBLE
        // Restarts paging so the reply replaces the list; noMore is left as it is.
        page = 1
        getFavoriteTopics(token, page).subscribe(object : Consumer<TopicListAck> {
            override fun accept(ack: TopicListAck) {
                l(ack, "update")
                if (ack.success == 1 && ack.status == 0) {
                    if (ack.data != null && ack.data.topics != null) {
                        //当刷新列表的时候，page是1，需要清空
                        topics.clear()
                        topics.addAll(ack.data.topics)
                        adapter.setTopics(topics)
                        page = 2
                    }
                }
                // Hidden whether or not the reply succeeded.
                progressBar.visibility = View.GONE
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        StatService.onPageEnd(activity, "收藏的话题")
        // Pairs with the registration in onCreateView, which happens only once per instance.
        EventBus.getDefault().unregister(this)
        // A later opening makes a new instance instead of reusing this destroyed one.
        if (fragment === this) fragment = null
    }
}
