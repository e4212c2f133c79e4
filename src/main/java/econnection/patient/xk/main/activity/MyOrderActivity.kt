/*
 * Shows the user's orders in a tabbed pager, fetched once in onCreate with the token cached under
 * "user". The tab strip stays hidden until a reply with success 1 and non-null data arrives. Only
 * then is the pager given an adapter built from the whole reply, and the tabs are bound to it. The
 * activity registers with the default EventBus in onCreate and unregisters in onDestroy, so its
 * DrugOrderEvent subscriber is reachable only between those two calls.
 */
package econnection.patient.xk.main.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView
import econnection.patient.bbs.common.gson
import econnection.patient.bbs.common.requestBody
import econnection.patient.xk.R
import econnection.patient.xk.bean.OrderListAck
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.eventbus.DrugOrderEvent
import econnection.patient.xk.main.adapter.MyOrderPagerAadpter
import econnection.patient.xk.network.LeanMall
import econnection.patient.xk.utils.ACache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyOrderActivity : AppCompatActivity() {
    lateinit var mCache: ACache
    lateinit var token: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order)
        EventBus.getDefault().register(this)
        mCache = ACache.get(this)
        token = mCache.getAsString("user")
        var tab = findViewById<TabLayout>(R.id.tabs)
        // Hidden first so that no empty tab strip shows while the request runs, or if the reply is
        // rejected.
        tab.visibility = View.GONE
        getMyOrders()
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }

    @SuppressLint("CheckResult")
    private fun getMyOrders() {
        var bean = TokenBean(token);
        Log.i("xk", gson(bean))
        // The request runs on a new thread. onErrorReturnItem turns any error into a blank
        // OrderListAck, so the subscriber always gets an item and the success/data check decides
        // whether anything is shown.
        LeanMall.getService().getMyOrderList(requestBody(bean))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(OrderListAck())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    Log.i("xk", "MyOrders>>> ${gson(it)}")
                    if (it.success == 1 && it.data != null) {
                        // The adapter receives the whole reply rather than just its data list.
                        var adapter = MyOrderPagerAadpter(supportFragmentManager, it)
                        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
                        findViewById<TabLayout>(R.id.tabs).visibility = View.VISIBLE
                        // setupWithViewPager creates tabs from the adapter that the pager now
                        // holds, so it comes after the adapter is set.
                        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById(R.id.viewPager))
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; a destroyed activity left registered would
        // still be held by the bus.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderEvent(orderEvent: DrugOrderEvent) {

    }


}
