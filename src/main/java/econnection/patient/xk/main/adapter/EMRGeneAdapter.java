/*
 * Draws each gene test order as a two-text row through NormalAdapter, which fills the row layout's
 * TextViews in order.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.EMRGeneBean;

import java.util.List;

/**
 * Gene test orders in the medical record: the test name and its time, one row each.
 */
public class EMRGeneAdapter extends NormalAdapter {

    public EMRGeneAdapter(Context context, List<EMRGeneBean.ListBean> dataList) {
        super(context, dataList, R.layout.item_emr_gene);
    }

    @Override
    protected String[] getTexts(Object item) {
        EMRGeneBean.ListBean bean = (EMRGeneBean.ListBean) item;
        // Index 0 goes to the layout's first child and index 1 to its second, so item_emr_gene
        // needs two TextViews in that order.
        return new String[]{bean.getName(), bean.getTime()};
    }
}
