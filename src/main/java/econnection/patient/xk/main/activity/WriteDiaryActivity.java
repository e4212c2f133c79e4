/*
 * Lets a user write a diary entry with up to nine pictures and send it through WriteDiaryModel,
 * which reports back through the IInternetDataListener callbacks. Picking goes through the picture
 * selector and previewing through PlusImageActivity. Both return in onActivityResult to refill
 * mPicList, the list the grid adapter also holds. On posting, each picture is first turned into a
 * URL by getUrl, and the diary itself goes out only after every URL has come back. Its result code
 * then reaches the handler, which closes the spinner and finishes the screen on success.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.baidu.mobstat.StatService;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import econnection.patient.bbs.message.UpdateDailyEvent;
import econnection.patient.xk.R;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.adapter.PostImageAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.WriteDiaryModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.PictureSelectorConfig;
import econnection.patient.xk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class WriteDiaryActivity extends BaseActivity implements IInternetDataListener {

    /**
     * Request code for the preview screen; its reply is taken only when it comes back with
     * RESULT_CODE_VIEW_IMG.
     */
    private final static int REQUEST_CODE_MAIN = 10;
    public final static int RESULT_CODE_VIEW_IMG = 11;
    /**
     * These two values are both the flags the model hands to onDataSuccess and the handler's
     * message codes.
     */
    private static final int GET_URL = 1;
    private static final int POST_DIARY = 2;

    private GridView imageGrid;
    private PostImageAdapter mAdapter;
    /**
     * Paths of the chosen pictures. The grid adapter holds this same list object, so it is changed
     * in place and followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<String> mPicList;
    private EditText mWriteEt;
    private Button mPostBtn;
    private WriteDiaryModel mModel;
    private CheckBox mShowDoctorCb;
    private static final int MAX_POST_IMAGE=9;

    /**
     * URLs returned for the pictures of the current post, created anew for each post; Vector's
     * methods are synchronized.
     */
    private Vector<String> mPostImgVec;

    private KProgressHUD mProgress;
    public Handler handler =null;
    private ACache mCache;


    @Override
    protected int getContentView() {
        return R.layout.activity_write_diary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setClick();
    }

    private void init(){
        mCache=ACache.get(this);
        mModel=new WriteDiaryModel(this);
        mModel.setListener(this);
        mPicList=new ArrayList<>();
        mProgress=KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("上传中");

        // Created on the thread running onCreate, so its callback runs on the main thread and can
        // touch views, whatever thread sends the message.
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case POST_DIARY:
                        // arg1 is the result code from the model, and 1 means success; a failed
                        // picture upload or post comes as 0. Either way the spinner closes. On
                        // success the picture cache is cleared and a sticky event is posted, so a
                        // screen that subscribes later still gets it.
                        mProgress.dismiss();
                        if (msg.arg1==1){
                            ToastUtil.showToast(WriteDiaryActivity.this,"上传成功");
                            PictureFileUtils.deleteCacheDirFile(WriteDiaryActivity.this);
                            EventBus.getDefault().postSticky(UpdateDailyEvent.newMessage(""));
                            finish();
                        }else {
                            ToastUtil.showToast(WriteDiaryActivity.this,"上传失败，请重试");
                        }
                        break;

                    case GET_URL:
                        mProgress.show();
                        break;
                }
                return false;
            }
        });
    }

    private void initView(){
        imageGrid=findViewById(R.id.image_grid);
        mWriteEt=findViewById(R.id.write_diary_et);
        mPostBtn=findViewById(R.id.write_diary_post_btn);
        mShowDoctorCb=findViewById(R.id.write_diary_show_doctor_cb);
        mAdapter=new PostImageAdapter(this,mPicList);
        imageGrid.setAdapter(mAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell counts as the add cell unless nine pictures are already held, in
                // which case it is a picture and is previewed. With 3 pictures, the picker opens
                // allowing 6 more.
                if (position==imageGrid.getChildCount()-1){
                    if (mPicList.size()==MAX_POST_IMAGE){
                        viewPluImg(position);
                    }else {
                        selectPic(MAX_POST_IMAGE-mPicList.size());
                    }
                }else {
                    viewPluImg(position);
                }

            }
        });
    }

    private void selectPic(int max){
        PictureSelectorConfig.initMultiConfig(this,max);

    }

    /**
     * Only compressed results are kept, by their compressed path; an uncompressed pick is dropped
     * without notice.
     */
    private void refreshAdapter(List<LocalMedia> list) {
        for (LocalMedia media : list) {
            if (media.isCompressed()) {
                String path = media.getCompressPath();
                mPicList.add(path);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode==PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(selectList);

        }
        // The preview screen sends back the whole list under image_list, possibly after removals,
        // so it replaces the contents of mPicList entirely.
        if (requestCode==REQUEST_CODE_MAIN && resultCode==RESULT_CODE_VIEW_IMG){
            ArrayList<String> pic=data.getStringArrayListExtra("image_list");
            mPicList.clear();
            mPicList.addAll(pic);
            mAdapter.notifyDataSetChanged();
        }

    }

    private void viewPluImg(int position){
        Intent intent=new Intent(this,PlusImageActivity.class);
        intent.putStringArrayListExtra("image_list",mPicList);
        intent.putExtra("image_position",position);
        startActivityForResult(intent,REQUEST_CODE_MAIN);
    }

    /**
     * Runs on the worker thread started in setClick. With pictures, it only asks for one URL per
     * picture and leaves the post to onDataSuccess. Without pictures, it posts at once with an
     * empty URL list. isVisible is 1 when the show-doctor box is checked, else 0.
     */
    private void postDiary(){
        if (!mPicList.isEmpty()){
            mPostImgVec=new Vector<>();
            for (String s:mPicList){
                Log.i("WriteDaily",s);
                mModel.getUrl(s);
            }
        }else {
            int isVisible=0;
            if (mShowDoctorCb.isChecked()){
                isVisible=1;
            }
            mModel.postDiary(new Vector<String>(),mWriteEt.getText().toString(),isVisible);

        }
    }


    private void setClick(){
        mPostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(WriteDiaryActivity.this,"p_hp_saveDiary","P-首页-保存日记");
                // Posting needs text or at least one picture; pictures with empty text, or text
                // alone, both go ahead.
                if (mWriteEt.getText().toString().equals("") && mPicList.isEmpty()){
                    ToastUtil.showToast(WriteDiaryActivity.this,"请输入内容");
                }else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner is shown through the handler because this code runs off
                            // the main thread.
                            handler.sendEmptyMessage(GET_URL);
                            postDiary();
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    public void onDataSuccess(Object object, int flag) {
        switch (flag){
            case GET_URL:
                String url=(String) object;
                // URLs are added in the order the callbacks arrive. The post is sent once the
                // count reaches the number of pictures: with 3 pictures, the third callback sends
                // it.
                mPostImgVec.add(url);
                if (mPostImgVec.size()==mPicList.size()){
                    int isVisible=0;
                    if (mShowDoctorCb.isChecked()){
                        isVisible=1;
                    }
                    mModel.postDiary(mPostImgVec,mWriteEt.getText().toString(),isVisible);
                }
                break;
            case POST_DIARY:
                // The Integer result code goes to the handler as arg1, which moves the toast,
                // cache cleanup and finish onto the main thread.
                int  code=(Integer) object;
                Message msg=new Message();
                msg.what = POST_DIARY;
                msg.arg1 = code;
                handler.sendMessage(msg);
                break;
        }
    }
}
