/*
 * Binds a fixed list of third-level category entries, one item_grandson_cate row each, and leaves
 * filling each row to GrandsonCateHolder.setData. The list is a val and there is no update method,
 * so showing different entries needs a new adapter.
 */
package econnection.patient.bbs.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import econnection.patient.bbs.bean.CategoryStructAck
import econnection.patient.bbs.ui.viewholder.GrandsonCateHolder
import econnection.patient.xk.R

class GrandsonCateAdapter(val context: Context,
                          val subCates: List<CategoryStructAck.DataBean.CategoriesBean.SubCatesBeanX.SubCatesBean>
): RecyclerView.Adapter<GrandsonCateHolder>() {


    override fun getItemCount(): Int {
        return subCates.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GrandsonCateHolder {
        return GrandsonCateHolder(LayoutInflater.from(context).inflate(R.layout.item_grandson_cate, parent, false))
    }

    /**
     * Row content comes entirely from the holder, and this adapter adds no click handling.
     */
    override fun onBindViewHolder(holder: GrandsonCateHolder, position: Int) {
        holder.setData(subCates[position])
    }


}
