/*
 * Lists key/value pairs from a gene result, choosing a layout for each entry by its display field.
 * "item" and "caption" get their own layouts and any other value gets the normal one. Each getView
 * inflates a fresh view and ignores convertView, so rows with different layouts never share a
 * recycled view. All three layouts must contain item_gene_key and item_gene_value.
 */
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

public class GeneResultEventAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RemindGeneBean.ResultBean> mDataList;

    public GeneResultEventAdapter(Context context,List<RemindGeneBean.ResultBean> dataList){
        mContext = context;
        mDataList  = dataList;
        mInflater= LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder{
        TextView keyTv, valueTv;

        public ViewHolder(View view) {
            // Both ids are looked up in whichever of the three layouts was inflated.
            keyTv = view.findViewById(R.id.item_gene_key);
            valueTv = view.findViewById(R.id.item_gene_value);
        }
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // display is compared with equals, so it must be non-null for every entry.
        if(mDataList.get(i).getDisplay().equals("item")){
            view  = mInflater.inflate(R.layout.item_gene_event_item,viewGroup,false);
            holder = new ViewHolder(view);
        }else if(mDataList.get(i).getDisplay().equals("caption")){
            view  = mInflater.inflate(R.layout.item_gene_event_caption,viewGroup,false);
            holder = new ViewHolder(view);
        }else{
            view  = mInflater.inflate(R.layout.item_gene_event_normal,viewGroup,false);
            holder = new ViewHolder(view);
        }
        holder.keyTv.setText(mDataList.get(i).getKey());
        holder.valueTv.setText(mDataList.get(i).getValue());
        return view;
    }
}
