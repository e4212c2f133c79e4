/*
 * Shows a list of prescription entries in a RecyclerView. setList replaces the adapter's own copy
 * of the entries and redraws them. Each row is inflated from item_stage_pres and filled by handing
 * its entry to the holder's setPres.
 */
package econnection.patient.xk.main.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import econnection.patient.xk.R
import econnection.patient.xk.bean.PrescriptionBean
import econnection.patient.xk.main.viewHolder.StagePresViewHolder

class StagePresAdapter(val context: Context): RecyclerView.Adapter<StagePresViewHolder>() {
    /**
     * The adapter keeps its own list, so later edits to the caller's list are not shown until
     * setList is called again.
     */
    private val list = ArrayList<PrescriptionBean.PrescriptionListBean.ListBeanX.ListBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StagePresViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_stage_pres, parent, false)
        return StagePresViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: StagePresViewHolder, position: Int) {
        val pres = list[position]
        holder.setPres(pres)
    }

    /**
     * The list is cleared before adding, so repeated calls replace the rows rather than append to
     * them. notifyDataSetChanged redraws every row because no per-item change is worked out.
     */
    fun setList(list: List<PrescriptionBean.PrescriptionListBean.ListBeanX.ListBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
}
