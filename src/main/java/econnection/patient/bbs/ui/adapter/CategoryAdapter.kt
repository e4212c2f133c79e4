/*
 * Backs a list of top-level channel names, inflating item_top_category rows and reusing
 * convertView when one is offered. The selected row lives in index. select changes it and calls
 * notifyDataSetChanged, so every visible row is redrawn with the right colours. Assigning a new
 * cates list does not redraw anything; the caller has to call notifyDataSetChanged itself.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import econnection.patient.xk.R

/**
 * 一级导航Adapter: one row per top-level channel name; the selected row is highlighted.
 */
class CategoryAdapter(val context: Context, var cates: List<String>) : BaseAdapter() {

    /**
     * The highlighted row; starts at the first one.
     */
    var index = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_top_category, parent, false)
        val tvCate: TextView = view.findViewById(R.id.tvTopCate)
        tvCate.text = cates[position]
        // Both states are set every time, so a recycled row never keeps an old highlight.
        if (index == position) {
            tvCate.setBackgroundColor(Color.parseColor("#F8F8F8"))
            tvCate.setTextColor(Color.parseColor("#59B4A3"))
        } else {
            tvCate.setBackgroundColor(Color.TRANSPARENT)
            tvCate.setTextColor(Color.parseColor("#333333"))
        }
        return view
    }

    override fun getItem(position: Int): Any = cates[position]

    /**
     * The id is just the position, so it does not follow an item when cates is replaced or
     * reordered.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = cates.size

    /**
     * Moves the highlight to the given row.
     */
    fun select(index: Int) {
        // An index outside 0 until cates.size is kept as it is and leaves no row highlighted.
        this.index = index
        notifyDataSetChanged()
    }
}
