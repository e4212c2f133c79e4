/*
 * Lists a patient's drug reminders and lets the patient confirm each dose from its row. A row
 * shows either the drug's trade commodity (name, spec and usage), with a tappable store row, or
 * the plain prescription fields with the store row disabled. Confirming posts a JSON TokenBean
 * built from the token, the push id and the row position through LeanMall's service. A reply with
 * success 1 and status 0 marks the item done in the list. setToken and setPushId only store
 * values, and the click handlers read them when they fire, so both must be set before the user
 * taps.
 */
package econnection.patient.xk.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.Commodity;
import econnection.patient.xk.bean.DrugDetailAck;
import econnection.patient.xk.bean.RemindDrugUseBean;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.main.activity.DrugDetailActivity;
import econnection.patient.xk.network.LeanMall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DrugRemindAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Both are null until their setters are called. They are serialised into the confirm request
     * and pushId also goes into the store intent.
     */
    private String token, pushId;
    private LayoutInflater mInflater;
    private List<RemindDrugUseBean.ListBean> mDataList;


    public void setToken(String token) {
        this.token = token;
    }

    public DrugRemindAdapter(Context mContext, List<RemindDrugUseBean.ListBean> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mInflater = LayoutInflater.from(this.mContext);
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

    public void setPushId(String id) {
        this.pushId = id;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A recycled convertView keeps its ViewHolder in its tag, so the lookups are done once for
        // each inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_remind_drug, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured by the click handlers, so the confirm reply updates this very item even if the
        // list is later scrolled.
        final RemindDrugUseBean.ListBean drug = mDataList.get(position);
        // Both commercial and tradeCommodity must be present for the commodity view. If either is
        // null, the row falls back to the prescription fields.
        if (drug.getCommercial() != null && drug.getTradeCommodity() != null) {
            // Re-enabled here because a recycled row may have been disabled by the fallback
            // branch.
            holder.viewStoreRl.setEnabled(true);
            holder.viewStoreRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DrugDetailActivity.class);
                    intent.putExtra("commercial", drug.getCommercial());
                    // pushId is read when the row is tapped, not when it is bound.
                    intent.putExtra("todo", pushId);
                    mContext.startActivity(intent);
                }
            });
            Commodity commodity = drug.getTradeCommodity();
            Log.i("xk", "commodity>>>" + new Gson().toJson(commodity));
            holder.drugTv.setText(commodity.getTradeName() + " " + commodity.getSpec());
            // Usage is shown as a multiplier, so a usage of 2 renders as "x2".
            holder.dosageTv.setText("x" + commodity.getUsage());
        } else {
            holder.drugTv.setText(mDataList.get(position).getName());
            holder.remarkTv.setText(mDataList.get(position).getRemark1());
            // Dosage and unit are joined with a space, so 1.5 and a unit of tablets show as "1.5
            // tablets".
            holder.dosageTv.setText(mDataList.get(position).getTrueDosage() + " " + mDataList.get(position).getUnit2());
            // A disabled view delivers no clicks, so a listener left over from an earlier
            // commodity row cannot fire here.
            holder.viewStoreRl.setEnabled(false);
        }
        holder.routeTv.setText(mDataList.get(position).getRoute());

        // The remark row is shown only for a non-null, non-empty remark1. It is hidden otherwise,
        // so a recycled row does not keep the previous remark row.
        if (mDataList.get(position).getRemark1() != null && !mDataList.get(position).getRemark1().equals("")) {
            holder.remarkTv.setText(mDataList.get(position).getRemark1());
            holder.remarkRel.setVisibility(View.VISIBLE);
        } else {
            holder.remarkRel.setVisibility(View.GONE);
        }
        // An isDone of 1 means the dose was already confirmed, so the button starts disabled. Any
        // other value enables it, with the layout's label.
        if (drug.isDone == 1) {
            holder.btnConfirm.setEnabled(false);
        } else {
            holder.btnConfirm.setEnabled(true);
            holder.btnConfirm.setText("确认服药");
        }
        holder.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TokenBean bean = new TokenBean();
                bean.setToken(token);
                bean.setId(pushId);
                // The row position is sent as the index, so the server identifies the dose by its
                // place in the list, not by an id.
                bean.setIndex(position);
                String tokenStr = new Gson().toJson(bean);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), tokenStr);
                // The request runs on a new thread and the result is handled on the main thread.
                // Any error is replaced by a new SuccessBean, so failures never reach subscribe
                // and go through the same success check.
                LeanMall.INSTANCE.getService()
                        .commit_druguse(body)
                        .subscribeOn(Schedulers.newThread())
                        .onErrorReturnItem(new SuccessBean())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SuccessBean>() {
                            @SuppressLint("CheckResult")
                            @Override
                            public void accept(SuccessBean response) throws Exception {
                                // Only a success of 1 together with a status of 0 marks the dose
                                // as taken, in the list too. The button then shows the fixed label
                                // and stays disabled.
                                if (response.getSuccess() == 1 && response.getStatus() == 0) {
                                    // Setting isDone on the shared item keeps the button disabled
                                    // when this row is bound again.
                                    drug.isDone = 1;
                                    holder.btnConfirm.setText("已服药");
                                    holder.btnConfirm.setEnabled(false);
                                }
                            }
                        });
            }
        });

        return convertView;
    }

    private void getDrugDetail(String token, String code, final ViewHolder holder) {
        TokenBean bean = new TokenBean(token);
        bean.setCommercial(code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(bean));
        LeanMall.INSTANCE.getService()
                .getDrugDetail(body)
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(new DrugDetailAck())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DrugDetailAck>() {
                    @Override
                    public void accept(DrugDetailAck ack) throws Exception {
                        if (ack.getSuccess() == 1 && ack.getStatus() == 0 && ack.getData() != null) {
                            holder.viewStoreRl.setEnabled(true);
                            holder.tvMore.setText("查看商品");
                            holder.ivMore.setVisibility(View.VISIBLE);
                        } else {
                            holder.viewStoreRl.setEnabled(false);
                            holder.tvMore.setText("暂无商品");
                            holder.ivMore.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Caches the row's views. It is created once per inflated row and reused through the view tag.
     */
    private class ViewHolder {
        Button btnConfirm;
        RelativeLayout viewStoreRl;
        TextView remarkTv, drugTv, routeTv, dosageTv, tvMore;
        ImageView ivMore;
        RelativeLayout remarkRel;

        ViewHolder(View v) {
            btnConfirm = (Button) v.findViewById(R.id.btn_commit);
            viewStoreRl = (RelativeLayout) v.findViewById(R.id.rlViewStore);
            drugTv = (TextView) v.findViewById(R.id.drug_drug_tv);
            remarkTv = (TextView) v.findViewById(R.id.drug_remark_tv);
            dosageTv = (TextView) v.findViewById(R.id.drug_dosage_tv);
            routeTv = (TextView) v.findViewById(R.id.drug_route_tv);
            remarkRel = (RelativeLayout) v.findViewById(R.id.drug_remark_rel);
            tvMore = (TextView) v.findViewById(R.id.tvMore);
            ivMore = (ImageView) v.findViewById(R.id.ivMore);
        }
    }
}
