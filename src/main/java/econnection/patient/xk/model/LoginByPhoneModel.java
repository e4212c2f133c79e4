/*
 * Phone login helpers built on RxJava 2 and the Retrofit services behind PatientBase, Base and
 * Base4. loginByPhone, post and sendMsg each turn a bean into JSON and run the call on a new
 * thread. Errors are replaced by an empty result bean through onErrorReturnItem, so the subscriber
 * gets a bean instead of an error. Results go to the listener on the Android main thread, tagged
 * with LOGIN_BY_PHONE, MSG_RESULT or RE_SEND_MSG. getRegEx instead stores the phone pattern in
 * SettingApplication. The listener must be set before responses arrive.
 */
package econnection.patient.xk.model;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.network.providers.Base;
import econnection.patient.network.providers.Base4;
import econnection.patient.network.providers.PatientBase;
import econnection.patient.xk.bean.LoginByPhoneBean;
import econnection.patient.xk.bean.LoginPhoneBean;
import econnection.patient.xk.bean.LoginPhoneResultBean;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.application.SettingApplication;
import econnection.patient.xk.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class LoginByPhoneModel {

    /**
     * Request codes passed as the second argument of onDataSuccess. They are public so listeners
     * can compare against them.
     */
    public static final int LOGIN_BY_PHONE = 1;
    public static final int MSG_RESULT = 2;
    public static final int RE_SEND_MSG = 3;

    private IInternetDataListener mListener;

    @SuppressLint("CheckResult")
    public void loginByPhone(final String phone) {
        TokenBean tokenBean = new TokenBean();
        tokenBean.setMobilePhone(phone);
        final Gson gson = new Gson();
        String json = gson.toJson(tokenBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Log.i("hz", "login>" + json);
        // Because of onErrorReturnItem, a network or parsing error arrives here as a new
        // LoginByPhoneBean rather than as an error, and it goes through the same success check
        // below.
        PatientBase.INSTANCE.getService().loginByPhone(body).subscribeOn(Schedulers.newThread()).onErrorReturnItem(new LoginByPhoneBean()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginByPhoneBean>() {
            @SuppressLint("CheckResult")
            @Override
            public void accept(LoginByPhoneBean loginByPhoneBean) throws Exception {
                Log.i("hz", gson.toJson(loginByPhoneBean));

                // The listener is called only for success 1. Any other value is only logged, so
                // the caller gets no callback when the login fails.
                if (loginByPhoneBean.getSuccess() == 1) {
                    mListener.onDataSuccess(loginByPhoneBean, LOGIN_BY_PHONE);
                } else {
                    Log.v("hz", "失败");
                }
            }
        });
    }

    public void login(@NotNull String phone, @NotNull String pwd, @NotNull String code) {
    }

    /**
     * 登录验证手机号
     * @param bean
     */
    @SuppressLint("CheckResult")
    public void post(LoginPhoneBean bean){
        /**
         * 使用RxJava2 + Retrofit 请求数据
         */

        String json = new Gson().toJson(bean);
        Log.i("hz", "verifyPhone>" + json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Base.INSTANCE.getService().verifyPhone(requestBody).subscribeOn(Schedulers.newThread()).
                onErrorReturnItem(new LoginPhoneResultBean()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<LoginPhoneResultBean>() {
                    @Override
                    public void accept(LoginPhoneResultBean bean) throws Exception {
                       // Success 1 forwards the result bean. Any other value, including the empty
                       // bean that replaces an error, shows a toast and calls the listener with
                       // null, so MSG_RESULT handlers must accept null data.
                       if (bean.getSuccess() == 1){
                           mListener.onDataSuccess(bean,MSG_RESULT);
                       }else{
                           ToastUtil.showToast("登录失败");
                           mListener.onDataSuccess(null,MSG_RESULT);
                       }
                    }
                });
    }

    /**
     * 重发验证码
     */
	@SuppressLint("CheckResult")
    public void sendMsg(final String phone) {
        TokenBean tokenBean = new TokenBean();
        tokenBean.setMobilePhone(phone);
        // Only the resend request sets the type field; loginByPhone sends just the phone number.
        tokenBean.setType("患者");
        Gson gson = new Gson();
        String json = gson.toJson(tokenBean);
        Log.i("xk","requestSmsCode>"+json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Same flow in lambda form: an error becomes an empty SuccessBean, and only success 1 is
        // forwarded as RE_SEND_MSG.
        Base.INSTANCE.getService().requestSmsCode(body).subscribeOn(Schedulers.newThread()).onErrorReturnItem(new SuccessBean()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            Log.i("hz", gson.toJson(result));
            if (result.getSuccess() == 1) {
                mListener.onDataSuccess(result, RE_SEND_MSG);
            } else {
               Log.i("hz", "失败");
            }
        });
    }

    /**
     * 获取手机正则表达式
     */
    @SuppressLint("CheckResult")
    public void getRegEx(){
        // There is no observeOn here, so the consumer is not moved to the main thread. It only
        // writes the pattern into SettingApplication and calls no listener.
        Base4.INSTANCE.getService().phoneRegEx().subscribeOn(Schedulers.newThread()).onErrorReturnItem(new SuccessBean()).subscribe(new Consumer<SuccessBean>() {
            @Override
            public void accept(SuccessBean result) throws Exception {
                // A result that is not success 1, including the empty bean that replaces an error,
                // leaves SettingApplication unchanged.
                if (result.getSuccess() == 1) {
                    SettingApplication.getInstances().setPhoneRegEx(result.getPhoneRegEx());
                }
            }
        });
    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setInternetDataListener(IInternetDataListener listener) {
        mListener = listener;
    }


}
