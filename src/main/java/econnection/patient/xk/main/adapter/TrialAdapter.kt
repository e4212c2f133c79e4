/*
 * Lists clinical trials and opens a trial's url in a page activity when its row is tapped.
 * setTrials replaces the rows and redraws them all. Each row is inflated from item_trial and
 * filled by the holder's setTrial.
 */
package econnection.patient.xk.main.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import econnection.patient.xk.R
import econnection.patient.xk.bean.TrialAck
import econnection.patient.xk.main.viewHolder.TrialViewHolder
import econnection.patient.xk.utils.ActivityUtil

class TrialAdapter(val context: Context): RecyclerView.Adapter<TrialViewHolder>() {
    /**
     * The list is public. Changing it directly does not call notifyDataSetChanged, unlike
     * setTrials, so the view can fall out of step with it.
     */
    val trials = ArrayList<TrialAck.Trial>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrialViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_trial, parent, false)
        return TrialViewHolder(view)
    }

    override fun getItemCount(): Int {
        return trials.size
    }

    override fun onBindViewHolder(holder: TrialViewHolder, position: Int) {
        val trial = trials[position]
        holder.setTrial(trial)
        // The listener is set again on every bind because holders are recycled. The url is read
        // from trials only when the row is tapped.
        holder.itemView.setOnClickListener {
            val url = trials[position].url
            ActivityUtil.openUrlActivity(context, url, "临床研究信息")
        }
    }

    fun setTrials(list: List<TrialAck.Trial>) {
        trials.clear()
        trials.addAll(list)
        notifyDataSetChanged()
    }
}
