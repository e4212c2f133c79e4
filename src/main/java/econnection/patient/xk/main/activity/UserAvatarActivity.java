/*
 * Lets the user pick a new avatar from the camera or the gallery and uploads it. onCreate prepares
 * a capture file and opens a two-choice dialog; each choice checks its runtime permission first,
 * and the camera or gallery result goes to showImage, which previews the image and stores a
 * downsampled PNG copy in mImgData. Tapping the toolbar's OK item uploads those bytes to an
 * external file store; the URL it returns is then posted with the cached token to the backend, and
 * on success the URL is cached and the screen closes. One progress dialog stays up from the tap
 * until either request ends.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.LoginMessageBean;
import econnection.patient.xk.bean.PostImgResultBean;
import econnection.patient.xk.bean.SuccessBean;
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

import uk.co.senab.photoview.PhotoView;

/**
 * Description：设置头像界面
 */

public class UserAvatarActivity extends BaseActivity {

    private PhotoView mPv;

    private ACache mCache;
    private ProgressDialog mProgressDlg;
    private Toolbar mToolbar;
    /**
     * Address handed to the camera app for the capture file: a file URI up to API 23, a content
     * URI above.
     */
    private Uri uri;//相机转URI
    /**
     * Capture file made in onCreate; the camera writes into it and photoPath names it.
     */
    private File file;//图片转file对象
    private static final int PHOTO = 1;//拍照
    private static final int IMAGE = 2;//相册
    private String imagePath;//相册图片路径
    private String photoPath;//拍照图片路径

