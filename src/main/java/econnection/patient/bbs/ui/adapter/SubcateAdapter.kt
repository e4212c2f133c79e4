/*
 * Supplies rows for a list of Category items and highlights at most one selected row. Each row is
 * inflated once and then reused through a SubCateHolder kept in the view's tag. setData replaces
 * the list and select moves the highlight. Both call notifyDataSetChanged, so getView runs again
 * and repaints every visible row.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import econnection.patient.bbs.bean.Category
import econnection.patient.bbs.ui.viewholder.SubCateHolder
import econnection.patient.xk.R

/**
 * 二级导航Adapter
 */
class SubcateAdapter(val context: Context, var subCates: List<Category>) :
        BaseAdapter() {

    /**
     * This is the selected position. The initial -1 matches no row, so nothing is highlighted
     * until select is called.
     */
    var index = -1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: SubCateHolder
        // A view is inflated and given a holder only when no recycled view is offered. A recycled
        // view is cast back to the SubCateHolder stored in its tag here.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_subcate, parent, false)
            holder = SubCateHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as SubCateHolder
        }

        // Only the row whose position equals the selected index gets the highlight colours; the
        // others get the layout's own, so a recycled row never keeps an old highlight.
        if (index == position) {
            holder.tvCate.setBackgroundColor(Color.parseColor("#59B4A3"))
            holder.tvCate.setTextColor(Color.parseColor("#F8F8F8"))
        } else {
            holder.tvCate.setBackgroundColor(Color.TRANSPARENT)
            holder.tvCate.setTextColor(Color.parseColor("#333333"))
        }

        holder.setData(subCates[position])
        return view
    }

    override fun getItem(position: Int): Any {
        return subCates[position]
    }

    override fun getCount(): Int {
        return subCates.size
    }

    fun setData(cates: List<Category>) {
        subCates = cates
        notifyDataSetChanged()
    }

    fun select(index: Int) {
        this.index = index
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
