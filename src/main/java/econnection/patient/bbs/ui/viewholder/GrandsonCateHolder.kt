/*
 * RecyclerView holder that finds the tvCate text view once, when the holder is created, and writes
 * the name of a nested SubCatesBean entry into it on every bind.
 */
package econnection.patient.bbs.ui.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import econnection.patient.bbs.bean.CategoryStructAck
import econnection.patient.xk.R

class GrandsonCateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvCate = itemView.findViewById<TextView>(R.id.tvCate)

    fun setData(subCatesBeanX: CategoryStructAck.DataBean.CategoriesBean.SubCatesBeanX.SubCatesBean) {
        tvCate.text = subCatesBeanX.name
    }
}
