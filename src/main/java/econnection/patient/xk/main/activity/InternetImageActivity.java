/*
 * Shows one image full screen in a zoomable PhotoView. Picasso loads it from the URL in the
 * "img_url" extra, and the activity registers itself with ActivityTaskManager.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import econnection.patient.xk.R;
import econnection.patient.xk.utils.ActivityTaskManager;

import uk.co.senab.photoview.PhotoView;

public class InternetImageActivity extends AppCompatActivity {
    private PhotoView mPhotoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_image);
        init();
        initView();
        setView();
    }

    private void init() {
        ActivityTaskManager.getInstance().putActivity("InternetImageActivity", this);
    }

    private void initView() {
        mPhotoView = (PhotoView) findViewById(R.id.img_photo);
    }

    private void setView() {
        String url = getIntent().getStringExtra("img_url");
        Picasso.with(this).load(url).into(mPhotoView);
    }
}
