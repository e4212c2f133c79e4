/*
 * Builds Gson-backed Retrofit instances and screens API results: verifyToken reads a server status
 * code and bodyIsNotNull a response body, and both show a failure toast and return false when the
 * result is unusable.
 */
package econnection.patient.xk.utils;

import android.app.Activity;
import android.content.Context;

import econnection.patient.xk.main.activity.LoginActivity;

import io.rong.imkit.RongIM;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitUtil
 * @desc 工具类
 */

public class RetrofitUtil {

    /** 创建Retrofit */
    public static Retrofit createRetrofit(String baseUrl){
        return new Retrofit.Builder()
                .baseUrl(baseUrl) // 设置网络请求BaseUrl
                .addConverterFactory(GsonConverterFactory.create()) // gson解析数据
                .build();
    }

    /**
     * 验证Token
     * -1 已过期 清除数据回到登录页
     * 1 请求成功
     * 其他 请求失败
     */
    public static boolean verifyToken(Context context, int code){
        // Code -1 clears every cached entry, then writes "welcome" back as "true". It logs out of
        // RongIM and opens LoginActivity, finishing the caller, so context must be an Activity. It
        // then closes all other activities except LoginByPhoneActivity.
        if(code == -1){
            ACache aCache = ACache.get(context);
            aCache.clear();
            aCache.put("welcome", "true"); // 清除数据重置引导页
            RongIM.getInstance().logout();
            ToastUtil.showToast((Activity) context, "登录信息已过期，请重新登录");
            ActivityUtil.startActivity(context, LoginActivity.class, true);
            ActivityTaskManager.getInstance().closeAllActivityExceptOne("LoginByPhoneActivity");
        }else if(code == 1){
            return true;
        }else{
            ToastUtil.showToast("请求失败");
        }
        return false;
    }

    /**
     * 当body为空时，返回错误信息
     */
    public static boolean bodyIsNotNull(Response<?> response){
        if(response.body() == null){
            ToastUtil.showToast("请求失败");
        }
        // body() is read twice, and both the toast and the result depend only on whether it is
        // null.
        return response.body() != null;
    }

}
