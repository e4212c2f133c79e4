/*
 * Shows the user's alerts as a paged RecyclerView list and loads the next page when scrolling
 * stops on the last row. getAlert fetches one page with the cached token. Page 1 replaces the
 * list, later pages append to it, and each non-empty page posts an UpdateAlertEvent with count 0.
 * A reply with no alert list sets noMore, which blocks further paging. onRestart resets page and
 * noMore and reloads from page 1.
 */
package econnection.patient.bbs.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import econnection.patient.bbs.api.getAlertList
import econnection.patient.bbs.bean.AlertListAck
import econnection.patient.bbs.message.UpdateAlertEvent
import econnection.patient.bbs.ui.adapter.AlertAdapter
import econnection.patient.bbs.widget.TitleBar
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_alert_message.*
import org.greenrobot.eventbus.EventBus

class AlertMessageActivity : AppCompatActivity(), TitleBar.PostBarClickListener {
    /**
     * Page of the latest request; starts at 1 and is incremented by the scroll listener before
     * each further load.
     */
    private var page = 1
    /**
     * Set once a response carries no alert list, which stops further paging until the screen
     * reloads on its return.
     */
    private var noMore = false
    private lateinit var token: String
    private lateinit var adapter: AlertAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var mCache: ACache
    private lateinit var alerts: ArrayList<AlertListAck.DataBean.AlertBean>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert_message)
        initTitlebar()
        initData()
    }

    private fun initTitlebar() {
        alertTitle.setTitle("消息提示")
        alertTitle.hideButtons(true)
        alertTitle.setListener(this)
    }

    private fun initData() {
        mCache = ACache.get(this)
        token = mCache.getAsString("user")
        adapter = AlertAdapter(this)
        layoutManager = LinearLayoutManager(this)
        rvAlerts.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rvAlerts.layoutManager = layoutManager
        rvAlerts.adapter = adapter
        rvAlerts.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Last visible adapter position, refreshed on every scroll so the idle check sees the
            // final value.
            private var last = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                last = layoutManager.findLastVisibleItemPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // At idle, last + 1 equal to itemCount means the final row is showing: with 10
                    // items and last = 9, page goes from 1 to 2.
                    if (last + 1 == adapter.itemCount && !noMore){
                        page++
                        getAlert(page)
                    }
                }
            }
        })

        getAlert(page)
    }


    @SuppressLint("CheckResult")
    private fun getAlert(page: Int) {
        progressBar.visibility = View.VISIBLE
        getAlertList(token,page)
                .subscribe { ack ->
                    progressBar.visibility = View.GONE
                    if (ack.success == 1) {
                        if (ack.data?.alert == null){
                            noMore = true
                        }else {
                            if (page == 1){
                                // alerts is first created here, so a page-1 result must arrive
                                // before later pages can append to it.
                                alerts = ArrayList()
                            }
                            alerts.addAll(ack.data.alert)
                            // The adapter gets the list of every page loaded since the last page-1
                            // load.
                            adapter.alerts = alerts
                            // Resets the broadcast alert count to 0 once a page of alerts is
                            // shown.
                            EventBus.getDefault().post(UpdateAlertEvent.newMessage(0))
                        }
                    }else{
                        ToastUtil.showToast("获取消息提醒列表失败")
                    }
                }
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun onPost() {
        TODO("Not yet implemented")
    }

    override fun onEdit() {
        TODO("Not yet implemented")
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back to this screen resets paging, so the page-1 reply rebuilds alerts from
        // scratch.
        this.page=1
        noMore = false
        getAlert(page)
    }
}
