/*
 * Lists side effect names and keeps one selected index for all rows; each bind paints the selected
 * row in the highlight colour and the others in the plain colour. A tap moves that index, redraws
 * every row and passes the tapped entry's sec_item list to the listener set through
 * setDataSuccess, if any. The flag in that call lets the listener tell this callback apart from
 * its other data.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.SideEffectIndexBean;
import econnection.patient.xk.interfaces.IInternetDataListener;

import java.util.List;

/**
 * RecyclerView adapter for the side effect names. The first one starts selected, matching the
 * screen, which shows its treatment and prevention at start. Tapping a row selects it and hands
 * its sec_item list to the listener with flag GET_SIDE_EFFECT_SEC_LIST (2).
 */
public class SideEffectAdapter extends RecyclerView.Adapter<SideEffectAdapter.ViewHolder> {

    /**
     * The flag the listener receives with the sec_item list; it must match the value the screen
     * checks for.
     */
    private static final int GET_SIDE_EFFECT_SEC_LIST = 2;

    private List<SideEffectIndexBean.ResLisBean> mData;
    private Context mContext;
    private IInternetDataListener mListener;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted from the first
     * bind on.
     */
    private int mSelected = 0;

    public SideEffectAdapter(Context context, List<SideEffectIndexBean.ResLisBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Optional: until a listener is set, a tap only moves the highlight.
     */
    public void setDataSuccess(IInternetDataListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_side_effect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so the click handler below passes on this row's sec_item list.
        final SideEffectIndexBean.ResLisBean bean = mData.get(position);
        holder.nameTv.setText(bean.getName());
        // Both states are set on every bind, so a recycled holder never keeps an old highlight.
        if (position == mSelected) {
            holder.nameTv.setTextColor(Color.parseColor("#59B4A3"));
        } else {
            holder.nameTv.setTextColor(Color.parseColor("#333333"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the holder at tap time, so the highlight lands on the row's current
                // position.
                mSelected = holder.getAdapterPosition();
                // Rebinds every row, so the previous row loses the highlight and the tapped one
                // gains it.
                notifyDataSetChanged();
                if (mListener != null) {
                    // The selection index is already updated here, so whatever the listener does
                    // sees the new selection.
                    mListener.onDataSuccess(bean.getSec_item(), GET_SIDE_EFFECT_SEC_LIST);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.item_side_effect_name_tv);
        }
    }
}
