/*
 * Draws each side effect of a prescription as a name and level row, using NormalAdapter's in-order
 * text binding.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.ChemotherapyDetailBean;

import java.util.List;

/**
 * Side effects recorded for one prescription: the side effect's name and its level, one row each.
 */
public class EMRSideEffectAdapter extends NormalAdapter {

    public EMRSideEffectAdapter(Context context, List<ChemotherapyDetailBean.ListBean.SideEffectLevelBean> dataList) {
        // Borrows the gene order row layout, whose first two children take the name and the level.
        super(context, dataList, R.layout.item_emr_gene);
    }

    @Override
    protected String[] getTexts(Object item) {
        ChemotherapyDetailBean.ListBean.SideEffectLevelBean bean = (ChemotherapyDetailBean.ListBean.SideEffectLevelBean) item;
        // The level fills the second TextView; a null name or level leaves that TextView empty.
        return new String[]{bean.getName(), bean.getLevel()};
    }
}
