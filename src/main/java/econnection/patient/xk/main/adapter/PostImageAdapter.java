/*
 * Shows picked picture paths in a grid, with Glide loading each one into a recycled cell and a
 * trailing add cell drawn from a system icon. getCount decides whether the add cell exists, and
 * getView and getItem both use the same test, position below the list size, to tell picture cells
 * from it.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import econnection.patient.xk.R;

import java.util.List;

/**
 * Grid of the pictures picked for a diary entry, given as local file paths. While fewer than
 * MAX_IMAGE pictures are picked, one more cell follows them: the add button. The screen reads a
 * tap on the last cell as "add" unless the list is full.
 */
public class PostImageAdapter extends BaseAdapter {
    /** Same limit as the writing screen's MAX_POST_IMAGE. */
    private static final int MAX_IMAGE = 9;

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The caller's list, not a copy; when it is null the grid shows only the add cell.
     */
    private List<String> mDataList;

    public PostImageAdapter(Context context, List<String> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list is read on every call, so notifyDataSetChanged picks up the caller's changes.
        int count = mDataList == null ? 1 : mDataList.size() + 1;
        // Worked cases: 3 paths give 4 cells (3 pictures plus add), 8 give 9, and 9 give 10
        // clamped to 9, so a full list shows no add cell.
        return Math.min(count, MAX_IMAGE);
    }

    @Override
    public Object getItem(int position) {
        // The add cell's item is null, which tells a tap on it apart from a tap on a picture.
        return position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_post_image, parent, false);
            // The holder is stored as the view's tag so a recycled cell skips findViewById.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mDataList != null && position < mDataList.size()) {
            // Glide cancels any earlier load on this ImageView before starting, so a recycled cell
            // does not later show its old picture.
            Glide.with(mContext).load(mDataList.get(position)).into(holder.imageIv);
        } else {
            // The add cell. clear() stops a load still running for a recycled picture cell.
            Glide.with(mContext).clear(holder.imageIv);
            // Set after clear, so a pending load cannot overwrite the add icon.
            holder.imageIv.setImageResource(android.R.drawable.ic_input_add);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageIv;

        ViewHolder(View view) {
            imageIv = (ImageView) view.findViewById(R.id.item_post_image_iv);
        }
    }
}
