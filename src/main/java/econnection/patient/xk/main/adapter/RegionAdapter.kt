/*
 * Lists regions in a RecyclerView and reports a tapped region to a listener, together with the
 * selection string passed in the last updateRegions call. updateRegions is the only place that
 * sets that string, so it must run before any tap.
 */
package econnection.patient.xk.main.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import econnection.patient.xk.R
import econnection.patient.xk.bean.Region
import econnection.patient.xk.main.viewHolder.RegionViewholder

class RegionAdapter(val context: Context) : RecyclerView.Adapter<RegionViewholder>() {

    private val regions = ArrayList<Region>()
    /**
     * Must be assigned before the first tap.
     */
    lateinit var mListener: OnRegionSelectListener
    lateinit var currentSelection: String
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_region, parent, false)
        return RegionViewholder(view)
    }

    override fun getItemCount(): Int {
        return regions.size
    }

    override fun onBindViewHolder(holder: RegionViewholder, position: Int) {
        val region = regions[position]
        holder.setRegion(region)
        holder.itemView.setOnClickListener {
            // currentSelection is read when the row is tapped, not when it is bound, so an older
            // row still reports the latest selection.
            mListener.onRegionSelected(region, currentSelection)
        }
    }

    fun updateRegions(data: List<Region>, selection: String) {
        currentSelection = selection
        regions.clear()
        regions.addAll( data)
        notifyDataSetChanged()
    }

    interface OnRegionSelectListener {
        fun onRegionSelected(region: Region, selection: String)
    }
}
