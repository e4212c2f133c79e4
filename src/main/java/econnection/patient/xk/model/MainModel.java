/*
 * Checks whether the current user may use paid features and records the answer in ACache under
 * "user_fee". The constructor also calls RongImContext.init with the same context. getFeeData
 * posts the cached token with fee set to 1 to getVipPay. An error becomes an empty VipFeeBean, and
 * on success 1 the fee switch and the pay status decide which flag is stored. No listener is
 * called.
 */
package econnection.patient.xk.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;

import econnection.patient.chat.RongImContext;
import econnection.patient.network.providers.Base;
import econnection.patient.xk.bean.AddressBookBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.bean.VipFeeBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.utils.ACache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainModel {

    private Context mContext;
    private ACache mCache;
    private IInternetDataListener mListener;
    private List<AddressBookBean.ListBean> mDataList;

    public MainModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
        RongImContext.init(mContext);
    }

    /**
     * 判断是否收费
     */
    @SuppressLint("CheckResult")
    public void getFeeData() {
        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        bean.setFee(1);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Base.INSTANCE.getService().getVipPay(body).subscribeOn(Schedulers.newThread()).onErrorReturnItem(new VipFeeBean()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VipFeeBean>() {
            @SuppressLint("CheckResult")
            @Override
            public void accept(VipFeeBean bean) throws Exception {
                if (bean.getSuccess() == 1) {
                    // Outcome: feeOnOff 0 stores "1". feeOnOff 1 with payStatus 1 stores "1".
                    // feeOnOff 1 with any other payStatus, or any other feeOnOff value, stores
                    // "0". A response that is not success 1 writes nothing, so the earlier cached
                    // value stays.
                    int fee = bean.getFeeOnOff();
                    int pay = bean.getPayStatus();
                    //1 收费   0 免费
                    if (fee == 0) {
                        mCache.put("user_fee", "1");
                    } else if (fee == 1 && pay == 1) {
                        mCache.put("user_fee", "1");
                    } else {
                        mCache.put("user_fee", "0");
                    }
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
