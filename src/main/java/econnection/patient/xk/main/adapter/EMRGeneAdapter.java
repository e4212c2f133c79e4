package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.EMRGeneBean;

import java.util.List;

/**
 * Gene test orders in the medical record: the test name and its time, one row each.
 */
public class EMRGeneAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<EMRGeneBean.ListBean> mDataList;

    public EMRGeneAdapter(Context context, List<EMRGeneBean.ListBean> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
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
            convertView = mInflater.inflate(R.layout.item_emr_gene, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(mDataList.get(position).getName());
        holder.timeTv.setText(mDataList.get(position).getTime());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv;
        TextView timeTv;

        ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.item_emr_gene_name_tv);
            timeTv = (TextView) view.findViewById(R.id.item_emr_gene_time_tv);
        }
    }
}
