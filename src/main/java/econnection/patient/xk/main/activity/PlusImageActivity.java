/*
 * Shows one local image file in a PhotoView, picked from a passed list of paths by index, and lets
 * the user delete it. Both the back key and the delete button go through onBackPressed, which
 * returns the list, shortened or not.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import econnection.patient.xk.R;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows one of the pictures picked on WriteDiaryActivity ("image_list" at "image_position"); "删除"
 * drops it. Leaving hands the list back under "image_list" with RESULT_CODE_VIEW_IMG.
 */
public class PlusImageActivity extends AppCompatActivity {
    private ArrayList<String> mImageList;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_image);
        mImageList = getIntent().getStringArrayListExtra("image_list");
        // Defaults to 0; a missing list, or an index outside it, throws on the get below.
        mPosition = getIntent().getIntExtra("image_position", 0);
        ((PhotoView) findViewById(R.id.img_photo)).setImageURI(Uri.fromFile(new File(mImageList.get(mPosition))));
        findViewById(R.id.plus_image_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by index: the list [a, b, c] at position 1 becomes [a, c]. The screen
                // closes right after, so the index is never reused.
                mImageList.remove(mPosition);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Uses WriteDiaryActivity's result code so that screen can match the result; the list is
        // sent even when nothing was removed.
        setResult(WriteDiaryActivity.RESULT_CODE_VIEW_IMG, new Intent().putStringArrayListExtra("image_list", mImageList));
        finish();
    }
}
