/*
 * Shows the user's drug orders in tabs. getMyOrders posts the token to LeanMall's order list and,
 * when the reply is usable, hands it to a SectionsPagerAdapter on the ViewPager and links the
 * TabLayout to that pager.
 */
package econnection.patient.xk.main.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity

import econnection.patient.bbs.common.requestBody
import econnection.patient.xk.R
import econnection.patient.xk.bean.OrderListAck
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.main.activity.ui.main.SectionsPagerAdapter
import econnection.patient.xk.network.LeanMall
import econnection.patient.xk.utils.ACache

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MyDrugOrderActivity : AppCompatActivity() {
    private lateinit var tabs: TabLayout
    /**
     * Must be assigned before getMyOrders runs, because reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var token: String
    lateinit var mCache: ACache

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_drug_order)
        tabs = findViewById(R.id.tabs)
    }

    private fun getMyOrders() {
        // 获取用户的药品订单
        var bean = TokenBean(token)
        // The request runs on a new thread, and any error is replaced by an empty OrderListAck, so
        // accept runs on the main thread instead of an error path.
        LeanMall.getService().getMyOrderList(requestBody(bean)).subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(OrderListAck())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<OrderListAck> {
                    override fun accept(ack: OrderListAck) {
                        // The pager and tabs are only set up when success is 1 and data is
                        // present; otherwise the view is left unchanged.
                        if(ack.success == 1 && ack.data != null){
                            val sectionsPagerAdapter = SectionsPagerAdapter(this@MyDrugOrderActivity, supportFragmentManager)
                            sectionsPagerAdapter.ack = ack
                            val viewPager: ViewPager = findViewById(R.id.viewPager)
                            viewPager.adapter = sectionsPagerAdapter
                            tabs.setupWithViewPager(findViewById(R.id.viewPager))
                        }
                    }
                })

    }
}
