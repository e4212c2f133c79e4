/*
 * Binds a clinical trial item to a list row, showing its topic, drug and phase in three TextViews
 * that are found once when the holder is created.
 */
package econnection.patient.xk.main.viewHolder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import econnection.patient.xk.R
import econnection.patient.xk.bean.TrialAck

class TrialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * These views are public, so an adapter can style or read them directly as well as calling
     * setTrial.
     */
    val tvTitle = itemView.findViewById<TextView>(R.id.item_clinic_name_tv)
    val tvDrug = itemView.findViewById<TextView>(R.id.item_clinic_drug_tv)
    val tvPhase = itemView.findViewById<TextView>(R.id.item_clinic_phase_tv)

    fun setTrial(trial:TrialAck.Trial) {
        tvTitle.text = trial.topic
        tvDrug.text = trial.drug
        tvPhase.text = trial.phase
    }
}
