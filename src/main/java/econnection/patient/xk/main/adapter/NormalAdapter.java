/*
 * Binds a list to rows of one layout by turning each entry into an array of strings and writing
 * them into the row's direct children. Subclasses pick the layout through the protected
 * constructor and map an entry to texts by overriding getTexts. The list is stored as given, not
 * copied, so changes to it show after notifyDataSetChanged.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import econnection.patient.xk.R;

import java.util.List;

/**
 * Plain list of strings, one text row each. Positions match the given list. The other text-row
 * lists build on it: a row layout whose TextViews, in order, show the texts of getTexts.
 */
public class NormalAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<?> mDataList;
    private int mLayout;

    public NormalAdapter(Context context, List<?> dataList) {
        this(context, dataList, R.layout.item_normal_list);
    }

    /**
     * Protected, so only subclasses can choose another row layout; outside callers always get
     * item_normal_list.
     */
    protected NormalAdapter(Context context, List<?> dataList, int layout) {
        mDataList = dataList;
        mLayout = layout;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A list that comes from a missing extra or field is null.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an entry's id changes when entries before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row can be reused as is, since every row of one adapter uses the same
        // mLayout.
        if (convertView == null) {
            convertView = mInflater.inflate(mLayout, parent, false);
        }
        String[] texts = getTexts(mDataList.get(position));
        // Text i goes to child i, so the layout's first texts.length children must be TextViews or
        // the cast fails; any further children are left untouched.
        for (int i = 0; i < texts.length; i++) {
            ((TextView) ((ViewGroup) convertView).getChildAt(i)).setText(texts[i]);
        }
        return convertView;
    }

    /** The texts of one row, one for each TextView of the row layout. */
    protected String[] getTexts(Object item) {
        // The default assumes the list holds Strings; any other entry type needs an override.
        return new String[]{(String) item};
    }
}
