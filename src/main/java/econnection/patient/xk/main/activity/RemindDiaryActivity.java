/*
 * Shows one diary entry passed in the "diary_data" extra. It displays the entry's timestamp,
 * formatted by TimeUtil.stampToDetailDate, its alert text, and its images in a grid through
 * RemindDiaryImgAdapter. onCreate binds the views first and reads the extra next, because setView
 * and setAdapter both call methods on it.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.RemindDiaryBean;
import econnection.patient.xk.main.adapter.RemindDiaryImgAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.TimeUtil;

public class RemindDiaryActivity extends BaseActivity {
    @BindView(R.id.diary_time_tv)
    TextView diaryTimeTv;
    @BindView(R.id.diary_alert_tv)
    TextView diaryAlertTv;
    @BindView(R.id.diary_images_rv)
    RecyclerView diaryImagesRv;
    private RemindDiaryBean mData;

    @Override
    protected int getContentView() {
        return R.layout.activity_remind_diary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        getData();
        setView();
        setAdapter();
    }

    private void getData() {
        mData = (RemindDiaryBean) getIntent().getSerializableExtra("diary_data");
    }

    private void setView() {
        // Cast to long, so stampToDetailDate receives a long.
        String time = TimeUtil.stampToDetailDate((long) mData.getTimestamp());
        diaryTimeTv.setText(time);
        diaryAlertTv.setText(mData.getAlert());
    }

    private void setAdapter() {
        RemindDiaryImgAdapter adapter = new RemindDiaryImgAdapter(this, mData.getImages());
        // Three columns, so a new row starts after every third image.
        diaryImagesRv.setLayoutManager(new GridLayoutManager(this, 3));
        diaryImagesRv.setAdapter(adapter);
    }
}
