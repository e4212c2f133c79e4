/*
 * Shows one province, city or district name in a region list row. setRegion writes the name only
 * when it is non-null.
 */
package econnection.patient.xk.main.viewHolder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import econnection.patient.xk.R
import econnection.patient.xk.bean.Region

/**
 * 省市区地址viewholder
 */
class RegionViewholder(itemView: View):RecyclerView.ViewHolder(itemView) {
    private val tvRegion = itemView.findViewById<TextView>(R.id.tvRegion)


    fun setRegion(region: Region){
        // A null name skips the write, so the TextView keeps whatever text it last held.
        if(region.region != null)tvRegion.text = region.region
    }
}
