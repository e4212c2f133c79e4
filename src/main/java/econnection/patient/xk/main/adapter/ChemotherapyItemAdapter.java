/*
 * Binds the entries of one chemotherapy group to rows showing a letter, the response result and
 * system, the begin time and a recipe link. Rows are recycled through a ChemotherapyItemHolder in
 * the view tag, and the recipe link opens the image URL in InternetImageActivity.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.ChemotherapyDetailBean;
import econnection.patient.xk.main.activity.InternetImageActivity;
import econnection.patient.xk.main.viewHolder.ChemotherapyItemHolder;
import econnection.patient.xk.utils.ActivityUtil;

import java.util.List;

public class ChemotherapyItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChemotherapyDetailBean.ListBean> mDataList;
    private LayoutInflater mInflater;


    public ChemotherapyItemAdapter(Context context, List<ChemotherapyDetailBean.ListBean> dataList){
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
        ChemotherapyItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chemotherapy_item, parent, false);
            holder = new ChemotherapyItemHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ChemotherapyItemHolder) convertView.getTag();
        }
        holder.alphabetTv.setText(mDataList.get(position).getAlphabet());
        // getOverallResponse must be non-null for every entry, since both its result and its
        // system are read here.
        holder.resultTv.setText(mDataList.get(position).getOverallResponse().getResult());

        holder.systemTv.setText(mDataList.get(position).getOverallResponse().getSystem());
        holder.timeTv.setText(mDataList.get(position).getBeginTime());
        String recipe=mDataList.get(position).getRecipeImage();

        // The link shows only for a non-null, non-empty recipe URL; both branches set visibility
        // because a recycled row may have been in either state.
        if (recipe!=null&&!recipe.equals("")){
            holder.recipeTv.setVisibility(View.VISIBLE);
        }else {
            holder.recipeTv.setVisibility(View.GONE);
        }
        // The listener is set on every bind, so a recycled row opens this entry's recipe rather
        // than the one it showed before; the lambda captures this call's recipe value.
        holder.recipeTv.setOnClickListener(v -> {
            ActivityUtil.startActivityWithData(mContext,InternetImageActivity.class,"img_url",recipe,false);
        });
        return convertView;
    }

}
