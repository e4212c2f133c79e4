/*
 * Hosts RongIM's conversation list in a child container, with a contacts icon that logs an
 * analytics event and opens the doctor list. onCreateView sets up the cache, views, child fragment
 * and click handler in one pass. Each onStart posts the cached token to "getFriendRequest". When
 * RetrofitUtil.verifyToken accepts the success code, a red dot is shown if pending friend requests
 * are returned and hidden if the list is empty.
 */
package econnection.patient.xk.main.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.FriendRequestBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.activity.DoctorListActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.RetrofitUtil;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CommunicationFragment extends Fragment{

    private ImageView mDoctorIv;

    private RelativeLayout mPayRel;

    private ACache mCache;

    private ImageView mRedPointIv;

    /**
     * Kept so that repeated calls to initConversationList on the same fragment instance return the
     * same child instead of building a new one.
     */
    private ConversationListFragment mConversationListFragment = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created first because getRedPoint, run from onStart, reads the token from it.
        mCache = ACache.get(getActivity());
        View view = inflater.inflate(R.layout.fragment_communication,container,false);
        initView(view);
        Fragment fragment = initConversationList();
        // replace() removes any fragment already in the container before adding the conversation
        // list.
        getChildFragmentManager().beginTransaction().replace(R.id.conversationlist, fragment).commit();
        setClick();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the dot is refreshed each time the fragment becomes visible
        // again.
        getRedPoint();
    }

    private void setClick(){
        mDoctorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(getActivity(), "P_communicate_chatbook", "P-交流-通讯录");
                ActivityUtil.startActivity(getActivity(),DoctorListActivity.class,false);
            }
        });
    }

    protected void initView(View view) {
        mRedPointIv = view.findViewById(R.id.doctor_red_point);
        mDoctorIv = view.findViewById(R.id.doctor_list_iv);
        mPayRel = view.findViewById(R.id.no_pay_rel);
    }

    /**
     * 融云会话列表
     */
    private Fragment initConversationList() {
        if (mConversationListFragment == null) {
            mConversationListFragment = new ConversationListFragment();
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName)
                    .buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(),"false")
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                    .build();
            mConversationListFragment.setUri(uri);

        }
        return mConversationListFragment;
    }

    /**
     * 是否显示红点，当收到好友请求时显示该红点
     */
    private void getRedPoint(){
        // The token may be null if no user is cached; the request is still sent.
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        String jsonBean = new Gson().toJson(tokenBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonBean);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        Call<FriendRequestBean> call = iPostRetrofit.getNewFriendList("getFriendRequest",body);
        call.enqueue(new Callback<FriendRequestBean>() {
            @Override
            public void onResponse(Call<FriendRequestBean> call, Response<FriendRequestBean> response) {
                if (response.body() != null) {
                    Log.v("hz", "访问网络成功");
                    // The dot's visibility changes only when verifyToken returns true; otherwise
                    // it keeps its previous state.
                    if (RetrofitUtil.verifyToken(getActivity(),response.body().getSuccess())) {
                        if (!response.body().getList().isEmpty()) {
                            mRedPointIv.setVisibility(View.VISIBLE);
                        } else mRedPointIv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<FriendRequestBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }
}
