/*
 * Shows one prescription from a staged diagnosis as a row. The two TextViews are found once at
 * construction, and setPres copies the item's name and tag into them on each bind.
 */
package econnection.patient.xk.main.viewHolder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import econnection.patient.xk.R
import econnection.patient.xk.bean.PrescriptionBean

/**
 * 分期诊断中的处方
 */
class StagePresViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvPresName = itemView.findViewById<TextView>(R.id.tvPresName)
    private val tvPresTag  = itemView.findViewById<TextView>(R.id.tvPresTag)


    fun setPres(data: PrescriptionBean.PrescriptionListBean.ListBeanX.ListBean){
        tvPresName.text=data.name
        tvPresTag.text = data.tag
    }
}
