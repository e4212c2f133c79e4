/*
 * Shows stage keywords as a list where each row is a parent or a child, clickable or not, decided
 * by the bean's click and indent strings. Parents use the category text view and children the son
 * text view, and non-clickable rows are drawn grey and italic.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.DiseaseStageListBean;

import java.util.List;

public class DiseaseStageListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<DiseaseStageListBean> mDataList;
    private Context mContext;

    public DiseaseStageListAdapter(Context context, List<DiseaseStageListBean> dataList){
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
            // A fresh view is inflated on every call and recycled views are ignored, so each row
            // starts from the layout's defaults and only the shown text view and its style need
            // setting.
            convertView = mInflater.inflate(R.layout.item_disease_stage_list, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            DiseaseStageListBean bean=mDataList.get(position);

            //不可点击的父项
            if (bean.getClick().equals("0.0") && bean.getIndent().equals("0.0")){
                holder.categoryTv.setVisibility(View.VISIBLE);
                holder.categoryTv.setText(bean.getKeyword());
                holder.categoryTv.setTextColor(mContext.getResources().getColor(R.color.xk_text_gray_2));
                holder.categoryTv.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            }else if (bean.getClick().equals("1.0") && bean.getIndent().equals("0.0")){
                //可点击的父项
                holder.categoryTv.setVisibility(View.VISIBLE);
                holder.categoryTv.setText(bean.getKeyword());

            }else if (bean.getClick().equals("1.0") && bean.getIndent().equals("1.0")){
                    //可点击的子项
                holder.sonTv.setVisibility(View.VISIBLE);
                holder.sonTv.setText(bean.getKeyword());
            }else if (bean.getClick().equals("0.0") && bean.getIndent().equals("1.0")){
                    //不可点击的子项
                holder.sonTv.setVisibility(View.VISIBLE);
                holder.sonTv.setText(bean.getKeyword());
                holder.sonTv.setTextColor(mContext.getResources().getColor(R.color.xk_text_gray_2));
                holder.sonTv.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            }

        return convertView;
    }

    /**
     * Each row holds both text views; which one is made visible depends on indent.
     */
    public class ViewHolder{
        public TextView categoryTv;
        public TextView sonTv;

        public ViewHolder(View view){
            categoryTv=view.findViewById(R.id.item_disease_stage_category_tv);
            sonTv=view.findViewById(R.id.item_disease_stage_son_tv);
        }
    }

}
