/*
 * Chat screen for one peer, opened by an intent whose data URI carries the peer's targetId and
 * title as query parameters. On start it installs a send-message listener on RongIM and gives it
 * this activity as its IShowDialogListener, then asks the server (getUserById) for the peer's chat
 * settings and copies the answer's talk and msg into that listener. The listener can ask for
 * showDialog or goPayPage. Confirming showDialog sets the listener's result flag and calls talkTo,
 * which posts the deduction and refreshes talk and msg again. The toolbar menu loads the peer's
 * profile through getUserInfo and opens DoctorCenterActivity. Permissions are requested as a
 * chain: audio first, then camera and storage.
 */
package econnection.patient.xk.main.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import econnection.patient.chat.MySendMessageListener;
import econnection.patient.xk.R;
import econnection.patient.xk.bean.ImMessageBean;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.interfaces.IShowDialogListener;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.ToastUtil;

import io.rong.imkit.RongIM;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CommunicationActivity extends BaseActivity implements IShowDialogListener {
    private Toolbar mToolbar;
    private String mFriendId;
    private TextView mToolTitle;
    private ACache mCache;
    /**
     * Installed on RongIM as the send-message listener. This activity keeps it supplied with the
     * talk and msg values from getUserById and talkTo, and sets its result flag in showDialog.
     */
    private MySendMessageListener mySendMessageListener;
    private boolean result;
    @Override
    protected int getContentView() {
        return R.layout.activity_communication;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come before setData, because getUserById reads mCache and
        // mySendMessageListener. initView must also come before setData, because setData sets the
        // toolbar title.
        init();
        initPermission();
        initView();
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 初始化数据
     */
    private void init() {
        mCache = ACache.get(this);
        // Registered under the fixed name "CommunicationActivity" so ActivityTaskManager can find
        // or close this page by that name.
        ActivityTaskManager.getInstance().putActivity("CommunicationActivity", CommunicationActivity.this);
        mySendMessageListener = new MySendMessageListener();
        // The listener gets this activity as its dialog callback before it is installed on the
        // shared RongIM instance.
        mySendMessageListener.setListener(this);
        // 设置发送接口
        RongIM.getInstance().setSendMessageListener(mySendMessageListener);


    }
    protected void initView() {
        mToolbar = (Toolbar) findViewById(R.id.main_toolBar);
        // onMenuItemClick is a field initializer, so it is already non-null when onCreate reaches
        // this line.
        mToolbar.setOnMenuItemClickListener(onMenuItemClick);
    }

    private void setData() {
        Intent intent = getIntent();       //获得打开activity的intent
        // Without an intent, mFriendId stays null and no chat settings are fetched.
        if (intent ==null){return;}  //intent为空直接返回

        Log.v("hz","id:"+intent.getData().getQueryParameter("targetId")+"标题"+intent.getData().getQueryParameter("title"));   //获取中间括号中的单个参数，如TargetId等
          // Both values are query parameters of the intent's data URI, so getData() must be
          // non-null here. For example, a URI with targetId=abc&title=Dr gives mFriendId "abc" and
          // the toolbar title "Dr".
          mFriendId = intent.getData().getQueryParameter("targetId");
          mToolbar.setTitle(intent.getData().getQueryParameter("title"));
        // Loads this peer's chat settings into the send listener as soon as the peer id is known.
        getUserById(mFriendId);

    }
    /**
     * toolbar监听事件
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            switch (id) {
                //查看对方个人信息
                case R.id.main_address_book:
                    // Only the address-book item does anything: it loads the profile for the
                    // current chat peer.
                    postDetail(mFriendId);
                    break;
            }
            // Returning true marks every menu click as handled, including ids not matched above.
            return true;
        }
    };
    /**
     * Requests RECORD_AUDIO with request code 1 only when it is not yet granted. The camera and
     * storage request is made only from the result of this request, so it is not made when audio
     * was already granted.
     */
    private void initPermission() {
        // 检查语音权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请录音权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO} ,1);
        } }

    /**
     * toolbar菜单
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_person, menu);
        // Returning true lets the inflated menu_person menu be shown.
        return true;
    }

    //用链接获取数据传到个人信息页
    private void postDetail(String member_id){
        // The body is a TokenBean built from the cached "user" string plus the friend id,
        // serialized by Gson into a JSON request body.
        TokenBean tokenBean=new TokenBean(mCache.getAsString("user"));//添加参数
        tokenBean.setFriendId(member_id);
        Gson gson=new Gson();
        String json=gson.toJson(tokenBean);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);

        Retrofit retrofit= RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit iPostRetrofit=retrofit.create(IPostRetrofit.class);
        // The action name "getUserInfo" is passed together with the body to getFriendMessage,
        // against BASE_URL_0.
        Call<PersonSearchBean> call=iPostRetrofit.getFriendMessage("getUserInfo",body);
        call.enqueue(new Callback<PersonSearchBean>() {
            @Override
            public void onResponse(Call<PersonSearchBean> call, Response<PersonSearchBean> response) {
                // The response is acted on only when the body is present and verifyToken accepts
                // its success value. Any other response is dropped without a message.
                if (RetrofitUtil.bodyIsNotNull(response)&&RetrofitUtil.verifyToken(CommunicationActivity.this,response.body().getSuccess())){
                      Intent intent=new Intent(CommunicationActivity.this,DoctorCenterActivity.class);//跳转到个人信息页面
                      // The whole PersonSearchBean is passed to DoctorCenterActivity as the
                      // "person_data" extra.
                      intent.putExtra("person_data",(response.body()));
                      startActivity(intent);
                }
            }
            @Override
            public void onFailure(Call<PersonSearchBean> call, Throwable t) {
                // Network failures are only logged, under the tag "hz".
                Log.v("hz","失败"+t);
            }
        });
    }

    //链接获取对方的聊天设置
    public void getUserById(String id){
        // Same request shape as postDetail, except the peer id goes into setId rather than
        // setFriendId.
        TokenBean impost=new TokenBean(mCache.getAsString("user"));//添加参数
        impost.setId(id);
        Gson gson=new Gson();
        String json=gson.toJson(impost);
        Retrofit retrofit= RetrofitUtil.createRetrofit(Constant.BASE_URL_0);    //创建Retofit对象
        IPostRetrofit iPostRetrofit=retrofit.create(IPostRetrofit.class);   //初始化Retrofit接口
        Call<ImMessageBean> call=iPostRetrofit.getImMessage("getUserById",RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json));
        call.enqueue(new Callback<ImMessageBean>() {
            @Override
            public void onResponse(Call<ImMessageBean> call, Response<ImMessageBean> response) {
                // On an accepted answer, talk and msg are copied into the send listener. Until
                // then the listener keeps whatever values it had before.
                if (RetrofitUtil.bodyIsNotNull(response)&&RetrofitUtil.verifyToken(CommunicationActivity.this,response.body().getSuccess())){
                     Log.v("hz",""+response.body().getTalk());
                     mySendMessageListener.setTalk(response.body().getTalk());
                     mySendMessageListener.setMsg(response.body().getMsg());

                }
            }

            @Override
            public void onFailure(Call<ImMessageBean> call, Throwable t) {
                Log.v("hz","失败"+t);
            }
        });
    }

    //通知后台进行扣费
    public void talkTo(String id){
        // Posts to BASE_URL_3 with the action "talkTo", unlike the other two calls, which use
        // BASE_URL_0.
        TokenBean impost=new TokenBean(mCache.getAsString("user"));//添加参数
        impost.setId(id);
        Gson gson=new Gson();
        String json=gson.toJson(impost);
        Retrofit retrofit= RetrofitUtil.createRetrofit(Constant.BASE_URL_3);    //创建Retofit对象
        IPostRetrofit iPostRetrofit=retrofit.create(IPostRetrofit.class);   //初始化Retrofit接口
        Call<ImMessageBean> call=iPostRetrofit.getImMessage("talkTo",RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json));
        call.enqueue(new Callback<ImMessageBean>() {
            @Override
            public void onResponse(Call<ImMessageBean> call, Response<ImMessageBean> response) {
                if (RetrofitUtil.bodyIsNotNull(response)&&RetrofitUtil.verifyToken(CommunicationActivity.this,response.body().getSuccess())){
                    Log.v("hz",""+response.body().getTalk());
                    // After an accepted answer, the user is told one free chat was deducted, and
                    // the listener's talk and msg are refreshed from the response.
                    ToastUtil.showToast(CommunicationActivity.this,"已扣除一次免费聊天次数，请继续发送");
                    mySendMessageListener.setTalk(response.body().getTalk());
                    mySendMessageListener.setMsg(response.body().getMsg());

                }
            }

            @Override
            public void onFailure(Call<ImMessageBean> call, Throwable t) {
                Log.v("hz","失败"+t);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the audio request made in initPermission. An empty grantResults, as
        // for an interrupted request, is ignored.
        if(requestCode == 1 && grantResults.length != 0 ){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Only after audio is granted is the camera checked. If it is missing, the camera
                // and both storage permissions are requested together under code 2, and this
                // method does nothing further with that result.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 申请相机和存储权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE} , 2);
                }
            }else{
                // If audio is denied, a long toast tells the user to enable recording in app
                // management.
                Toast.makeText(this,"请在应用管理中打开“录音”访问权限！",Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void showDialog(String message) {
        // The message comes from the caller. "确定" sets the listener's result to true before
        // calling talkTo for the current peer. "取消" has a null listener, so it only dismisses.
        AlertDialog dialog=new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mySendMessageListener.setResult(true);
                //扣除聊天次数
                talkTo(mFriendId);


            }
        }).setNegativeButton("取消",null).create();
        dialog.show();
        // getButton is called after show() because an AlertDialog's buttons are only created when
        // it is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4192de"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4192de"));
    }

    @Override
    public void goPayPage() {
        // Fixed message. "去购买" opens PayMemberActivity through ActivityUtil, and "取消" only
        // dismisses.
        AlertDialog dialog=new AlertDialog.Builder(this).setMessage("医生设置了付费咨询服务，请购买后再尝试").setPositiveButton("去购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityUtil.startActivity(CommunicationActivity.this,PayMemberActivity.class,false);
            }
        }).setNegativeButton("取消",null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4192de"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4192de"));
    }
}
