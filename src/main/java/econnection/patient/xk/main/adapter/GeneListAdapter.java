/*
 * Shows gene-test products in a RecyclerView. Each row has an image, provider, name, cancer type,
 * the price rounded down to a whole number, and the original price struck through. A tag icon
 * appears only for items tagged "团购". Tapping a row opens GeneViewActivity with the item's id
 * under "gene_id". The holder's views are bound by ButterKnife through the @BindView fields.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.GeneListBean;
import econnection.patient.xk.main.activity.GeneViewActivity;
import econnection.patient.xk.utils.ActivityUtil;

import java.util.List;

public class GeneListAdapter extends RecyclerView.Adapter<GeneListAdapter.ViewHolder> {

    private List<GeneListBean.ListBean> mData;
    private Context mContext;

    public GeneListAdapter(Context context, List<GeneListBean.ListBean> data) {
        this.mContext = context; this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gene_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GeneListBean.ListBean bean = mData.get(position);
        // The null check must come first so equals is never called on null. The empty check adds
        // nothing, since only the exact tag string passes.
        if(bean.getTag()!=null&&!bean.getTag().equals("")&&bean.getTag().equals("团购")){
            holder.geneListTagIv.setVisibility(View.VISIBLE);
        }else{holder.geneListTagIv.setVisibility(View.GONE);}

        Picasso.with(mContext).load(bean.getImage()).into(holder.geneListImageIv);
        holder.geneCancerTv.setText(bean.getCancer());
        holder.geneNameTv.setText(bean.getName());
        holder.geneOriginPriceTv.setText(bean.getOriginalPrice());
        // Sets the paint flags to strike-through, so the original price is drawn crossed out next
        // to the current one.
        holder.geneOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.geneProviderTv.setText(bean.getProvider());
        // intValue drops the fraction, so a price of 199.9 shows as "¥ 199".
        int price =new Double(bean.getPrice()).intValue();
        holder.genePriceTv.setText("¥ " + price);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is final and captured, so each row opens the item it was bound with.
                ActivityUtil.startActivityWithData(mContext, GeneViewActivity.class,"gene_id",bean.getId(),false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.gene_list_image_iv) ImageView geneListImageIv;
        @BindView(R.id.gene_list_tag_iv) ImageView geneListTagIv;
        @BindView(R.id.gene_provider_tv) TextView geneProviderTv;
        @BindView(R.id.gene_name_tv) TextView geneNameTv;
        @BindView(R.id.gene_price_tv) TextView genePriceTv;
        @BindView(R.id.gene_origin_price_tv) TextView geneOriginPriceTv;
        @BindView(R.id.gene_cancer_tv) TextView geneCancerTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView. They stay null until this call returns.
            ButterKnife.bind(this,itemView);
        }
    }

}
