@file:JvmName("SectionsPagerAdapterKt")

package econnection.patient.xk.main.activity.ui.main

/**
 * Titles of the order tabs.
 */
internal val TAB_TITLES = arrayOf(
    "全部订单",
    "待付款",
    "待收货",
    "已完成"
)
