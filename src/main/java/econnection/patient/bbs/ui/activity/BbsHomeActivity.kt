/*
 * Hosts the forum home screen, where four tab fragments share one container and only the chosen
 * one is visible. onCreate clears each fragment class's static reference and copies the cached
 * user string into shared preferences as the token. It then wires the search bar and tab bar to
 * this activity, opens the hot tab, registers for alert events and starts the alert check service.
 * Two requests follow: one may move the user to the book tab, and the other sets the tab bar's
 * alert badge. Each tab callback builds its fragment on first use and reuses it afterwards.
 */
package econnection.patient.bbs.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import econnection.patient.bbs.api.getAlertCount
import econnection.patient.bbs.api.getFavCategories
import econnection.patient.bbs.common.lx
import econnection.patient.bbs.message.UpdateAlertEvent
import econnection.patient.bbs.service.AlertCheckService
import econnection.patient.bbs.ui.fragment.BookFragment
import econnection.patient.bbs.ui.fragment.FavoriteFragment
import econnection.patient.bbs.ui.fragment.HotFragment
import econnection.patient.bbs.ui.fragment.MyTopicFragment
import econnection.patient.bbs.widget.SearchTitleBar
import econnection.patient.bbs.widget.TabTitle
import econnection.patient.bbs.widget.TitleClickListern
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BbsHomeActivity : AppCompatActivity(), TitleClickListern, TabTitle.TabTitleSelectListener {

    /**
     * Each tab fragment is built on its first selection and kept for reuse; null means that tab
     * has not been opened in this activity yet.
     */
    var bookFragment: BookFragment? = null
    var hotFragment: HotFragment? = null
    var myTopicFragment: MyTopicFragment? = null
    var favoriteFragment: FavoriteFragment? = null
    /**
     * Set in initData, which onCreate runs before any tab or request reads it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var token: String
    private var hasFavoriteCategory: Boolean = false
    /**
     * Holds every tab fragment added to the container, in order of first selection, so
     * hideFragments can hide all but the chosen one.
     */
    val fragments: ArrayList<Fragment> = arrayListOf<Fragment>()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bbs_home)
        // Each opening starts from fresh tab fragments, with the signed-in user's token.
        BookFragment.fragment = null
        HotFragment.fragment = null
        MyTopicFragment.fragment = null
        FavoriteFragment.fragment = null
        // initData must run before initUi, because initUi opens the hot tab, which passes token to
        // HotFragment.newInstance.
        initData()
        initUi()
        // Lets onAlertEvent receive UpdateAlertEvent posts; onDestroy undoes it.
        EventBus.getDefault().register(this)
        AlertCheckService.startService(this)
        // Switch to the book tab when the user already has favourite categories
        getFavCategories(token).subscribe(Consumer {
            // If success is not 1 or data is null, the hot tab chosen in initUi stays in place.
            if (it.success == 1 && it.data != null) {
                if (it.data.fav_category != null && it.data.fav_category.isNotEmpty()) {
                    findViewById<TabTitle>(R.id.tabBar).setSelect(0)
                    onTabBook()

                }
            }
        })

        // Sets the starting badge count; later counts arrive through onAlertEvent.
        getAlertCount(token).subscribe(Consumer {
            if (it.success == 1 && it.data != null) {
                findViewById<TabTitle>(R.id.tabBar).setAlert(it.data.alerts)
            }
        })
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the view can be updated even when
     * the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlertEvent(event: UpdateAlertEvent) {
        findViewById<TabTitle>(R.id.tabBar).setAlert(event.count)
    }

    private var alerts: Int = 0

    private fun updateAlert(alerts: Int) {
        if (alerts > 0) {
            findViewById<TabTitle>(R.id.tabBar).setAlert(alerts)
        }
    }

    @SuppressLint("CheckResult", "CommitPrefEdits")
    private fun initData() {
        val sp = getSharedPreferences("xk_bbs", Context.MODE_PRIVATE)
        // The signed-in user's token, kept here for the forum screens that read this preference.
        sp.edit().putString("token", ACache.get(this).getAsString("user")).apply()
        // If the cache has no user string, putString with null removes the key, and the default
        // given here is read back.
        this.token = sp.getString("token", "")!!
    }

    private fun initUi() {
        findViewById<SearchTitleBar>(R.id.searchBar).listener = this
        findViewById<TabTitle>(R.id.tabBar).listener = this
        findViewById<FloatingActionButton>(R.id.fabu).setOnClickListener {
            val intent = Intent(this, NewTopicActivity::class.java)
            startActivity(intent)
        }
        // Marks the tab bar's second tab and shows the hot fragment, which makes hot the starting
        // tab.
        findViewById<TabTitle>(R.id.tabBar).setSelect(1)
        onTabHot()

    }


    /**
     * Called from the search title bar; it goes through onBackPressed, which finishes the
     * activity.
     */
    override fun onBack() {
        onBackPressed()
    }

    override fun updateKeyword(keyword: String) {

    }

    override fun onMore() {
        TODO("not implemented")
    }

    override fun onCancel() {
    }

    /**
     * Finishes the activity at once instead of running the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onTabBook() {
        var fts = supportFragmentManager.beginTransaction()

        if (bookFragment == null) {
            bookFragment = BookFragment.newInstance(token)
            // Tracking the new fragment here is what lets hideFragments hide it when another tab
            // is chosen; the ones already added are hidden now.
            fragments.add(this.bookFragment!!)
            fts.add(R.id.fragmentContainer, bookFragment!!)
            hideFragments(fts, bookFragment!!)
        } else {
            // On later selections nothing is added; the other tracked fragments are hidden and
            // this one is shown in the same transaction, so the swap applies together.
            hideFragments(fts, bookFragment!!)
            fts.show(bookFragment!!)
        }
        // commit schedules the transaction rather than running it immediately.
        fts.commit()
    }

    override fun onTabHot() {
        var fts = supportFragmentManager.beginTransaction()
        if (hotFragment == null) {
            hotFragment = HotFragment.newInstance(token)
            fragments.add(this.hotFragment!!)
            fts.add(R.id.fragmentContainer, hotFragment!!)
            hideFragments(fts, hotFragment!!)
        } else {
            hideFragments(fts, hotFragment!!)
            fts.show(hotFragment!!)
        }
        fts.commit()
    }

    override fun onTabMy() {
        var fts = supportFragmentManager.beginTransaction()
        if (myTopicFragment == null) {
            lx("onTabHot1")
            myTopicFragment = MyTopicFragment.newInstance(token)
            fragments.add(this.myTopicFragment!!)
            fts.add(R.id.fragmentContainer, myTopicFragment!!)
            hideFragments(fts, myTopicFragment!!)
        } else {
            lx("onTabHot2")
            hideFragments(fts, this.myTopicFragment!!)
            fts.show(myTopicFragment!!)
        }
        fts.commit()

    }

    override fun onTabFavor() {

        var fts = supportFragmentManager.beginTransaction()
        if (favoriteFragment == null) {
            lx("onTabHot1")
            favoriteFragment = FavoriteFragment.newInstance(token)
            fragments.add(this.favoriteFragment!!)
            fts.add(R.id.fragmentContainer, favoriteFragment!!)
            hideFragments(fts, favoriteFragment!!)
        } else {
            lx("onTabHot2")
            hideFragments(fts, this.favoriteFragment!!)
            fts.show(favoriteFragment!!)
        }
        fts.commit()

    }

    /**
     * Example: with hot and book tracked and book chosen, only hot gets a hide call. When the list
     * is empty, the method returns without touching the transaction.
     */
    fun hideFragments(transction: FragmentTransaction, fragment: Fragment) {
        if (fragments == null || fragments.isEmpty()) {
            return
        }

        for (item in fragments) {
            if (item != fragment) {
                transction.hide(item)
            }
        }


    }


    /**
     * Unregistering stops EventBus from holding this activity and from delivering events to it
     * after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
