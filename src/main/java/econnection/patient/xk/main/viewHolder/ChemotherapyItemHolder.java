/*
 * Holds the five text views of one chemotherapy plan row, found once by id in the row view so that
 * callers can fill them later without searching the view tree again.
 */
package econnection.patient.xk.main.viewHolder;

import android.view.View;
import android.widget.TextView;

import econnection.patient.xk.R;

/**
 * 化疗方案展示页面的ViewHolder
 */

public class ChemotherapyItemHolder {
    public TextView recipeTv;
    public TextView systemTv;
    public TextView alphabetTv;
    public TextView resultTv;
    public TextView timeTv;

    /**
     * Each field is set to null when the given view has no child with the matching id, because
     * findViewById returns null rather than throwing.
     */
    public ChemotherapyItemHolder(View convertView) {
        recipeTv = (TextView) convertView.findViewById(R.id.chemotherapy_efficacy_recipe_tv);
        systemTv = (TextView) convertView.findViewById(R.id.chemotherapy_efficacy_system_tv);
        alphabetTv = (TextView) convertView.findViewById(R.id.chemotherapy_alphabet_tv);
        resultTv = (TextView) convertView.findViewById(R.id.chemotherapy_efficacy_result_tv);
        timeTv = (TextView) convertView.findViewById(R.id.chemotherapy_time_tv);
    }
}
