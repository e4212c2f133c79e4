/*
 * Lists categories and marks those whose ids appear in favIds. onBindViewHolder fills the name and
 * description, picks a highlighted or bordered background, and installs a click handler. That
 * handler highlights the row and passes its category to listener, which must be assigned before
 * the first click.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import econnection.patient.bbs.bean.Category
import econnection.patient.xk.R

/**
 *  关注话题的适配器
 */
class AddCategoryAdapter(val context: Context, private val categories: List<Category>?, var favIds: List<String>) :
        RecyclerView.Adapter<AddCategoryAdapter.ViewHolder>() {


    /**
     * Being lateinit, a click before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var listener: OnItemClickListener

    fun getCategories(): List<Category>? {
        return categories
    }

    interface OnItemClickListener {
        fun onClick(category: Category)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCate = itemView.findViewById<TextView>(R.id.tvCate)
        val tvDesc = itemView.findViewById<TextView>(R.id.tvDesc)
        val container = itemView.findViewById<RelativeLayout>(R.id.categoryContainer)

        fun setCategory(category: Category) {
            tvCate.text = category.name
            tvDesc.text = category.desc
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_more_category, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder and its !! are reached only when a list
        // exists.
        if (categories != null)
            return categories.size
        else
            return 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvCate.text = categories!![position].name
        // Rows are recycled, so visibility is set in both branches; otherwise a reused row could
        // keep GONE from an earlier blank description.
        if (categories[position].desc.isNullOrBlank()) {
            holder.tvDesc.visibility = View.GONE
        } else {
            holder.tvDesc.visibility = View.VISIBLE
            holder.tvDesc.text = categories[position].desc
        }

        // Each bind gets its own isFav captured by the click lambda. A row whose id is in favIds
        // starts true and never fires the listener. An unmarked row fires it on the first click
        // only, until it is bound again.
        var isFav = false
        if (favIds.isNotEmpty()) {
            if (favIds.contains(categories.get(position).id)) {
                isFav = true
                holder.container.setBackgroundResource(R.drawable.bg_clicked)
            } else {
                isFav = false
                holder.container.setBackgroundResource(R.drawable.border_add_favor)
            }
        } else {
            holder.container.setBackgroundResource(R.drawable.border_add_favor)
        }

        holder.itemView.setOnClickListener {

            if (isFav == false) {
                holder.container.setBackgroundResource(R.drawable.bg_clicked)
                listener.onClick(categories.get(position))
                isFav = true
            }
        }
    }
}
