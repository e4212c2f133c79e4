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
 * One row per prescription group, showing its tag name. The callers hand over either the
 * prescription groups (PrescriptionListBean) or the stages inside one group (ListBeanX); both
 * carry a tag name, so the list is taken as List<?> and each entry is read by its type.
 */
public class PrescriptionAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<?> mDataList;

    public PrescriptionAdapter(Context context, List<?> dataList) {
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
            convertView = mInflater.inflate(R.layout.item_prescription_tag, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tagTv.setText(getTagName(mDataList.get(position)));
        return convertView;
    }

    private static String getTagName(Object item) {
        if (item instanceof PrescriptionBean.PrescriptionListBean) {
            return ((PrescriptionBean.PrescriptionListBean) item).getTagName();
        } else if (item instanceof PrescriptionBean.PrescriptionListBean.ListBeanX) {
            return ((PrescriptionBean.PrescriptionListBean.ListBeanX) item).getTagName();
        }
        return "";
    }

    private class ViewHolder {
        TextView tagTv;

        ViewHolder(View view) {
            tagTv = (TextView) view.findViewById(R.id.item_prescription_tag_tv);
        }
    }
}
