package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import econnection.patient.xk.R;

import java.util.List;

/**
 * Grid of gene names, one cell per name.
 */
public class GeneGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> mDataList;

    public GeneGridAdapter(Context context, List<String> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list comes from an intent extra and is null when the extra is missing.
        return mDataList == null ? 0 : mDataList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gene_grid, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.geneTv.setText(mDataList.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView geneTv;

        ViewHolder(View view) {
            geneTv = (TextView) view.findViewById(R.id.item_gene_grid_tv);
        }
    }
}
