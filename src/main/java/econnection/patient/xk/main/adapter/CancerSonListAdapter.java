/*
 * Shows each sub-cancer entry as a single text row through NormalAdapter's default row layout,
 * whose first TextView gets the name.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;

import econnection.patient.xk.bean.PrescriptionBean;

import java.util.List;

/**
 * Sub-cancer names returned by the prescription search, one row each. Tapping a row (handled by
 * the screen) opens that cancer's prescriptions.
 */
public class CancerSonListAdapter extends NormalAdapter {

    public CancerSonListAdapter(Context context, List<PrescriptionBean.SonListBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected String[] getTexts(Object item) {
        // The cast assumes every entry is a SonListBean; any other type in the list throws
        // ClassCastException when its row is drawn.
        return new String[]{((PrescriptionBean.SonListBean) item).getName()};
    }
}
