/*
 * Binds each stage to an inflated row and, on every bind, sets a click listener that captures that
 * stage's bean. The tap hands the stage's tag name and prescription list to
 * PrescriptionViewActivity as Intent extras, so the opened screen receives its own copy of the
 * data, not a reference into this adapter.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PrescriptionBean;
import econnection.patient.xk.main.activity.PrescriptionViewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * RecyclerView adapter for the stages of one prescription group: each row shows the stage's tag
 * name. Tapping a row opens PrescriptionViewActivity with the
 * tag name as "prescription_tag" and the stage's prescriptions as "prescription_list".
 */
public class PrescriptionListAdapter extends RecyclerView.Adapter<PrescriptionListAdapter.ViewHolder> {

    /**
     * Stored as given; null shows no rows.
     */
    private List<PrescriptionBean.PrescriptionListBean.ListBeanX> mData;
    private Context mContext;

    public PrescriptionListAdapter(Context context, List<PrescriptionBean.PrescriptionListBean.ListBeanX> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets the RecyclerView's layout
        // params while RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_prescription_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below captures this stage, not one bound to the same holder
        // later.
        final PrescriptionBean.PrescriptionListBean.ListBeanX bean = mData.get(position);
        holder.tagTv.setText(bean.getTagName());
        // Replaced on every bind, so a recycled row opens the stage it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrescriptionViewActivity.class);
                intent.putExtra("prescription_tag", bean.getTagName());
                // The cast holds only when the list object implements Serializable, as ArrayList
                // does.
                intent.putExtra("prescription_list", (Serializable) bean.getList());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tagTv;

        public ViewHolder(View itemView) {
            super(itemView);
            tagTv = (TextView) itemView.findViewById(R.id.item_prescription_list_tag_tv);
        }
    }
}
