/*
 * Binds one shipping address from UserAddrAck into a RecyclerView row. Views are looked up once
 * when the holder is built, and setAddr fills in the name, the phone and a single address line.
 */
package econnection.patient.xk.main.viewHolder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import econnection.patient.xk.R
import econnection.patient.xk.bean.UserAddrAck

/**
 * 用户收货地址viewHolder
 */
class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Left public, like ivEdit, so the adapter can attach check and edit handling. The !! makes
     * construction fail at once if the layout lacks one of these ids.
     */
    val cbAddr = itemView.findViewById<CheckBox>(R.id.cbCheck)!!
    private val tvName = itemView.findViewById<TextView>(R.id.tvName)!!
    private val tvPhone = itemView.findViewById<TextView>(R.id.tvPhone)!!
    private val tvAddr = itemView.findViewById<TextView>(R.id.tvAddr)!!
    val ivEdit = itemView.findViewById<ImageView>(R.id.ivEdit)!!

    fun setAddr(addr: UserAddrAck.InfoBean.UserAddr) {
        tvName.text = addr.consignee
        tvPhone.text = addr.mobile
        // Joins province, city, district, street and detail address with no separator, so regions
        // A, B, C, D plus "No. 5" show as "ABCDNo. 5".
        tvAddr.text = addr.province.region + addr.city.region + addr.district.region + addr.street.region + addr.address
    }
}
