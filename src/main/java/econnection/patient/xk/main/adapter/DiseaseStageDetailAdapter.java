/*
 * Fills a list of key/value rows that describe a disease stage, recycling row views through a
 * ViewHolder kept in each view's tag. Each bind sets colour, typeface and background from the
 * row's click value, indents keys whose indent is 1, and sets the value text.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.DiseaseStageDetailBean;

import java.util.List;

/**
 * Key/value rows of stage detail. Rows with click == 0 are grey italic on white, and all other
 * rows use the normal text colour and typeface with no background.
 */
public class DiseaseStageDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<DiseaseStageDetailBean> mDataList;

    public DiseaseStageDetailAdapter(Context context,List<DiseaseStageDetailBean> dataList){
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_disease_stage_tnm, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getClick is checked for null before the comparison, because comparing a null boxed value
        // with 0 would throw on unboxing; a null click falls to the normal style. Every style
        // property is set in both branches, so a recycled row cannot keep the grey italic look of
        // a row it showed before.
        if (mDataList.get(position).getClick()!=null&&mDataList.get(position).getClick()==0){
            holder.keyTv.setTextColor(mContext.getResources().getColor(R.color.xk_text_gray_2));
            holder.valueTv.setTextColor(mContext.getResources().getColor(R.color.xk_text_gray_2));
            holder.keyTv.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            holder.valueTv.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            holder.rel.setBackgroundColor(Color.WHITE);
        }else {
            holder.keyTv.setTextColor(mContext.getResources().getColor(R.color.xk_text_color_2));
            holder.valueTv.setTextColor(mContext.getResources().getColor(R.color.xk_text_color_2));
            holder.keyTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            holder.valueTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            holder.rel.setBackgroundColor(Color.TRANSPARENT);
        }
        // Indent 1 puts six spaces in front of the key to show it as a child row, and any other
        // value leaves the key as it is. Both branches set the text, since rows are recycled.
        if (mDataList.get(position).getIndent()==1){
            holder.keyTv.setText("      "+mDataList.get(position).getKey());
        }else {
            holder.keyTv.setText(mDataList.get(position).getKey());
        }
        holder.valueTv.setText(mDataList.get(position).getValue());
        return convertView;
    }


    /**
     * rel is the row background, which the click style paints white or transparent.
     */
    public class ViewHolder{
        TextView keyTv;
        TextView valueTv;
        RelativeLayout rel;

        public ViewHolder(View view){
            keyTv=view.findViewById(R.id.disease_stage_key_tv);
            valueTv=view.findViewById(R.id.disease_stage_value_tv);
            rel=view.findViewById(R.id.disease_stage_bac);
        }
    }



}
