/*
 * Lists categories in a RecyclerView. An edit mode shows a delete button on every row, and a
 * listener receives the category of any tapped row. The list starts empty. setCategoris swaps in
 * the caller's list, update appends a category whose id is new, and setEditMode toggles the
 * buttons, with the last two redrawing all rows.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import econnection.patient.bbs.bean.Category
import econnection.patient.xk.R

class BookingCategoryAdapter(val context: Context, val isFavorite: Boolean = false) : RecyclerView.Adapter<BookingCategoryAdapter.ViewHolder>() {

    private var isEdit = false
    var categories:ArrayList<Category>
    lateinit var listener:OnItemEditListener

    init {
        categories = arrayListOf()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_fav_category, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int = categories.size

    /**
     * Type 1 marks a favourite row: either the adapter is in favourite mode or is_fav equals 1.
     * Both types inflate the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        if (isFavorite)return 1
        if (categories[position].is_fav == 1) return 1
        return 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvCate.text = categories[position].name
        if (isEdit)
            holder.btnDel.visibility = View.VISIBLE
        else
            holder.btnDel.visibility = View.GONE

        // listener is lateinit, so it must be assigned before any row is tapped.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                listener.onItemDel(categories[position])
            }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCate =  itemView.findViewById(R.id.tvCate) as TextView
        val tvDesc = itemView.findViewById(R.id.tvDesc) as TextView
        val btnDel = itemView.findViewById(R.id.btnDel) as ImageView
    }

    fun setCategoris(cates: ArrayList<Category>){
        categories = cates
    }

    interface OnItemEditListener{
        fun onItemDel(category: Category)
    }

    fun update(newCate: Category){
        // Ids decide duplicates. With ids 3 and 5 listed, adding 5 changes nothing, while adding 7
        // appends it and redraws every row.
        val ret = categories.any(predicate = { it.id == newCate.id })
        if (!ret){
            categories.add(newCate)
            notifyDataSetChanged()
        }

    }

    fun setEditMode(edit:Boolean){
        isEdit = edit
        notifyDataSetChanged()
    }
}
