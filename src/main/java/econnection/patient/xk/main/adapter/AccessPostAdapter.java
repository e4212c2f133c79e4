package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.entity.AccessItemTime;
import econnection.patient.xk.entity.AccessMonth;
import econnection.patient.xk.entity.AccessYear;

import java.util.List;

/**
 * Follow-up calendar of the medical record: one row per year, listing under it each month that
 * has follow-up items, for example "3月  血常规、CT". The model only hands over years and months
 * that have items.
 */
public class AccessPostAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<AccessYear> mDataList;

    public AccessPostAdapter(Context context, List<AccessYear> dataList) {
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
            convertView = mInflater.inflate(R.layout.item_access_post, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccessYear year = mDataList.get(position);
        holder.yearTv.setText(year.year + "年");

        StringBuilder months = new StringBuilder();
        if (year.monthList != null) {
            for (AccessMonth month : year.monthList) {
                if (months.length() > 0) {
                    months.append("\n");
                }
                months.append(month.month).append("月  ");
                if (month.itemList != null) {
                    for (int i = 0; i < month.itemList.size(); i++) {
                        AccessItemTime item = month.itemList.get(i);
                        if (i > 0) {
                            months.append("、");
                        }
                        months.append(item.getItem());
                    }
                }
            }
        }
        holder.monthTv.setText(months.toString());
        return convertView;
    }

    private class ViewHolder {
        TextView yearTv;
        TextView monthTv;

        ViewHolder(View view) {
            yearTv = (TextView) view.findViewById(R.id.item_access_year_tv);
            monthTv = (TextView) view.findViewById(R.id.item_access_month_tv);
        }
    }
}
