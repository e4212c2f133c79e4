/*
 * A RecyclerView adapter that shows a list of Category items, with each row showing the name and
 * hiding the description view when the description is empty. Tapping a row reports it to listener,
 * removes it from the list and redraws everything. listener is lateinit, so it must be assigned
 * before any row can be tapped.
 */
package com.garnorel.cateselectpopup

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import econnection.patient.bbs.bean.Category
import econnection.patient.xk.R

class FavCateAdapter(val context: Context) :RecyclerView.Adapter<FavCateAdapter.ViewHolder>(){

    var categories = ArrayList<Category>()
    lateinit var listener:OnItemEditListener
    interface OnItemEditListener {
        fun onItemDel(category: Category)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_fav, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvCate.text = categories[position].name
        val desc = categories[position].desc
        // Only the visibility depends on desc; its text is never set here.
        if (desc == null || desc.isBlank()) {
            holder.tvDesc.visibility = View.GONE
        } else {
            holder.tvDesc.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            // The listener is called before removal, so it still sees the item in the list.
            // notifyDataSetChanged rebinds every row, so the positions captured in the listeners
            // are refreshed.
            listener.onItemDel(categories[position])
            // remove(object) drops the first element equal to it.
            categories.remove(categories[position])
            notifyDataSetChanged()
        }
    }

    /**
     * Appends to any existing entries, so calling it twice duplicates every category.
     */
    fun initCategoris(cates : List<Category>){
        categories.addAll(cates)
        notifyDataSetChanged()
    }

    fun addCategoty(category: Category){
        categories.add(category)
        notifyDataSetChanged()
    }

    fun removeCategory(category: Category){
        categories.remove(category)
        notifyDataSetChanged()
    }

    fun append(category: Category){
        categories.add(category)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView){
        /**
         * If item_fav lacks either id, findViewById returns null and the cast throws when the
         * holder is created.
         */
        val tvCate =  itemView.findViewById(R.id.tvCate) as TextView
        val tvDesc =  itemView.findViewById(R.id.tvDesc) as TextView
    }
}
