/*
 * Shows the signed-in user's own topics as a paged list and a label counting new comments.
 * onCreateView builds everything once: it reads the token from ACache, fetches the alert count,
 * wires the adapter and EventBus, shows the cached first page, then reloads page 1 from the
 * network. The scroll listener and initTopics share topics, page and noMore, so a reload resets
 * all three before scrolling may fetch further pages. Sticky EventBus events refresh the list or
 * the alert label. The companion object hands out one shared instance until it is destroyed.
 */
package econnection.patient.bbs.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.baidu.mobstat.StatService

import econnection.patient.bbs.api.getAlertCount
import econnection.patient.bbs.api.getMyTopics
import econnection.patient.bbs.bean.Topic
import econnection.patient.bbs.bean.TopicListAck
import econnection.patient.bbs.common.l
import econnection.patient.bbs.common.lx
import econnection.patient.bbs.message.UpdateAlertEvent
import econnection.patient.bbs.message.UpdateMyTopicsEvent
import econnection.patient.bbs.ui.activity.AlertMessageActivity
import econnection.patient.bbs.ui.adapter.TopicListRecyclerAdapter
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyTopicFragment : Fragment() {
    /**
     * Kept across calls so a second onCreateView on the same instance returns the already built
     * view.
     */
    private var fragmentView: View? = null
    private lateinit var tvAlert: TextView
    private lateinit var lvTopics: RecyclerView
    private lateinit var adapter: TopicListRecyclerAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Pages accumulate here; it is replaced by a new list on every reload and whenever a page-1
     * response arrives.
     */
    private lateinit var topics: ArrayList<Topic>
    private lateinit var token: String
    private lateinit var aCache: ACache
    lateinit var progressBar: ProgressBar
    /**
     * Next page to request. After initTopics loads page 1 it is 2, so the first scroll to the end
     * asks for page 2.
     */
    var page: Int = 1
    /**
     * Set when a scroll load returns no topics; checked before each scroll load.
     */
    var noMore: Boolean = false

    @SuppressLint("CheckResult")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Everything inside runs only for the first view of this instance.
        if (fragmentView == null) {

            fragmentView = inflater.inflate(R.layout.fragment_my_topic, container, false)

            progressBar = fragmentView!!.findViewById(R.id.progressBar)


            lvTopics = fragmentView!!.findViewById(R.id.lvTopics)
            tvAlert = fragmentView!!.findViewById(R.id.tvAlert)

            aCache = ACache.get(activity)
            // The token comes from the cache entry "user".
            token = aCache.getAsString("user")

            StatService.onPageStart(activity, "我的话题");

            // The label changes only on success == 1 with non-null data.
            getAlertCount(token).subscribe { ack ->
                if (ack.success == 1) {
                    val data = ack.data
                    if (data != null) {
                        setAlert(data.alerts)
                    }
                }
            }

            adapter = TopicListRecyclerAdapter(activity!!)
            layoutManager = LinearLayoutManager(activity!!)
            lvTopics.layoutManager = layoutManager
            lvTopics.adapter = adapter
            // After token and adapter are set, as a sticky event is delivered at once.
            EventBus.getDefault().register(this)

            // Loads the next page once the list is scrolled to its last item
            lvTopics.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Refreshed by onScrolled and read when scrolling stops.
                private var lastVisibleItem: Int = 0
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Fires when the last adapter position is visible: with 20 items, a last
                    // visible position of 19 gives 19 + 1 == 20 and loads.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.itemCount) {
                        if (noMore) {
                            return
                        } else {
                            lx("GetMyTopics>$page")
                            getMyTopics(token, page).subscribe { ack ->
                                l(ack, "HotTopicAck")
                                // A page-1 response restarts the list and stores the whole
                                // response under "mytopic", which the next start shows before its
                                // network load.
                                if (page == 1) {
                                    topics = ArrayList()
                                    aCache.put("mytopic", ack)
                                }
                                // Other results leave topics, page and noMore unchanged, so the
                                // next scroll to the end asks for the same page again.
                                if (ack.success == 1 && ack.status == 0) {
                                    val data = ack.data
                                    if (data != null) {
                                        val topics = data.topics
                                        if (topics.isNotEmpty()) {
                                            this@MyTopicFragment.topics.addAll(ack.data.topics)
                                            adapter.setTopics(this@MyTopicFragment.topics)
                                            this@MyTopicFragment.page++
                                        } else {
                                            // An empty or missing page stops further scroll loads
                                            // until the list is reloaded.
                                            noMore = true
                                            lx("No more")
                                        }
                                    } else {
                                        noMore = true
                                        lx("No more")
                                    }
                                }
                            }
                        }

                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The first fully or partly visible position from the layout manager.
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                }
            })

            // Clicking resets the label text and opens the comment list.
            tvAlert.setOnClickListener {
                tvAlert.text = "收到的评论"
                val intent = Intent(activity, AlertMessageActivity::class.java)
                activity!!.startActivity(intent)
            }

            // The cached list is shown at once. If the entry is missing or has another type, the
            // cast throws, the trace is printed and the list stays empty until initTopics answers.
            try {
                val ack = aCache.getAsObject("mytopic") as TopicListAck
                adapter.setTopics(ack.data.topics)
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
            lx("GetHotTopics")
            initTopics()

        }
        return fragmentView
    }

    @SuppressLint("CheckResult")
    private fun initTopics() {
        // Replaces the list from the first page, and scrolling may load further pages again.
        topics = ArrayList()
        page = 1
        noMore = false
        // Hidden again on any response, whatever its result.
        progressBar.visibility = View.VISIBLE
        getMyTopics(token, page).subscribe { ack ->
            l(ack, "ACK>")
            progressBar.visibility = View.GONE
            if (ack.success == 1 && ack.status == 0) {
                // Here page advances even when the returned list is empty, and noMore is not set.
                if (ack.data != null && ack.data.topics != null) {
                    topics.addAll(ack.data.topics)
                    adapter.setTopics(topics)
                    page++
                }
            }

        }
    }


    /**
     * Because registration happens in onCreateView, the most recent posted alert event reaches
     * this method at once on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAlertEvent(alert: UpdateAlertEvent) {
        setAlert(alert.count)
    }

    private fun setAlert(alert: Int) {
        // A count of zero or less leaves the current text unchanged.
        if (alert > 0) {
            tvAlert.text = "收到" + alert + "条新评论"
        }
    }

    /**
     * Each posted update event reloads the list from page 1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(msg: UpdateMyTopicsEvent) {
        initTopics()
    }

    private fun setTopicList(it: TopicListAck) {
        if (it.success == 1) {
            val topics = it.data.topics
            adapter.setTopics(topics)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the page statistic started in onCreateView under the same name.
        StatService.onPageEnd(activity, "我的话题");
        EventBus.getDefault().unregister(this)
        // A later opening makes a new instance instead of reusing this destroyed one.
        if (fragment === this) fragment = null
    }

    companion object {
        /**
         * The shared instance returned by newInstance, or null once it is destroyed.
         */
        var fragment: MyTopicFragment? = null

        @JvmStatic
        fun newInstance(token: String): MyTopicFragment {
            // The token is put into the arguments only when a new instance is made. Later calls
            // return the existing instance with its first token, whatever token they pass.
            if (null == fragment) {
                fragment = MyTopicFragment()
                val bundle = Bundle()
                bundle.putString("token", token)
                fragment!!.arguments = bundle
            }
            return fragment!!
        }
    }

}
