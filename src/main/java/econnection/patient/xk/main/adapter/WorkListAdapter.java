/*
 * Feeds work-list entries to an AdapterView through BaseAdapter. Each row shows the entry's name,
 * alert, category flag and formatted time, and a category icon is loaded with Picasso. getView
 * reuses rows via the view tag, so it sets every displayed value on each call.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.WorkResultBean;
import econnection.patient.xk.main.viewHolder.WorkListHolder;
import econnection.patient.xk.utils.TimeUtil;

import java.util.List;


public class WorkListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<WorkResultBean> mDataList;

    public WorkListAdapter(Context mContext, List<WorkResultBean> dataList) {
        this.mContext = mContext;
        this.mDataList = dataList;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called on it without a check.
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
        WorkListHolder holder;
        // A new view gets a WorkListHolder stored as its tag, and a reused view gets its holder
        // back from that tag, which avoids repeating the child view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_work_list, parent, false);
            holder = new WorkListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WorkListHolder) convertView.getTag();
        }

        holder.nameTv.setText(mDataList.get(position).getName());

        holder.alertTv.setText(mDataList.get(position).getAlert());

        holder.flagTv.setText(mDataList.get(position).getCategory());

        // If timestamp formatting throws, the stack trace is printed and time stays null, and the
        // time text is then set from that null.
        String time = null;
        try {
            time = TimeUtil.getWorkTimeStamp(mDataList.get(position).getTimestamp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.timeTv.setText(time);

        // Only status 0 changes the flag text colour; other statuses keep the layout's.
        if (mDataList.get(position).getStatus() == 0) {
            holder.flagTv.setTextColor(Color.parseColor("#fd4461"));
        } else {
            holder.flagTv.setTextColor(Color.parseColor("#E02C41"));
        }

        // The icon is chosen by exact category text, and 通知 (notification) has an icon here as
        // well as the four timeline categories. A category matching none of the five loads nothing
        // into avatarIv, and a null category throws.
        String category = mDataList.get(position).getCategory();
        if (category.equals("签到")) {
            Picasso.with(mContext).load(R.drawable.xk_remind_login).into(holder.avatarIv);
        } else if (category.equals("服药")) {
            Picasso.with(mContext).load(R.drawable.xk_remind_drug).into(holder.avatarIv);
        } else if (category.equals("随访项目")) {
            Picasso.with(mContext).load(R.drawable.xk_remind_acesss).into(holder.avatarIv);
        } else if (category.equals("基因检测服务")) {
            Picasso.with(mContext).load(R.drawable.xk_remind_gene).into(holder.avatarIv);
        } else if (category.equals("通知")) {
            Picasso.with(mContext).load(R.drawable.xk_notification_item).into(holder.avatarIv);
        }

        return convertView;
    }

}
