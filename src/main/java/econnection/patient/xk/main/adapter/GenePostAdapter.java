package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.GeneMessageBean;

import java.util.List;

/**
 * Sample types of the ordered gene test: name, amount and explanation, one row each.
 */
public class GenePostAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<GeneMessageBean.GeneObjBean.SampleTypeListBean> mDataList;

    public GenePostAdapter(Context context, List<GeneMessageBean.GeneObjBean.SampleTypeListBean> dataList) {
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
            convertView = mInflater.inflate(R.layout.item_gene_post, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GeneMessageBean.GeneObjBean.SampleTypeListBean bean = mDataList.get(position);
        holder.nameTv.setText(bean.getName());
        holder.amountTv.setText(bean.getAmount());
        holder.explainTv.setText(bean.getExplain());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv;
        TextView amountTv;
        TextView explainTv;

        ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.item_gene_post_name_tv);
            amountTv = (TextView) view.findViewById(R.id.item_gene_post_amount_tv);
            explainTv = (TextView) view.findViewById(R.id.item_gene_post_explain_tv);
        }
    }
}
