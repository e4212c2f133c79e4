package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.DiseaseStageDetailBean;

import java.util.List;

/**
 * Key/value rows of a stage result: the chosen TMN items, or the stage and metastasis results. A
 * row with an empty key shows only its value.
 */
public class DiseaseStageResultAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<DiseaseStageDetailBean> mDataList;

    public DiseaseStageResultAdapter(Context context, List<DiseaseStageDetailBean> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_disease_stage_result, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiseaseStageDetailBean bean = mDataList.get(position);
        // Visibility is set both ways, so a recycled row never keeps a hidden key.
        if (bean.getKey() == null || bean.getKey().equals("")) {
            holder.keyTv.setVisibility(View.GONE);
        } else {
            holder.keyTv.setVisibility(View.VISIBLE);
            holder.keyTv.setText(bean.getKey());
        }
        holder.valueTv.setText(bean.getValue());
        return convertView;
    }

    private class ViewHolder {
        TextView keyTv;
        TextView valueTv;

        ViewHolder(View view) {
            keyTv = (TextView) view.findViewById(R.id.item_stage_result_key_tv);
            valueTv = (TextView) view.findViewById(R.id.item_stage_result_value_tv);
        }
    }
}
