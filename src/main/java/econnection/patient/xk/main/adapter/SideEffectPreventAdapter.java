package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import econnection.patient.xk.R;

import java.util.List;

/**
 * RecyclerView adapter for the prevention measures of the selected side effect, one text per row.
 */
public class SideEffectPreventAdapter extends RecyclerView.Adapter<SideEffectPreventAdapter.ViewHolder> {

    private List<String> mData;
    private Context mContext;

    public SideEffectPreventAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_side_effect_prevent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemTv.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemTv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTv = (TextView) itemView.findViewById(R.id.item_side_effect_prevent_tv);
        }
    }
}
