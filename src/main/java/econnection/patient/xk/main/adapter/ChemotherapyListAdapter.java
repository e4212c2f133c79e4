/*
 * Lists chemotherapy groups, each row with its letter, its name and an inner list of the group's
 * entries shown through ChemotherapyItemAdapter. Tapping an inner entry opens
 * EMRDrugDetailActivity with that entry's pid and side-effect level.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.ChemotherapyDetailBean;
import econnection.patient.xk.main.activity.EMRDrugDetailActivity;
import econnection.patient.xk.main.viewHolder.ChemotherapyListHolder;

import java.io.Serializable;
import java.util.List;

public class ChemotherapyListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChemotherapyDetailBean> mDataList;
    private LayoutInflater mInflater;


    public ChemotherapyListAdapter(Context context, List<ChemotherapyDetailBean> dataList){
        mContext=context;
        mDataList=dataList;
        mInflater= LayoutInflater.from(mContext);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChemotherapyListHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chemotherapy_list, parent, false);
            holder = new ChemotherapyListHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ChemotherapyListHolder) convertView.getTag();
        }
        holder.alphabetTv.setText(mDataList.get(position).getAlphabet());
        holder.contentTv.setText(mDataList.get(position).getName());
        // A new inner adapter is built on every bind, so a recycled row always shows the current
        // group's entries.
        ChemotherapyItemAdapter adapter=new ChemotherapyItemAdapter(mContext,mDataList.get(position).getList());
        holder.ChemotherapyLv.setAdapter(adapter);

        // Two indexes meet here: position, captured as final from getView, picks the group, and
        // position_ picks the entry within it. A tap on inner row 0 of outer row 2 reads
        // mDataList.get(2).getList().get(0).
        holder.ChemotherapyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_, long id) {
                Intent intent=new Intent(mContext, EMRDrugDetailActivity.class);
                intent.putExtra("pid",mDataList.get(position).getList().get(position_).getPid());
                // The side-effect level is put as a Serializable, so its runtime type must
                // implement Serializable or the cast throws.
                intent.putExtra("side_effect",(Serializable) mDataList.get(position).getList().get(position_).getSideEffectLevel());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

}
