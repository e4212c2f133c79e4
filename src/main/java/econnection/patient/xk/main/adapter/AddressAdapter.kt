/*
 * Shows a list of user addresses in a RecyclerView and reports checkbox changes and edit taps to a
 * listener. updateAddressList replaces the whole list. On every bind, selectMode decides whether
 * checkboxes show and whether their changes are reported.
 */
package econnection.patient.xk.main.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import econnection.patient.xk.R
import econnection.patient.xk.bean.UserAddrAck
import econnection.patient.xk.main.viewHolder.AddressViewHolder

class AddressAdapter(val context: Context) : RecyclerView.Adapter<AddressViewHolder>() {

    /**
     * Read only at bind time, so a change shows only after rows rebind, for example after
     * notifyDataSetChanged.
     */
    var selectMode: Boolean = false
    private val addrList: ArrayList<UserAddrAck.InfoBean.UserAddr> = ArrayList()
    /**
     * Must be assigned before an edit tap, or before a checkbox change in select mode, or lateinit
     * access throws.
     */
    lateinit var mListener: OnAddressChangedListener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false)
        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int {
        return addrList.size
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        if (selectMode) {
            holder.cbAddr.visibility = View.VISIBLE
        } else {
            holder.cbAddr.visibility = View.GONE
        }
        val addr = addrList[position]
        holder.setAddr(addr)
        // Set on every bind so that a recycled checkbox reports the address now in its row.
        // Changes made outside select mode are ignored.
        holder.cbAddr.setOnCheckedChangeListener { buttonView, isChecked ->
            if (selectMode) {
                mListener.onAddressSelected(isChecked, addr, position)
            }
        }
        holder.ivEdit.setOnClickListener {
            mListener.onAddressEdit(addr, position)
        }
    }

    fun updateAddressList(addrs: List<UserAddrAck.InfoBean.UserAddr>?) {
        addrList.clear()
        // A null list throws here, and an empty list just clears the rows.
        addrList.addAll(addrs!!)
        notifyDataSetChanged()
    }

    interface OnAddressChangedListener {
        fun onAddressSelected(isCheck: Boolean, addr: UserAddrAck.InfoBean.UserAddr, position: Int)
        fun onAddressEdit(addr: UserAddrAck.InfoBean.UserAddr, position: Int)
    }
}
