/*
 * Supplies the tags of a flow layout of cancer types, where entries with isCategory 1 are headings
 * and the rest are selectable items. Each call to getView inflates a new view with one of two
 * layouts, and onSelected undoes any selection of a heading.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.CancerBean;

import java.util.List;

public class CancerSelectAdapter extends TagAdapter<CancerBean.CancerListBean.SonListBeanX> {
    private List<CancerBean.CancerListBean.SonListBeanX> mData ;
    private Context mContext;

    public CancerSelectAdapter(Context context, List<CancerBean.CancerListBean.SonListBeanX> data) {
        super(data);
        mContext=context;
        mData=data;
    }

    @Override
    public View getView(FlowLayout parent, int position, CancerBean.CancerListBean.SonListBeanX bean) {
        View convertView = null;
        // Headings use the category layout and all other entries the son-list layout; the holders
        // serve only to find the text view.
        if (mData.get(position).getIsCategory()==1) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_cancer_category, parent, false);
            CategoryViewHolder holder = new CategoryViewHolder(convertView);
            holder.textView.setText(mData.get(position).getName());

        }else {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_cancer_son_list, parent, false);
            TagViewHolder holder=new TagViewHolder(convertView);
            holder.textView.setText(mData.get(position).getName());
        }
        return convertView;
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        if (mData.get(position).getIsCategory()==1){
            TagView tagView= (TagView) view.getParent();
            tagView.setChecked(false);
        }
    }

    class CategoryViewHolder{
        TextView textView;

        public CategoryViewHolder(View view){
            textView=view.findViewById(R.id.item_cancer_category_tv);
        }
    }

    class TagViewHolder{
        TextView textView;

        public TagViewHolder(View view){
            textView=view.findViewById(R.id.item_cancer_son_tv);
        }
    }


}
