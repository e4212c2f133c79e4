/*
 * Shows the drugs of a saved prescription in a list, with name, route, dosage with unit, time and
 * remarks. The interval flag is fixed when the adapter is built. When it is false, each row shows
 * its interval row and text. When it is true, the interval row is left as the layout or an earlier
 * bind set it. Rows are recycled through a PrescriptionSaveHolder kept as the view tag.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PrescriptionEventBean;
import econnection.patient.xk.main.viewHolder.PrescriptionSaveHolder;

import java.util.List;

public class PrescriptionSaveAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<PrescriptionEventBean.ListBean> mDataList;
    /**
     * Passed in the constructor, which replaces this default. Because !mInterval unboxes it, a
     * null passed there throws when a row is bound.
     */
    private Boolean mInterval= false;

    public PrescriptionSaveAdapter(Context context, List<PrescriptionEventBean.ListBean> dataList,Boolean interval) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mInterval = interval;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PrescriptionSaveHolder holder;

        // A new row is inflated only when there is nothing to recycle. Otherwise the holder comes
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_prescription_save, parent, false);
            holder = new PrescriptionSaveHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PrescriptionSaveHolder) convertView.getTag();
        }

        holder.nameTv.setText(mDataList.get(position).getName());
        holder.routeTv.setText(mDataList.get(position).getRoute());
        // Dosage and unit are joined with a space, so 2 and mg show as "2 mg".
        holder.resultTv.setText(mDataList.get(position).getTrueDosage() + " " + mDataList.get(position).getUnit2());
        holder.timeTv.setText(mDataList.get(position).getTime());
        // With interval false, every row makes the interval row visible and writes its interval.
        if(!mInterval){
            holder.intervalRel.setVisibility(View.VISIBLE);
            holder.intervalTv.setText(mDataList.get(position).getInterval());

        }
        // remark1 is written as it comes, and a null shows as empty text.
        holder.remark1Tv.setText(mDataList.get(position).getRemark1());
        // remark2 is written only when it is non-null and non-empty. Otherwise remark2Tv is
        // cleared, so a recycled row drops the previous drug's remark.
        if (mDataList.get(position).getRemark2() != null && !mDataList.get(position).getRemark2().equals(""))
            holder.remark2Tv.setText(mDataList.get(position).getRemark2());
        else
            holder.remark2Tv.setText("");


        return convertView;
    }
}