    /**
     * Null until an image has been decoded; the OK item refuses to upload while it is null or
     * empty.
     */
    private byte[] mImgData;//上传头像数据
    private String mImgUrl;//头像链接
    //设置Toolbar
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.action_ok) {
                // The dialog is shown right after the upload is queued; Retrofit posts callbacks
                // to the main thread, so none can run before show() here.
                if (mImgData != null && mImgData.length != 0) {
                    postImg();
                    mProgressDlg.show();
                } else {
                    ToastUtil.showToast(UserAvatarActivity.this, "请选择图片上传");
                }
            }
            // Returning true marks the click as handled for every item, not only OK.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initProgress();
        setToolbar();
        // The capture file, and with it photoPath, must exist before the dialog lets the user
        // start the camera.
        setCameraPath();
        // The choice dialog opens as soon as the screen starts; dismissing it leaves mImgData
        // null, so OK only shows a prompt.
        showCameraDialog();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_avatar;
    }

    private void init() {
        mCache = ACache.get(this);
        ActivityTaskManager.getInstance().putActivity("UserAvatarActivity", this);
    }

    private void initView() {
        mToolbar = this.findViewById(R.id.main_toolBar);
        mPv = this.findViewById(R.id.user_image);

    }

    public void setCameraPath() {
        try {
            file = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, IMAGE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_ok, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void setToolbar() {
        mToolbar.setOnMenuItemClickListener(onMenuItemClick);
        // Up navigation is enabled only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initProgress() {
        mProgressDlg = new ProgressDialog(this);
        mProgressDlg.setMessage("正在上传中");
        mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so back or an outside touch cannot dismiss it; only the request
        // callbacks close it.
        mProgressDlg.setCancelable(false);
    }

    /**
     * Description：拍摄或相册选择的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing, leaving any earlier preview and bytes in
        // place.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO) {
                // The camera returns no path of its own; the image is read from the capture file
                // named in createOriImageFile.
                showImage(photoPath);
            } else if (requestCode == IMAGE) {
                Uri uri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Resolves the picked content URI to a file path through the DATA column. A null
                // or empty cursor, no DATA column or a null path (an item with no local file)
                // skips the image.
                Cursor cursor = this.getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imagePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    if (imagePath != null) {
                        showImage(imagePath);
                    }
                    cursor.close();
                }
            }
        }
    }

    //上传个人头像
    public void postImg() {
        // The decoded bytes go out as a raw PNG body, matching the format showImage compressed
        // them to.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), mImgData);
        Retrofit retrofit = RetrofitUtil.createRetrofit("https://api.leancloud.cn/1.1/files/");
        IPostImgRetrofit postRetrofit = retrofit.create(IPostImgRetrofit.class);
        // The fixed name "test.png" is passed for every upload; the stored file's URL comes back
        // in the reply.
        Call<PostImgResultBean> call = postRetrofit.postImg("test.png", requestBody);
        call.enqueue(new Callback<PostImgResultBean>() {
            @Override
            public void onResponse(Call<PostImgResultBean> call, Response<PostImgResultBean> response) {
                Log.v("hz", "访问网络成功" + response.body());
                // An error status has no body: the failure is shown and the dialog closed.
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    mImgUrl = response.body().getUrl();//头像链接
                    // The progress dialog is left open here; postUrl's callbacks close it.
                    postUrl();
                } else {
                    mProgressDlg.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PostImgResultBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
                ToastUtil.showToast(UserAvatarActivity.this, "请求失败");
                mProgressDlg.dismiss();
            }
        });
    }

    /**
     * Description：将头像链接上传到后台
     */
    private void postUrl() {
        LoginMessageBean message = new LoginMessageBean();
        // Builds the JSON body from the cached session token and the URL just returned by the file
        // upload.
        message.setToken(mCache.getAsString("user"));
        message.setAvatar(mImgUrl);
        final Gson gson = new Gson();
        String data = gson.toJson(message);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit myRetrofit = retrofit.create(IPostRetrofit.class);
        // Posted to the "patientUserInfo" action of the shared POST interface.
        Call<SuccessBean> callPost = myRetrofit.postToken("patientUserInfo", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
        callPost.enqueue(new Callback<SuccessBean>() {

            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                // Every answer closes the dialog; the checks below toast a refusal. The avatar URL
                // is cached once the backend has taken it.
                mProgressDlg.dismiss();
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(UserAvatarActivity.this, response.body().getSuccess())) {
                    // Caching under "user_avatar" happens only after both requests succeed, so a
                    // failed update leaves the old cached avatar.
                    mCache.put("user_avatar", mImgUrl);
                    ToastUtil.showToast("上传成功");
                    UserAvatarActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
                ToastUtil.showToast(UserAvatarActivity.this, "请求失败");
                mProgressDlg.dismiss();
            }
        });
    }

    /**
     * Description：显示图片
     */
    private void showImage(String imagePath) {
        // Declared outside the try so the finally block can close it on every path, including the
        // early return.
        FileInputStream fis = null;
        //option.inSampleSize表示缩略图大小为原始图片大小的几分之一，若该值为3，则取出的缩略图的宽和高都是原始图片的1/3，图片大小就为原始大小的1/9
        try {
            fis = new FileInputStream(imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass reads only the dimensions into outWidth and
            // outHeight and returns no bitmap.
            BitmapFactory.decodeStream(fis, null, options);
            // Each side is checked against the threshold: 3000x1800 gives inSampleSize 4 and a
            // decode near 750x450; 1800x1200 gives 2 and near 900x600; 1500x1500 matches neither
            // test and keeps full size.
            if (options.outWidth > 2000 || options.outHeight > 2000) {
                options.inSampleSize = 4;
            } else if (options.outWidth > 1500 || options.outHeight > 1500) {
                options.inSampleSize = 2;
            }
            // The preview loads from the file path, independent of the sampling chosen above.
            Glide.with(this).load(imagePath).into(mPv);//界面显示图片
            options.inJustDecodeBounds = false;//压缩图片
            // decodeFile opens the file again; fis serves only the bounds pass. bm is null if the
            // file cannot be decoded, and then mImgData keeps its previous value.
            Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
            if (bm == null) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect; the byte size follows from
            // the sampled dimensions.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);//上传图片数据
            mImgData = out.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera result counts only when at least one grant comes back; a denial shows a toast
        // asking the user to enable camera access.
        if (requestCode == PHOTO && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                Toast.makeText(this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
            }
        }
        // For the gallery only the first result, for write access, decides; an empty result array
        // shows the storage toast.
        if (requestCode == IMAGE) {
            if (grantResults.length == 0) {
                Toast.makeText(this, "请在应用管理中打开“读写”访问权限！", Toast.LENGTH_LONG).show();
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            }
        }
    }

    /**
     * Description：拍摄或相册
     */
    private void showCameraDialog() {
        String[] list = new String[]{"拍摄", "从相册选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (ContextCompat.checkSelfPermission(UserAvatarActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // Request code PHOTO routes the answer to the camera branch of
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(UserAvatarActivity.this, new String[]{Manifest.permission.CAMERA}, PHOTO);
                        } else {
                            startCamera();
                        }
                        break;
                    case 1:
                        if (ContextCompat.checkSelfPermission(UserAvatarActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Asks for write and read together; request code IMAGE routes the
                            // answer to the gallery branch.
                            ActivityCompat.requestPermissions(UserAvatarActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE);
                        } else {
                            openAlbum();
                        }
                        break;

                }
            }
        });
        builder.show();
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Up to Android 6.0 a plain file URI is passed; newer versions need a content URI from
        // FileProvider, whose authority must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(UserAvatarActivity.this, "econnection.patient.xk.FileProvider", file);
            Log.v("hz", String.valueOf(uri));
        }
        // The grant flag lets the camera app use the content URI passed in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With EXTRA_OUTPUT set, the camera writes the full image to the file instead of returning
        // a thumbnail, so onActivityResult reads photoPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO);
    }

    private File createOriImageFile() throws IOException {
        // createTempFile adds a random part between this time-based prefix and the .jpg suffix, so
        // files made in the same second still get distinct names.
        String timeStamp = "xk_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/xk");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                timeStamp,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Side effect: photoPath is set here and read later, when the camera result arrives.
        photoPath = image.getAbsolutePath();
        Log.i("xk", "photoPath:" + photoPath);
        return image;
    }
}
