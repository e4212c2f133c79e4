/*
 * Feeds reminder-visit entries to an AdapterView through BaseAdapter, one row per entry showing
 * its item text, its time and an optional image loaded with Picasso. getView builds each row from
 * item_remind_image, and a private holder looks up the three child views.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.RemindVisitBean;

import java.util.List;


public class RemindVisitAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<RemindVisitBean.ListBean> mDataList;

    public RemindVisitAdapter(Context mContext, List<RemindVisitBean.ListBean> dataList) {
        this.mContext = mContext;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);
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
        // The id is just the position, so an entry's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The passed convertView is overwritten, so every call inflates and looks up a new row
        // instead of reusing one.
        convertView = mInflater.inflate(R.layout.item_remind_image, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        holder.itemTv.setText(mDataList.get(position).getItem());
        holder.timeTv.setText(mDataList.get(position).getTime());
        // Picasso is asked to load only when the image string is non-empty; a null image throws
        // NullPointerException at equals.
        if (!mDataList.get(position).getImage().equals("")) {
            Picasso.with(mContext).load(mDataList.get(position).getImage()).into(holder.remindIv);
        }
        return convertView;
    }


    private class ViewHolder {

        TextView itemTv;
        TextView timeTv;
        ImageView remindIv;

        ViewHolder(View convertView) {
            itemTv = (TextView) convertView.findViewById(R.id.visit_title_tv);
            timeTv = (TextView) convertView.findViewById(R.id.visit_time_tv);
            remindIv = (ImageView) convertView.findViewById(R.id.visit_content_iv);
        }
    }
}
