/*
 * Shows prescription entries in a RecyclerView, one row per entry with its name and a remark line.
 * onCreateViewHolder inflates item_prescription, the ViewHolder binds its two TextViews through
 * ButterKnife, and onBindViewHolder fills them from the entry at the given position of the list
 * passed to the constructor.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PrescriptionBean;

import java.util.List;


public class PrescriptionViewAdapter extends RecyclerView.Adapter<PrescriptionViewAdapter.ViewHolder> {

    /**
     * Must be non-null, since getItemCount calls size() on it without a check.
     */
    private List<PrescriptionBean.PrescriptionListBean.ListBeanX.ListBean> mData;
    private Context mContext;


    public PrescriptionViewAdapter(List<PrescriptionBean.PrescriptionListBean.ListBeanX.ListBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_prescription, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemPrescriptionTv.setText(mData.get(position).getName());
        // Visibility is set on every bind, so a recycled holder always shows the remark line
        // whatever state it was left in.
        holder.itemPrescriptionRemarkTv.setVisibility(View.VISIBLE);
        // The remark gets a fixed 备注: (remark) prefix; a null remark shows as 备注:null through
        // string concatenation.
        holder.itemPrescriptionRemarkTv.setText("备注:" + mData.get(position).getRemark());

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_prescription_tv)
        TextView itemPrescriptionTv;
        @BindView(R.id.item_prescription_remark_tv)
        TextView itemPrescriptionRemarkTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
