/*
 * Shows a timeline of reminders in a RecyclerView, one row per entry. onBindViewHolder fills a row
 * with a date label, the alert and category text, a formatted time and an optional three-column
 * image grid. It also sets a click listener that opens a screen chosen by the entry's category.
 * setData swaps the whole list and redraws every row.
 */
package econnection.patient.xk.main.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.RemindDiaryBean;
import econnection.patient.xk.bean.TimeLineBean;
import econnection.patient.xk.main.activity.RemindDiaryActivity;
import econnection.patient.xk.main.activity.RemindDrugUseActivity;
import econnection.patient.xk.main.activity.RemindGeneActivity;
import econnection.patient.xk.main.activity.RemindSignInActivity;
import econnection.patient.xk.main.activity.RemindVisitActivity;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;


public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.ViewHolder> {

    /**
     * May be null: getItemCount treats null as an empty list, so onBindViewHolder is then never
     * called.
     */
    private List<TimeLineBean.ListBean> mDatas;
    private Context mContext;


    public TimeLineAdapter(List<TimeLineBean.ListBean> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;

    }

    /**
     * Replaces the list reference and redraws every row with notifyDataSetChanged, since no
     * per-item change is reported.
     */
    public void setData(List<TimeLineBean.ListBean> mDatas) {
        this.mDatas = mDatas;
        this.notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_time_line, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TimeLineBean.ListBean bean = mDatas.get(position);
        // A dateDisplay of 1 shows the formatted day; any other value shows 今天 (today).
        if (bean.getDateDisplay() == 1) {
            // The timestamp is in seconds; casting to long before multiplying by 1000 keeps the
            // product in long arithmetic, where an int product such as 1,500,000,000 × 1000 would
            // overflow.
            Date date = new Date((long) bean.getTimestamp() * 1000);
            // The pattern puts month and day on the first line and the year on the second, and it
            // formats in the default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("MM月dd\nyyyy年");
            String dateText = format.format(date);
            holder.homeTimestampTv.setText(dateText);
        } else {
            holder.homeTimestampTv.setText("今天");
        }
        holder.homeTimelineAlertTv.setText(bean.getAlert());
        holder.homeTimelineCategoryTv.setText(bean.getCategory());
        String time = TimeUtil.StampToHMData((long) bean.getTimestamp());
        holder.homeTimelineTimestampTv.setText(time);

        // The grid is shown only for a non-empty image list; hiding it otherwise matters because a
        // recycled holder would still show the previous row's images.
        if (bean.getImages() != null && !bean.getImages().isEmpty()) {
            holder.homeTimelineImageRv.setLayoutManager(new GridLayoutManager(mContext, 3));
            // A new image adapter and layout manager are set on every bind, built from this row's
            // image list.
            holder.homeTimelineImageRv.setAdapter(new RemindDiaryImgAdapter(mContext, mDatas.get(position).getImages()));
            holder.homeTimelineImageRv.setVisibility(View.VISIBLE);
        } else {
            holder.homeTimelineImageRv.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind and captures this row's bean, so a click always
        // acts on the entry the row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch is by exact category text: 签到 (sign-in), 服药 (medication), 随访项目
                // (follow-up items) and 基因检测服务 (genetic testing service) each open their screen
                // with the push id under push_id. Any other category except 日记 does nothing, and a
                // null category throws.
                String category = bean.getCategory();
                if (category.equals("签到")) {
                    ActivityUtil.startActivityWithData(mContext, RemindSignInActivity.class,
                            "push_id", bean.getPushId(), false);
                } else if (category.equals("服药")) {
                    ActivityUtil.startActivityWithData(mContext, RemindDrugUseActivity.class,
                            "push_id", bean.getPushId(), false);
                } else if (category.equals("随访项目")) {
                    ActivityUtil.startActivityWithData(mContext, RemindVisitActivity.class,
                            "push_id", bean.getPushId(), false);
                } else if (category.equals("基因检测服务")) {
                    ActivityUtil.startActivityWithData(mContext, RemindGeneActivity.class,
                            "push_id", bean.getPushId(), false);
                } else if (category.equals("日记")) {
                    // A 日记 (diary) entry is not looked up by push id; its alert, images and
                    // timestamp are copied into a RemindDiaryBean passed under diary_data.
                    RemindDiaryBean diaryBean = new RemindDiaryBean();
                    diaryBean.setAlert(bean.getAlert());
                    diaryBean.setImages(bean.getImages());
                    diaryBean.setTimestamp(bean.getTimestamp());
                    ActivityUtil.startActivityOneBundle(mContext, RemindDiaryActivity.class,
                            "diary_data", diaryBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        } else {
            return mDatas.size();
        }
    }

    /**
     * The fields are package-visible and non-final because the binding object assigns them and
     * later clears them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_timestamp_tv)
        TextView homeTimestampTv;
        @BindView(R.id.home_timeline_category_tv)
        TextView homeTimelineCategoryTv;
        @BindView(R.id.home_timeline_alert_tv)
        TextView homeTimelineAlertTv;
        @BindView(R.id.home_timeline_timestamp_tv)
        TextView homeTimelineTimestampTv;
        @BindView(R.id.home_timeline_category_rl)
        RelativeLayout homeTimelineCategoryRl;
        @BindView(R.id.home_timeline_image_rv)
        RecyclerView homeTimelineImageRv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
