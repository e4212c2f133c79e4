/*
 * Shows the patient's subscribed forum topics in one RecyclerView with four tabs: followed topics
 * and three fixed categories. More topics page in when the list is scrolled to its end. Each tab
 * owns a cached list, a next-page counter and an exhausted flag. The selection field picks which
 * tab updateTopics pages, and the BookingTitle tab callbacks switch the adapter to that tab's
 * cache or fetch page 1 when the cache is empty. At creation the followed tab is loaded and shown,
 * while the category tabs only cache page 1. Closing the category popup resets every tab and
 * reloads.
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

import econnection.patient.bbs.api.addFavCategory
import econnection.patient.bbs.api.delFavCategory
import econnection.patient.bbs.api.getPatientCategory
import econnection.patient.bbs.api.getMineTopics
import econnection.patient.bbs.api.getTopCategories
import econnection.patient.bbs.bean.Category
import econnection.patient.bbs.bean.CategoryStructAck
import econnection.patient.bbs.bean.FavoriteCategoryAck
import econnection.patient.bbs.bean.PatientCategoryAck
import econnection.patient.bbs.bean.Topic
import econnection.patient.bbs.bean.TopicListAck
import econnection.patient.bbs.common.PRES_CATEGORY_ID
import econnection.patient.bbs.common.SYMPTOM_CATEGORY_ID
import econnection.patient.bbs.common.SYNTHESIZE_CATEGORY_ID
import econnection.patient.bbs.common.li
import econnection.patient.bbs.common.lx
import econnection.patient.bbs.ui.adapter.TopicListRecyclerAdapter
import econnection.patient.bbs.ui.popup.CategorySelectPopup
import econnection.patient.bbs.widget.BookingTitle
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ToastUtil

/**
 * Listens to both the title bar's tab and drawer events and the popup's category events; network
 * results arrive in subscribe callbacks that write the fields below.
 */
class BookFragment : Fragment(), BookingTitle.OnBookingClickListener, CategorySelectPopup.OnCategorySelectedListener {

    //订阅我的所有页数
    var minePages = 1
    /**
     * Set when a followed-topics response has no data or an empty list; updateTopics then stops
     * paging this tab until updateMineTopics clears it.
     */
    private var noMoreTopics = false
    /**
     * Cached followed topics for tab 0; null before the first load and empty after a reset, and
     * onALl refetches page 1 in either case.
     */
    private var topics: List<Topic>? = null
    /**
     * Next page to request for each category tab; it starts at 1 and becomes page + 1 after each
     * accepted response, so it is 2 once page 1 arrives.
     */
    var presPage = 1
    var sympPage = 1
    var synPage = 1
    private var topicsPres: List<Topic>? = null
    private var topicsSym: List<Topic>? = null
    private var topicsSyn: List<Topic>? = null
    /**
     * All four loaders share this buffer, so each clears it and refills it from its own list
     * before appending a later page. Each list keeps a toList() snapshot so later clears do not
     * empty a list already handed out.
     */
    private val topicsShow = mutableListOf<Topic>()
    private var fragmentView: View? = null
    private lateinit var token: String
    private var noMorePresTopics = false
    private lateinit var adapter: TopicListRecyclerAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * 0 is the followed tab; 1, 2 and 3 are the PRES, SYMPTOM and SYNTHESIZE category tabs, in the
     * order the on* callbacks set them.
     */
    var selection = 0//选择了切图
    private var categoryPop: CategorySelectPopup? = null
    private var categories: List<CategoryStructAck.DataBean.CategoriesBean>? = null

    private var noMoreSympTopics = false
    private var noMoreSynTopics = false
    private var patientCategory: PatientCategoryAck? = null
    private var myCategoris: List<Category>? = null
    private lateinit var lvTopics: RecyclerView
    private lateinit var bookBar: BookingTitle
    lateinit var progressBar: ProgressBar

