/*
 * Binds contacts to list rows, each with a name, an avatar loaded by Picasso and an index letter
 * that appears only where a new letter group starts. Row views are reused through a ViewHolder
 * kept in each view's tag.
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
import econnection.patient.xk.bean.AddressBookBean;

import java.util.List;

public class AddressBookAdapter extends BaseAdapter {

    private Context mContext;
    private List<AddressBookBean.ListBean> mDataList;
    private LayoutInflater mInflater;


    public AddressBookAdapter(Context context,List<AddressBookBean.ListBean> dataList){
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

    /**
     * A new row is inflated only when no recycled view is offered; otherwise the holder stored in
     * its tag is reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_address_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(mDataList.get(position).getName());
        // The avatar is loaded only when its URL is non-empty. A null avatar would throw here.
        // Without one, a recycled row drops another contact's avatar (shown or on its way).
        if (!mDataList.get(position).getAvatar().equals("")){
            Picasso.with(mContext)
                    .load(mDataList.get(position).getAvatar())
                    .into(holder.iv);
        }else {
            Picasso.with(mContext).cancelRequest(holder.iv);
            holder.iv.setImageResource(R.drawable.xk_placeholder);
        }

        // The letter is shown on the first row and wherever it differs from the row above: letters
        // A, A, B give shown, hidden, shown. The list is therefore expected to be sorted by
        // letter, or a letter shows again at each new run. Both branches set visibility, since a
        // recycled row may carry either state.
        if (position==0) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(mDataList.get(position).getLetter());
        }else {
            if (mDataList.get(position).getLetter().equals(mDataList.get(position-1).getLetter())){
                holder.letter.setVisibility(View.GONE);
            }else {
                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(mDataList.get(position).getLetter());
            }
        }
        return convertView;
    }

    /**
     * Holds the three child views, found once when the row is inflated.
     */
    public class ViewHolder{
        public TextView tv;
        public TextView letter;
        public ImageView iv;

        public ViewHolder(View view){
            letter=view.findViewById(R.id.address_list_letter_tv);
            tv=view.findViewById(R.id.address_list_tv);
            iv=view.findViewById(R.id.address_list_iv);
        }
    }

}
