/*
 * Shows pending friend requests in a list and lets the user accept each one. getView reuses a
 * recycled row's DoctorNewHolder when there is one, or inflates a new row. It then fills the name
 * and avatar from the request at that position and resets the accept button. Clicking accept
 * passes the button to the ICallBackListener set through setCallBackListener, then greys the
 * button out on the spot. The list is held by reference, so the caller owns it.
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
import econnection.patient.xk.bean.FriendRequestBean;
import econnection.patient.xk.interfaces.ICallBackListener;
import econnection.patient.xk.main.viewHolder.DoctorNewHolder;

import java.util.List;

public class DoctorNewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<FriendRequestBean.ListBean> mDataList;
    /**
     * Receives the clicked accept button. Its tag holds the row position.
     */
    private ICallBackListener mListener;

    public void setCallBackListener(ICallBackListener mListener){this.mListener=mListener;}

    public DoctorNewAdapter(Context mContext, List<FriendRequestBean.ListBean> mDataList) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Holders are stored as the row view's tag, so a recycled convertView carries the holder
        // created when it was first inflated.
        final DoctorNewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_new_friend, parent, false);
            holder = new DoctorNewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DoctorNewHolder) convertView.getTag();
        }

        holder.nameTv.setText(mDataList.get(position).getName());
        // An empty avatar string skips the Picasso load, so no image request is made for that row,
        // and a recycled row drops another request's avatar (shown or on its way).
        if(!mDataList.get(position).getAvatar().equals("")) {
            Picasso.with(mContext).load(mDataList.get(position).getAvatar()).into(holder.avatarIv);
        } else {
            Picasso.with(mContext).cancelRequest(holder.avatarIv);
            holder.avatarIv.setImageResource(R.drawable.xk_placeholder);
        }
        // A recycled row may carry another request's grey "已添加" button.
        holder.acceptBtn.setBackground(holder.acceptBackground);
        holder.acceptBtn.setText("接受");

        // The tag is set again on every bind, so a recycled button reports the position it now
        // shows. The listener can read it through v.getTag().
        holder.acceptBtn.setTag(position);
        holder.acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the button changes, so it sees the button as it was
                // before this click.
                mListener.onCallBack(v);
                holder.acceptBtn.setBackgroundColor(Color.GRAY);
                holder.acceptBtn.setText("已添加");
            }
        });

        return convertView;
    }
}
