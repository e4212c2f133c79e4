package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.RemindGeneBean;

import java.util.List;

/**
 * Key/value rows of a gene test result reminder.
 */
public class GeneResultListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<RemindGeneBean.ResultBean> mDataList;

    public GeneResultListAdapter(Context context, List<RemindGeneBean.ResultBean> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A reminder without results may carry no list at all.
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
            convertView = mInflater.inflate(R.layout.item_gene_result_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.keyTv.setText(mDataList.get(position).getKey());
        holder.valueTv.setText(mDataList.get(position).getValue());
        return convertView;
    }

    private class ViewHolder {
        TextView keyTv;
        TextView valueTv;

        ViewHolder(View view) {
            keyTv = (TextView) view.findViewById(R.id.item_gene_result_key_tv);
            valueTv = (TextView) view.findViewById(R.id.item_gene_result_value_tv);
        }
    }
}
