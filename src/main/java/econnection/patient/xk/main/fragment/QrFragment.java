/*
 * Dialog that shows the cached user profile next to a QR code image fetched from the server.
 * onCreateView removes the dialog title and fills avatar, name and phone from ACache. It then
 * posts the cached token as JSON to the createQrCode call, and when the response reports success
 * 1, setQrCode loads the returned URL into the QR view with Picasso. The profile appears at once,
 * while the QR image arrives asynchronously.
 */
package econnection.patient.xk.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能：二维码  dialog
 */

public class QrFragment extends DialogFragment {
    private TextView mUserNameTv;
    private TextView mUserPhoneTv;
    private ImageView mPhotoIv;
    private ImageView mQrCodeIv;
    private ACache mCache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr, container, false);
        mCache = ACache.get(getActivity());
        // The title feature must be requested before the dialog's content is set, so it is done
        // here while the view is still being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(view);
        // The profile is filled synchronously from the cache before the network call starts, so it
        // does not wait on the QR request.
        setView();
        getQrCode();
        return view;
    }

    private void initView(View view) {
        mPhotoIv = (ImageView) view.findViewById(R.id.avatar_iv);
        mUserNameTv = (TextView) view.findViewById(R.id.name_tv);
        mUserPhoneTv = (TextView) view.findViewById(R.id.phone_tv);
        mQrCodeIv = (ImageView) view.findViewById(R.id.qr_iv);
    }

    private void setView() {
        // Only a non-empty avatar URL is handed to Picasso. Name and phone are copied from the
        // cache as they are.
        if (mCache.getAsString("user_avatar") != null
                && !mCache.getAsString("user_avatar").equals("")) {             //设置头像
            Picasso.with(getActivity()).load(mCache.getAsString("user_avatar")).into(mPhotoIv);                //加载图片
        }
        mUserNameTv.setText(mCache.getAsString("user_name"));
        mUserPhoneTv.setText(mCache.getAsString("user_phone"));
    }

    private void getQrCode() {
        // 提交token 换取 二维码url
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        Gson gson = new Gson();
        String json = gson.toJson(tokenBean);
        // A Retrofit instance for BASE_URL_0 is built on every call. The body is the TokenBean
        // serialized by Gson and sent as UTF-8 JSON.
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit iPost = retrofit.create(IPostRetrofit.class);
        Call<SuccessBean> call = iPost.postToken("createQrCode", RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), json));
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                // A null body, as Retrofit gives for a non-2xx response, or any success value
                // other than 1 leaves the QR view empty. A failure is only logged.
                if (response.body() != null) {
                    Log.v("dbg", "请求成功" + response.body().getSuccess());
                    if (response.body().getSuccess() == 1) {
                        setQrCode(response.body().getUrl());
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                Log.v("dbg", "失败" + t);
            }
        });
    }

    private void setQrCode(String url){
        // A null or empty URL, or a dialog closed before the answer came, leaves the QR view
        // unchanged.
        if (url != null && !url.equals("") && getActivity() != null){
            Picasso.with(getActivity()).load(url).into(mQrCodeIv);
        }
    }
}
