/*
 * Lists clinical trial entries by title in NormalAdapter's default single-text row.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;

import econnection.patient.xk.bean.ClinicItemBean;

import java.util.List;

/**
 * Clinical trial list: one title per row. Tapping a row (handled by the screen) opens the trial's
 * url.
 */
public class MessageAdapter extends NormalAdapter {

    public MessageAdapter(Context context, List<ClinicItemBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected String[] getTexts(Object item) {
        // Only the title is drawn; the rest of the bean stays available to the tap handler through
        // getItem(position).
        return new String[]{((ClinicItemBean) item).getTitle()};
    }
}
