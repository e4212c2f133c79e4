package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.ClinicItemBean;

import java.util.List;

/**
 * Clinical trial list: one title per row. Tapping a row (handled by the screen) opens the trial's
 * url.
 */
public class MessageAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ClinicItemBean> mDataList;

    public MessageAdapter(Context context, List<ClinicItemBean> dataList) {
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
            convertView = mInflater.inflate(R.layout.item_clinic_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(mDataList.get(position).getTitle());
        return convertView;
    }

    private class ViewHolder {
        TextView titleTv;

        ViewHolder(View view) {
            titleTv = (TextView) view.findViewById(R.id.item_clinic_message_title_tv);
        }
    }
}
