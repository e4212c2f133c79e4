package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PrescriptionBean;

import java.util.List;

/**
 * Sub-cancer names returned by the prescription search, one row each. Tapping a row (handled by
 * the screen) opens that cancer's prescriptions.
 */
public class CancerSonListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<PrescriptionBean.SonListBean> mDataList;

    public CancerSonListAdapter(Context context, List<PrescriptionBean.SonListBean> dataList) {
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
            convertView = mInflater.inflate(R.layout.item_cancer_son, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(mDataList.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv;

        ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.item_cancer_son_name_tv);
        }
    }
}
