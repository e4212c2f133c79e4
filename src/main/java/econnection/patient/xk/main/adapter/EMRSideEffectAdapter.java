package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.ChemotherapyDetailBean;

import java.util.List;

/**
 * Side effects recorded for one prescription: the side effect's name and its level, one row each.
 */
public class EMRSideEffectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ChemotherapyDetailBean.ListBean.SideEffectLevelBean> mDataList;

    public EMRSideEffectAdapter(Context context, List<ChemotherapyDetailBean.ListBean.SideEffectLevelBean> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list stays null when the response carried no side effects.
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
            convertView = mInflater.inflate(R.layout.item_emr_side_effect, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(mDataList.get(position).getName());
        holder.levelTv.setText(mDataList.get(position).getLevel());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv;
        TextView levelTv;

        ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.item_emr_side_effect_name_tv);
            levelTv = (TextView) view.findViewById(R.id.item_emr_side_effect_level_tv);
        }
    }
}
