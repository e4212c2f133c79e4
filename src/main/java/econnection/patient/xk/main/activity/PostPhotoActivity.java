/*
 * Lets the user attach a photo to a follow-up reminder and submit it through two chained requests.
 * The picture comes either from the camera, which writes into a file created during onCreate, or
 * from the gallery, whose content URI is turned into a file path through the media store.
 * showImage decodes that file, previews it and keeps PNG bytes in mImgData. The submit button
 * sends those bytes to a file endpoint, then posts the returned URL with the reminder id and the
 * cached "user" value to pushFollowUp. A progress dialog that cannot be cancelled stays up across
 * both requests, and a verified success closes the screen.
 */
package econnection.patient.xk.main.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PostImgResultBean;
import econnection.patient.xk.bean.RemindVisitBean;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostImgRetrofit;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PostPhotoActivity extends BaseActivity implements View.OnClickListener {
    private Button mPostBtn;
    private ImageView mPhotoIv;
    private ProgressDialog mProgressDlg;
    private ACache mCache;
    /**
     * Camera output file, made once in onCreate by setCameraPath and stays null if that threw.
     * Every camera launch from this screen writes to this same file.
     */
    private File file;
    /**
     * URI for the camera file that is handed to the camera app; startCamera picks its kind by SDK
     * level.
     */
    private Uri uri;
    /**
     * Absolute path of the camera file, set by createOriImageFile and decoded when the camera
     * returns.
     */
    private String photoPath;
    /**
     * Media store path of the last gallery pick; null when the picked item has no local file.
     */
    private String imagePath;
    /**
     * PNG bytes of the image last shown by showImage. It is null until an image decodes, and
     * onClick sends nothing while it is null.
     */
    private byte[] mImgData;
    /**
     * URL returned by the upload, stored just before postUrl reads it.
     */
    private String mImgUrl;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the camera result from the
     * gallery result by these values.
     */
    private static final int PHOTO = 1;
    private static final int IMAGE = 2;
    /**
     * Reminder item from the "remind_item" extra; postUrl sends its id so the photo is filed
     * against that reminder.
     */
    private RemindVisitBean.ListBean mData;

    @Override
    protected int getContentView() {
        return R.layout.activity_post_photo;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        // Runs before setClick, so the dialog already exists when the first click can show it.
        initProgress();
        setData();
        setClick();
        // The camera file is created up front, so startCamera can build its URI at once.
        setCameraPath();
    }

    private void init() {
        // Registers this instance with ActivityTaskManager under the key "PostPhotoActivity".
        ActivityTaskManager.getInstance().putActivity("PostPhotoActivity", this);
        mCache = ACache.get(this);
    }

    private void initView() {
        mPhotoIv = (ImageView) findViewById(R.id.visit_photo_iv);
        mPostBtn = (Button) findViewById(R.id.visit_btn);
    }

    private void setData() {
        // Read once at creation; postUrl calls getId on it.
        mData = (RemindVisitBean.ListBean) getIntent().getSerializableExtra("remind_item");
    }

    private void setClick() {
        mPhotoIv.setOnClickListener(this);
        mPostBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.visit_photo_iv:
                showSingleChoiceDialog();
                break;
            case R.id.visit_btn:
                if (mImgData != null) {
                    // postImg only enqueues the call. Retrofit on Android delivers callbacks later
                    // on the main thread, so the show below always runs before any dismiss.
                    postImg();
                    // The dialog cannot be cancelled and is dismissed when either request answers
                    // or fails.
                    mProgressDlg.show();
                } else {
                    ToastUtil.showToast(this, "请上传图片");
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns another result code, which leaves the preview and
        // mImgData unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO:
                    // The camera app wrote the picture to the EXTRA_OUTPUT location, so the result
                    // intent is not read; the saved path is decoded instead.
                    showImage(photoPath);
                    break;
                case IMAGE:
                    //从相册中取照片路径
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The picker returns a content URI. Querying its DATA column turns it into a
                    // file path that showImage can open with FileInputStream.
                    Uri uri = data.getData();
                    Cursor cursor = this.getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null) {
                        int index = cursor.getColumnIndex(proj[0]);
                        // An empty cursor, no DATA column or a null path (an item with no local
                        // file) gives nothing to show.
                        imagePath = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
                        if (imagePath != null) {
                            showImage(imagePath);
                        }
                        // Closed only after the path has been read out of it.
                        cursor.close();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * If the file cannot be created, the IOException is printed and file stays null.
     */
    public void setCameraPath() {
        try {
            file = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initProgress() {
        mProgressDlg = new ProgressDialog(this);
        mProgressDlg.setMessage("正在上传中");
        mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Neither back nor an outside touch closes it, so it stays up until a request callback
        // dismisses it.
        mProgressDlg.setCancelable(false);
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//添加action，处理intent

        // Up to API 23 a plain file URI is passed. From API 24 file URIs in intents are rejected,
        // so a FileProvider URI is used, and its authority must match the provider declared in the
        // manifest.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
            uri = Uri.fromFile(file);
        } else {
            //API >= 24 7.0以上添加临时权限
            uri = FileProvider.getUriForFile(this,
                    "econnection.patient.xk.FileProvider",
                    file);
            Log.v("hz",String.valueOf(uri));
        }

        //添加许可权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //添加拍摄照片存放的位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // The result returns to onActivityResult under PHOTO.
        startActivityForResult(intent, PHOTO);//启动照相操作。
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 are the ones showSingleChoiceDialog uses for the camera and the album.
        // Each action resumes only if the first requested permission was granted.
        if (requestCode == 1) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            }
        }
        if (requestCode == 2) {
            if (grantResults.length != 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                }
            } else {
                Toast.makeText(this, "请在应用管理中打开“读写”访问权限！", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showSingleChoiceDialog() {
        // Index 0 takes a photo and index 1 picks from the album; which carries that index.
        final String[] items = {"拍摄", "从相册选择"};
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this);
        singleChoiceDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // With CAMERA already granted the camera opens at once; otherwise it waits
                        // for onRequestPermissionsResult with code 1.
                        if (ContextCompat.checkSelfPermission(PostPhotoActivity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PostPhotoActivity.this,
                                    new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            startCamera();
                        }
                        break;
                    case 1:
                        if (ContextCompat.checkSelfPermission(PostPhotoActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Both storage permissions are requested together under code 2, and
                            // only the first result, for write, is checked.
                            ActivityCompat.requestPermissions(PostPhotoActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
                            openAlbum();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        singleChoiceDialog.show();
    }

    private void openAlbum() {
        // Picks from the external images collection; the chosen item's URI returns under IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, IMAGE);
    }

    /**
     * Decodes at half size, shows the bitmap, and re-encodes it as PNG into mImgData. A 4000x3000
     * photo becomes 2000x1500. If the file is missing or cannot be decoded, the shown image and
     * mImgData keep their previous values.
     */
    private void showImage(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);//以字节的方式读取文件
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A full decode rather than a bounds-only pass, so decodeStream returns a bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
            // decodeStream returns null for data it cannot decode, and the early return keeps the
            // previous preview and bytes.
            if (bitmap == null) {
                return;
            }
            mPhotoIv.setImageBitmap(bitmap);
            //把bitmap转码为字节数组
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the encoder ignores the quality value 100. The output matches
            // the image/png type that postImg sends.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            mImgData = bos.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the stream closes on the early return as well. It is null only
            // when opening the file failed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * First of two chained requests; onClick calls it only when mImgData is set. It sends the
     * bytes as "test.png" to the file endpoint. A reply with a body yields the stored file's URL
     * and continues with postUrl while the dialog stays open; a reply without a body or a failure
     * dismisses it.
     */
    public void postImg() {
        //封装图片
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), mImgData);
        //初始化
        Retrofit retrofit = RetrofitUtil.createRetrofit("https://api.leancloud.cn/1.1/files/");
        //创建接口
        IPostImgRetrofit request = retrofit.create(IPostImgRetrofit.class);
        //添加网络请求
        Call<PostImgResultBean> call = request.postImg("test.png", requestBody);
        //发送请求
        call.enqueue(new Callback<PostImgResultBean>() {
            @Override
            public void onResponse(Call<PostImgResultBean> call, Response<PostImgResultBean> response) {
                Log.v("hz", "访问网络成功" + response.body());
                // An error status has no body: the failure is shown and the dialog closed.
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    // Stored before the call, because postUrl reads the field.
                    mImgUrl = response.body().getUrl();
                    postUrl();
                } else {
                    mProgressDlg.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PostImgResultBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
                ToastUtil.showToast(PostPhotoActivity.this, "请求失败");
                mProgressDlg.dismiss();
            }
        });
    }

    /**
     * Second request. The TokenBean is built from the cached "user" string and carries the
     * uploaded URL and the reminder id. It goes as JSON to pushFollowUp under Constant.BASE_URL_0.
     * RetrofitUtil.verifyToken judges the reply's success flag.
     */
    private void postUrl() {
        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        bean.setImage(mImgUrl);
        bean.setId(mData.getId());
        Log.v("hz", "id:" + mData.getId());
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit request = retrofit.create(IPostRetrofit.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<SuccessBean> call = request.postToken("pushFollowUp", body);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                // Every answer closes the dialog; the checks below toast a refusal.
                mProgressDlg.dismiss();
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    // Only a verified success shows the toast and finishes the screen. Otherwise
                    // the screen stays open with mImgData kept, so the button can post again.
                    if (RetrofitUtil.verifyToken(PostPhotoActivity.this, response.body().getSuccess())) {
                        ToastUtil.showToast(PostPhotoActivity.this, "图片上传成功");
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
                ToastUtil.showToast(PostPhotoActivity.this, "请求失败");
                mProgressDlg.dismiss();
            }
        });
    }

    /**
     * Creates an empty .jpg in the app's external Pictures folder under xk and records its path in
     * photoPath; the camera app fills it later.
     */
    private File createOriImageFile() throws IOException {
        // 为原图创建File对象
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix is "xk_" plus the time to the second. createTempFile adds further characters,
        // so two files made in the same second still get distinct names.
        String fileName = "xk_" + timeStamp;
        // 打开图片存放路径
        File storagePath =
                new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/xk");
        // mkdirs also creates missing parent folders. If the folder still does not exist,
        // createTempFile throws an IOException, which setCameraPath catches.
        if (!storagePath.exists()) {
            // 创建路径目录(多级目录)
            storagePath.mkdirs();
        }
        File image = File.createTempFile(fileName, ".jpg", storagePath);

        photoPath = image.getAbsolutePath();
        return image;
    }
}
