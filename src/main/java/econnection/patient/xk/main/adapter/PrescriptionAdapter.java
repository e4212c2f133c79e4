/*
 * Shows one tag name per row through NormalAdapter, choosing the getter by the runtime type of
 * each entry.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;

import econnection.patient.xk.bean.PrescriptionBean;

import java.util.List;

/**
 * One row per prescription group, showing its tag name. The callers hand over either the
 * prescription groups (PrescriptionListBean) or the stages inside one group (ListBeanX); both
 * carry a tag name, so the list is taken as List<?> and each entry is read by its type.
 */
public class PrescriptionAdapter extends NormalAdapter {

    public PrescriptionAdapter(Context context, List<?> dataList) {
        super(context, dataList);
    }

    @Override
    protected String[] getTexts(Object item) {
        // instanceof is false for null, so a null entry falls through to the blank row.
        if (item instanceof PrescriptionBean.PrescriptionListBean) {
            return new String[]{((PrescriptionBean.PrescriptionListBean) item).getTagName()};
        } else if (item instanceof PrescriptionBean.PrescriptionListBean.ListBeanX) {
            return new String[]{((PrescriptionBean.PrescriptionListBean.ListBeanX) item).getTagName()};
        }
        // Any other entry type gives a blank row instead of throwing.
        return new String[]{""};
    }
}
