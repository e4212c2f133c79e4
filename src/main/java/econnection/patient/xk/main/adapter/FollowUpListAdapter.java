/*
 * Shows follow-up reminders in a RecyclerView, one row per WorkResultBean, with a fixed reminder
 * icon, name, alert, category and formatted time. Tapping a row whose status is 0 asks
 * FollowUpListModel to set that push to status 1, then opens RemindVisitActivity with the bean
 * under "data". A long press reports the row position with the code 2 to the IInternetDataListener
 * given through setInternetDataListener, which must be set before any long press.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.WorkResultBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.activity.RemindVisitActivity;
import econnection.patient.xk.model.FollowUpListModel;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.TimeUtil;

import java.util.List;

public class FollowUpListAdapter extends RecyclerView.Adapter<FollowUpListAdapter.ViewHolder> {

    private Context mContext;
    private List<WorkResultBean> mData;
    /**
     * Receives (position, 2) on a long press.
     */
    private IInternetDataListener mLisetener;
    private FollowUpListModel mModel;

    public FollowUpListAdapter(Context context, List<WorkResultBean> data) {
        this.mContext = context;
        this.mData = data;
        // Built once per adapter from the same context and used for status changes on tap.
        mModel = new FollowUpListModel(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_work_list,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Every row gets the same bundled drawable, because the beans carry no avatar.
        Glide.with(mContext).load(R.drawable.xk_remind_acesss).into(holder.avatarIv);
        holder.nameTv.setText(mData.get(position).getName());
        holder.alertTv.setText(mData.get(position).getAlert());
        holder.flagTv.setText(mData.get(position).getCategory());

        // If formatting throws, date stays null. TextView treats null text as empty, so the row
        // shows no time instead of failing.
        String date = null;
        try {
            date = TimeUtil.getWorkTimeStamp(mData.get(position).getTimestamp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.timeTv.setText(date);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当前的状态是未读
                if(mData.get(position).getStatus()==0){
                    // Only unread items, those with status 0, are sent to the model. The local
                    // bean's status is not changed here.
                    mModel.changeStatus(mData.get(position).getPushId(),1);
                }
                // The bean is passed along whole, so RemindVisitActivity reads the reminder
                // details from it.
                ActivityUtil.startActivityOneBundle(mContext, RemindVisitActivity.class,"data",mData.get(position));
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLisetener.onDataSuccess(position,2);
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setInternetDataListener(IInternetDataListener lisetener){
        this.mLisetener = lisetener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView avatarIv;
        TextView nameTv, flagTv, timeTv,alertTv;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarIv = (ImageView) itemView.findViewById(R.id.work_avatar_iv);
            alertTv = (TextView) itemView.findViewById(R.id.work_alert_tv);
            nameTv = (TextView) itemView.findViewById(R.id.work_name_tv);
            timeTv = (TextView) itemView.findViewById(R.id.work_time_tv);
            flagTv = (TextView) itemView.findViewById(R.id.work_flag_tv);
        }
    }
}