    lateinit var mCache: ACache


    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.fragment_book, container, false)
        progressBar = fragmentView!!.findViewById(R.id.bookProgrssbar)
        lvTopics = fragmentView!!.findViewById(R.id.lvTopics)
        bookBar = fragmentView!!.findViewById(R.id.bookBar)
        bookBar.listener = this
        mCache = ACache.get(activity!!)
        // The token comes from the ACache entry under "user", not from the arguments that
        // newInstance writes.
        token = mCache.getAsString("user")

        // Paired with onPageEnd in onDestroyView under the same page name.
        StatService.onPageStart(activity, "我的订阅")
        // Must run before initData, because the loaders' callbacks call setTopics on the lateinit
        // adapter.
        initAdapter()

        // With no favourite ids, the category picker opens at once.
        getPatientCategory(token).subscribe { ack: PatientCategoryAck ->
            when {
                ack.success == 1 -> {
                    // The ack is cached and kept in patientCategory so drawDown can pass it to the
                    // popup; any other success value is ignored.
                    mCache.put("fav_categories", ack)
                    patientCategory = ack
                    if (ack.data != null) {
                        val data = ack.data
                        if (data.favIds == null || data.favIds.isEmpty()) {
                            drawDown()
                            ToastUtil.showToast("请设置关注的分类")
                        }
                    }
                }
            }
        }
        initData()
        return fragmentView
    }

    private fun initData() {
        // The first loader callback to return hides the bar. Only the followed tab loads with load
        // = true and is displayed; the other three just cache page 1.
        progressBar.visibility = View.VISIBLE
        getFollowTopic(1)
        getPresTopics(1, false)
        getSympTopics(1, false)
        getSynTopics(1, false)
    }

    private fun initAdapter() {
        adapter = TopicListRecyclerAdapter(activity!!)
        layoutManager = LinearLayoutManager(activity)
        lvTopics.layoutManager = layoutManager
        lvTopics.adapter = adapter
        lvTopics.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Refreshed on every scroll, so the idle check compares against the last row actually
            // on screen.
            var lastVisiblePosition = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Positions are zero-based: with 20 rows and row 19 last visible, 19 + 1 ==
                    // 20, so the next page is requested.
                    if (lastVisiblePosition + 1 == adapter.itemCount) {
                        // 到底了
                        updateTopics()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            }
        })
    }


    private fun updateTopics() {
        lx("updateTopics:$selection")
        // Each branch returns early once its tab is exhausted; otherwise it asks for the counter's
        // current page, which the loader's callback advances.
        when (selection) {
            0 -> {
                if (noMoreTopics)
                    return

                lx("minePage:$minePages")
                getFollowTopic(minePages)
            }
            1 -> {
                if (noMorePresTopics)
                    return
                lx("presPage:$presPage")
                getPresTopics(presPage)
            }
            2 -> {
                if (noMoreSympTopics)
                    return
                lx("sympPage:$sympPage")
                getSympTopics(sympPage)
            }
            3 -> {
                if (noMoreSynTopics)
                    return
                lx("synPage:$synPage")
                getSynTopics(synPage)
            }

        }
    }

    /**
     * Clearing the caches makes the next tab switch refetch page 1. The page counters return to 1
     * and the no-more flags are cleared, so paging restarts from the first page.
     */
    fun updateMineTopics() {
        // Moves the bar back to tab 0 to match the onALl call below.
        bookBar.select(0)
        // Empty lists are enough here, since the tab callbacks treat empty the same as null and
        // refetch page 1.
        topics = ArrayList<Topic>()
        topicsPres = ArrayList<Topic>()
        topicsSym = ArrayList<Topic>()
        topicsSyn = ArrayList<Topic>()
        minePages = 1
        presPage = 1
        sympPage = 1
        synPage = 1
        noMoreTopics = false
        noMorePresTopics = false
        noMoreSympTopics = false
        noMoreSynTopics = false
        // The followed tab reloads and is shown through onALl, while the category tabs only refill
        // their caches.
        onALl()
        getPresTopics(1, false)
        getSympTopics(1, false)
        getSynTopics(1, false)
    }


    /**
     * Fetches one page of followed topics. With load true, the page is appended after the cached
     * pages and the merged list is shown. With load false, the page replaces the cache without
     * being displayed; callers pass false only with page 1. Example: 10 cached from page 1 plus 10
     * on page 2 gives a 20-item snapshot, and minePages becomes 3.
     */
    @SuppressLint("CheckResult")
    fun getFollowTopic(page: Int, load: Boolean = true) {
        getMineTopics(token, page).subscribe { ack: TopicListAck ->

            progressBar.visibility = View.GONE
            // A response failing this check changes nothing, so the same page is asked for again
            // on the next scroll to the end.
            if (ack.success == 1 && ack.status == 0) {
                if (ack.data != null) {
                    val data = ack.data
                    if (!data.topics.isEmpty()) {
                        topicsShow.clear()
                        // This is how page 2 extends page 1 instead of replacing it; on page 1 the
                        // old cache is dropped.
                        if (page > 1) topicsShow.addAll(topics.orEmpty())
                        if (load) {
                            topicsShow.addAll(ack.data.topics)
                            topics = topicsShow.toList()
                            adapter.setTopics(topics!!)
                        } else {
                            topics = ack.data.topics
                        }
                        minePages = page + 1
                        return@subscribe
                    }
                }
                // Reached when data is null or the topic list is empty.
                noMoreTopics = true
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onALl() {
        // Clearing first keeps the previous tab's rows off screen while page 1 is fetched.
        selection = 0
        adapter.clear()
        if (topics == null || topics!!.isEmpty()) {
            getFollowTopic(1)
        } else {
            adapter.setTopics(topics!!)
        }
    }

    /**
     * Same pattern as onALl for tab 1; the fetch uses the default load = true, so page 1 is
     * displayed when it arrives.
     */
    override fun onPres() {
        adapter.clear()
        selection = 1
        if (topicsPres == null || topicsPres!!.isEmpty()) {
            getPresTopics(1)
        } else {
            adapter.setTopics(topicsPres!!)
        }
    }

    @SuppressLint("CheckResult")
    private fun getPresTopics(page: Int, load: Boolean = true) {

        // Tests the tab counter, not page, so the bar shows only once this tab's page 1 has
        // already arrived.
        if (presPage > 1) {
            progressBar.visibility = View.VISIBLE
        }

        getTopCategories(token, PRES_CATEGORY_ID, page).subscribe {
            progressBar.visibility = View.GONE
            if (it.success == 1 && it.status == 0) {
                if (it.data != null) {
                    if (it.data.topics != null) {
                        topicsShow.clear()
                        if (page > 1) topicsShow.addAll(topicsPres.orEmpty())
                        if (load) {
                            topicsShow.addAll(it.data.topics)
                            topicsPres = topicsShow.toList()
                            adapter.setTopics(topicsPres!!)
                        } else {
                            topicsPres = it.data.topics
                        }
                        presPage = page + 1
                        return@subscribe
                    }
                }
                // Only a null data or null topics field marks this tab exhausted; an empty list is
                // accepted and still advances presPage.
                noMorePresTopics = true
            }
        }
    }


    override fun onSymp() {
        adapter.clear()
        selection = 2
        if (topicsSym == null || topicsSym!!.isEmpty()) {
            getSympTopics(1)
        } else {
            adapter.setTopics(topicsSym!!)
        }
    }

    /**
     * Same flow as getPresTopics, using SYMPTOM_CATEGORY_ID and its own cache, counter and flag.
     */
    @SuppressLint("CheckResult")
    private fun getSympTopics(page: Int, load: Boolean = true) {

        if (sympPage > 1) {
            progressBar.visibility = View.VISIBLE
        }
        getTopCategories(token, SYMPTOM_CATEGORY_ID, page).subscribe {
            progressBar.visibility = View.GONE
            if (it.success == 1 && it.status == 0) {
                if (it.data != null) {
                    if (it.data.topics != null) {
                        topicsShow.clear()
                        if (page > 1) topicsShow.addAll(topicsSym.orEmpty())
                        if (load) {
                            topicsShow.addAll(it.data.topics)
                            topicsSym = topicsShow.toList()
                            adapter.setTopics(topicsSym!!)
                        } else {
                            topicsSym = it.data.topics
                        }
                        sympPage = page + 1
                        return@subscribe
                    }
                }
                noMoreSympTopics = true
            }
        }
    }

    override fun onSyn() {
        adapter.clear()
        selection = 3
        if (topicsSyn == null || topicsSyn!!.isEmpty()) {
            getSynTopics(1)
        } else {
            adapter.setTopics(topicsSyn!!)
        }
    }

    /**
     * Same flow as getPresTopics, using SYNTHESIZE_CATEGORY_ID and its own cache, counter and
     * flag.
     */
    @SuppressLint("CheckResult")
    private fun getSynTopics(page: Int, load: Boolean = true) {

        if (synPage > 1) {
            progressBar.visibility = View.VISIBLE
        }

        getTopCategories(token, SYNTHESIZE_CATEGORY_ID, page).subscribe {

            progressBar.visibility = View.GONE
            if (it.success == 1 && it.status == 0) {
                if (it.data != null) {
                    if (it.data.topics != null) {
                        topicsShow.clear()
                        if (page > 1) topicsShow.addAll(topicsSyn.orEmpty())
                        if (load) {
                            topicsShow.addAll(it.data.topics)
                            topicsSyn = topicsShow.toList()
                            adapter.setTopics(topicsSyn!!)
                        } else {
                            topicsSyn = it.data.topics
                        }
                        synPage = page + 1
                        return@subscribe
                    }
                }
                noMoreSynTopics = true
            }
        }
    }


    /**
     * The popup is created once and reused. Token and categories are set again on every open;
     * the popup loads the categories itself, so patientCategory may not have arrived yet.
     */
    override fun drawDown() {
        if (categoryPop == null) {
            categoryPop = CategorySelectPopup(activity!!.applicationContext)
            categoryPop!!.listener = this
        }
        categoryPop!!.token = token
        categoryPop!!.initCategories(patientCategory)
        // Drops the popup 10 pixels below bookBar with no horizontal offset.
        categoryPop!!.showAsDropDown(bookBar, 0, 10)
    }

    /**
     * categoryPop is created only in drawDown, so drawDown must have run before this.
     */
    override fun drawUp() {
        bookBar.unDraw()
        categoryPop!!.dismiss()
    }

    override fun onDraw(expanded: Boolean) {
    }

    override fun onDetach() {
        super.onDetach()
        activity!!.li("onDetach")
    }

    /**
     * The reset runs on every close, so favourites changed through onAddFav and onDelFav show up
     * in the followed tab.
     */
    override fun onDismiss() {
        updateMineTopics()
        bookBar.unDraw()
    }

    @SuppressLint("CheckResult")
    override fun onAddFav(category: Category) {
        // A category with a null id throws here; only success == 1 gives a toast, and other
        // results are silent.
        val id = category.id!!
        addFavCategory(token, id).subscribe { favoriteCategoryAck: FavoriteCategoryAck ->
            if (favoriteCategoryAck.success == 1) {
                ToastUtil.showToast("添加关注分类成功")
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onDelFav(category: Category) {
        // Same contract as onAddFav: a null id throws, and only success is reported.
        val id = category.id!!
        delFavCategory(token, id).subscribe {
            if (it.success == 1) {
                ToastUtil.showToast("取消关注分类成功")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StatService.onPageEnd(activity, "我的订阅")
        // A later opening makes a new instance instead of keeping this one's views.
        if (fragment === this) fragment = null
    }

    companion object {
        /**
         * Holds the instance that newInstance returns until onDestroyView clears it.
         */
        var fragment: BookFragment? = null
        @JvmStatic
        fun newInstance(token: String): BookFragment {
            // Only the first call stores the token in the arguments; later calls return the
            // existing instance and ignore their token.
            if (fragment == null) {
                val fragment = BookFragment()
                val bundle = Bundle()
                bundle.putString("token", token)
                fragment.arguments = bundle
                this.fragment = fragment
            }
            return fragment!!
        }
    }
}
