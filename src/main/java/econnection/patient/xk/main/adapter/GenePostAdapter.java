/*
 * Shows each sample type of a gene test as a three-text row through NormalAdapter's in-order
 * binding.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.GeneMessageBean;

import java.util.List;

/**
 * Sample types of the ordered gene test: name, amount and explanation, one row each.
 */
public class GenePostAdapter extends NormalAdapter {

    public GenePostAdapter(Context context, List<GeneMessageBean.GeneObjBean.SampleTypeListBean> dataList) {
        // The first three children of item_gene_post must be TextViews, taking the name, amount
        // and explanation in that order.
        super(context, dataList, R.layout.item_gene_post);
    }

    @Override
    protected String[] getTexts(Object item) {
        GeneMessageBean.GeneObjBean.SampleTypeListBean bean = (GeneMessageBean.GeneObjBean.SampleTypeListBean) item;
        // The amount is shown as the bean returns it, with no unit or formatting added here.
        return new String[]{bean.getName(), bean.getAmount(), bean.getExplain()};
    }
}
