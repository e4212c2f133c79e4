/*
 * Shows a paged list of topics fetched with getHotTopics. The view is built once: topics cached
 * under the key "hot" are shown first, then page one is requested and replaces them. Stopping a
 * scroll at the last row requests the next page and appends it to the shared topics list. A sticky
 * UpdateTopicsEvent reloads page one. The companion keeps one shared instance, which onDestroy
 * clears.
 */
package econnection.patient.bbs.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.baidu.mobstat.StatService

import econnection.patient.bbs.api.getHotTopics
import econnection.patient.bbs.bean.Topic
import econnection.patient.bbs.bean.TopicListAck
import econnection.patient.bbs.common.l
import econnection.patient.bbs.common.lx
import econnection.patient.bbs.message.UpdateTopicsEvent
import econnection.patient.bbs.ui.adapter.TopicListRecyclerAdapter
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotFragment : Fragment() {
    /**
     * Kept across calls so a second onCreateView returns the same view without inflating,
     * registering or loading again.
     */
    private var fragmentView: View? = null
    private lateinit var adapter: TopicListRecyclerAdapter
    private lateinit var lvTopics: RecyclerView
    private lateinit var progressBar: ProgressBar
    /**
     * Holds every row loaded so far; the whole list is handed to the adapter after each change.
     */
    private lateinit var topics: ArrayList<Topic>
    private lateinit var token: String
    /**
     * Number of the last page requested; initTopics resets it to 1 and each scroll load raises it
     * first.
     */
    var page = 1
    private lateinit var layoutManager: LinearLayoutManager

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_hot, container, false)
            lvTopics = fragmentView!!.findViewById(R.id.lvTopics)
            progressBar = fragmentView!!.findViewById(R.id.progressBar)

            val cache = ACache.get(activity)
            // The request token comes from the cache entry "user", not from the fragment
            // arguments.
            token = cache.getAsString("user")
            topics = ArrayList()
            StatService.onPageStart(activity, "热门话题")
            adapter = TopicListRecyclerAdapter(activity!!)
            layoutManager = LinearLayoutManager(activity!!)
            lvTopics.layoutManager = layoutManager
            lvTopics.adapter = adapter
            // After token, topics and adapter are set, as a sticky event is delivered at once.
            EventBus.getDefault().register(this)
            lvTopics.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                // Updated in onScrolled and read when the scroll state turns idle.
                private var lastVisibleItem = 0
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Load the next page once scrolling stops at the last item
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                        // Raised before the reply arrives, so after page one the first load at the
                        // bottom asks for page 2, even if that reply is later rejected.
                        page++
                        lx("GetHotTopics>$page")
                        progressBar.visibility = View.VISIBLE
                        getHotTopics(token, page)
                                .subscribe {
                                    progressBar.visibility = View.GONE
                                    l(it, "HotTopicAck")
                                    // Rows are appended only when success is 1, status is 0 and
                                    // both data and its topics are present; otherwise the list
                                    // stays as it was, though the spinner is still hidden.
                                    if (it.success == 1 && it.status == 0 && it.data != null) {
                                        if (it.data.topics != null) {
                                            topics.addAll(it.data.topics)
                                            adapter.setTopics(topics)
                                        }
                                    }
                                }
                    }

                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // With 20 rows, a last visible position of 19 gives 19 + 1 == 20, which
                    // triggers the next load once scrolling stops.
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                }
            })
            try {
                // If nothing is cached or the object is not a TopicListAck, the cast throws, the
                // exception is caught, and the list stays empty until the network reply.
                val ack = cache.getAsObject("hot") as TopicListAck
                l(ack, "Hot")
                setTopicList(ack)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            lx("GetHotTopics")
            initTopics()

        }
        return fragmentView
    }

    @SuppressLint("CheckResult")
    private fun initTopics() {
        progressBar.visibility = View.VISIBLE
        getHotTopics(token).subscribe {
            l(it, "ACK>")
            progressBar.visibility = View.GONE
            if (it.success == 1 && it.status == 0 && it.data != null) {
                if (it.data.topics != null) {
                    // The reply replaces the rows loaded so far, and paging starts again after it.
                    topics.clear()
                    page = 1
                    topics.addAll(it.data.topics)
                    adapter.setTopics(topics)
                }
            }
        }
    }

    /**
     * Runs on the main thread. Because it is sticky, a previously posted event also triggers a
     * reload as soon as register is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(msg: UpdateTopicsEvent) {
        initTopics()
    }

    /**
     * Cached rows go straight to the adapter and are not copied into topics; initTopics clears
     * topics before adding its reply anyway.
     */
    private fun setTopicList(it: TopicListAck) {
        if (it.success == 1) {
            val topics = it.data.topics
            adapter.setTopics(topics)
        }
    }

    companion object {
        /**
         * Shared across callers; newInstance builds it only when empty, so a later call's token
         * does not replace the stored one.
         */
        var fragment: HotFragment? = null
        @JvmStatic
        fun newInstance(token: String): HotFragment {
            if (fragment == null) {
                fragment = HotFragment()
                val bundle = Bundle()
                bundle.putString("token", token)
                fragment!!.arguments = bundle
            }
            return fragment!!
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the page timing started in onCreateView under the same page name.
        StatService.onPageEnd(activity, "热门话题")
        EventBus.getDefault().unregister(this)
        // A later opening makes a new instance instead of reusing this destroyed one.
        if (fragment === this) fragment = null
    }
}
