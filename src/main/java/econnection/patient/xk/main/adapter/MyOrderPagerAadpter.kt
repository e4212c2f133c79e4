/*
 * Supplies the four order tabs to a pager. Each position from 0 to 3 becomes an OrderFragment
 * built from the same ack and titled from TAB_TITLES.
 */
package econnection.patient.xk.main.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import econnection.patient.xk.bean.OrderListAck
import econnection.patient.xk.main.fragment.OrderFragment

class MyOrderPagerAadpter(fragmentManager: FragmentManager,val ack:OrderListAck) :
    FragmentPagerAdapter(fragmentManager) {

    private val TAB_TITLES = arrayOf("全部订单", "待付款", "待收货", "已完成")
    override fun getItem(position: Int): Fragment {
        return OrderFragment.newInstance(position,ack)
    }

    /**
     * The count comes from the titles, so adding a title adds a page.
     */
    override fun getCount(): Int {
        return TAB_TITLES.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return TAB_TITLES[position]
    }
}
