/*
 * Reuses DiseaseStageDetailAdapter unchanged: same rows and same binding, under a separate type
 * name for the result screen.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;

import econnection.patient.xk.bean.DiseaseStageDetailBean;

import java.util.List;

/**
 * Key/value rows of a stage result: the chosen TMN items, or the stage and metastasis results,
 * shown as the stage detail shows them.
 */
public class DiseaseStageResultAdapter extends DiseaseStageDetailAdapter {

    /**
     * Passes the list straight to the parent constructor; nothing else is set up here.
     */
    public DiseaseStageResultAdapter(Context context, List<DiseaseStageDetailBean> dataList) {
        super(context, dataList);
    }
}
