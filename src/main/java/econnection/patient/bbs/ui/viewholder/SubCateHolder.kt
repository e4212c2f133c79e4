/*
 * Plain holder, not a RecyclerView.ViewHolder, that caches the tvSubCate text view and writes a
 * Category's name into it.
 */
package econnection.patient.bbs.ui.viewholder

import android.view.View
import android.widget.TextView

import econnection.patient.bbs.bean.Category
import econnection.patient.xk.R

class SubCateHolder(val itemView: View) {
    val tvCate = itemView.findViewById<TextView>(R.id.tvSubCate)

fun setData(subCatesBean: Category) {
    tvCate.text = subCatesBean.name
}

}
