/*
 * Overrides only getTexts, which builds the two texts of each year row from the year's months and
 * their items.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;

import econnection.patient.xk.R;
import econnection.patient.xk.entity.AccessItemTime;
import econnection.patient.xk.entity.AccessMonth;
import econnection.patient.xk.entity.AccessYear;

import java.util.List;

/**
 * Follow-up calendar of the medical record: one row per year, listing under it each month that
 * has follow-up items, for example "3月  血常规、CT". The model only hands over years and months
 * that have items.
 */
public class AccessPostAdapter extends NormalAdapter {

    public AccessPostAdapter(Context context, List<AccessYear> dataList) {
        super(context, dataList, R.layout.item_access_post);
    }

    @Override
    protected String[] getTexts(Object item) {
        AccessYear year = (AccessYear) item;
        // Built in one pass, with a newline between months and 、 between items. Month 3 with [血常规,
        // CT] and month 5 with [MRI] give "3月  血常规、CT\n5月  MRI".
        StringBuilder months = new StringBuilder();
        // Null lists are skipped, so a year without months still gets its label and an empty
        // second text.
        if (year.monthList != null) {
            for (AccessMonth month : year.monthList) {
                if (months.length() > 0) {
                    months.append("\n");
                }
                months.append(month.month).append("月  ");
                if (month.itemList != null) {
                    for (int i = 0; i < month.itemList.size(); i++) {
                        AccessItemTime monthItem = month.itemList.get(i);
                        // The separator goes before every item except the first, so no trailing 、
                        // is left.
                        if (i > 0) {
                            months.append("、");
                        }
                        months.append(monthItem.getItem());
                    }
                }
            }
        }
        // The array holds the year label first and the month text second.
        return new String[]{year.year + "年", months.toString()};
    }
}
