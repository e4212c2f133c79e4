/*
 * Binds each image URL of a diary entry to a RecyclerView row, with Picasso fetching the picture
 * into the row's ImageView. Rows come from item_remind_diary_img and are reused across positions.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import econnection.patient.xk.R;

import java.util.List;

/**
 * RecyclerView adapter for the pictures of one diary entry, given as image URLs.
 */
public class RemindDiaryImgAdapter extends RecyclerView.Adapter<RemindDiaryImgAdapter.ViewHolder> {

    /**
     * The caller's list, stored as given; null shows no rows.
     */
    private List<String> mData;
    private Context mContext;

    public RemindDiaryImgAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_remind_diary_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Picasso cancels a pending request for the same ImageView, so a recycled row ends up with
        // the picture of its new position.
        Picasso.with(mContext).load(mData.get(position)).into(holder.imageIv);
    }

    @Override
    public int getItemCount() {
        // An entry without pictures may carry no list at all.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageIv;

        /**
         * The holder keeps the row's ImageView so each bind skips findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageIv = (ImageView) itemView.findViewById(R.id.item_remind_diary_iv);
        }
    }
}
