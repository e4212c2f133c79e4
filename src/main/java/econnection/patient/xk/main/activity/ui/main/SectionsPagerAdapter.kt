package econnection.patient.xk.main.activity.ui.main

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import econnection.patient.xk.bean.OrderListAck
import econnection.patient.xk.main.fragment.OrderFragment

/**
 * Titles of the order tabs.
 */
internal val TAB_TITLES = arrayOf(
    "全部订单",
    "待付款",
    "待收货",
    "已完成"
)

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(
    private val context: Context,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {
    /**
     * Must be assigned before the pager first asks for a page, or getItem throws.
     */
    lateinit var ack:OrderListAck
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return  OrderFragment.newInstance(position,ack)
    }

    /**
     * Position runs 0 to 3 and indexes TAB_TITLES directly.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return TAB_TITLES[position]
    }

    /**
     * Page count always follows the title list, one page per title.
     */
    override fun getCount(): Int {
        return TAB_TITLES.size
    }
}
