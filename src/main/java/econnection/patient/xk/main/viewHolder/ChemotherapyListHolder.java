/*
 * Holds the letter header, content text and nested ListView of one grouped chemotherapy list row,
 * each found once by id so that the row and its own inner list can be filled directly.
 */
package econnection.patient.xk.main.viewHolder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import econnection.patient.xk.R;

/**
 * 化疗方案列表的ViewHolder
 */

public class ChemotherapyListHolder {
    public TextView alphabetTv;
    public TextView contentTv;
    public ListView ChemotherapyLv;

    public ChemotherapyListHolder(View convertView) {
        alphabetTv = (TextView) convertView.findViewById(R.id.item_chemotherapy_alphabet_tv);
        contentTv = (TextView) convertView.findViewById(R.id.item_chemotherapy_content_tv);
        ChemotherapyLv = (ListView) convertView.findViewById(R.id.item_chemotherapy_lv);
    }
}
