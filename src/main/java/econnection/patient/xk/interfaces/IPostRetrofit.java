/*
 * Declares about thirty Retrofit POST calls. Each takes a relative action string and a raw
 * RequestBody and returns a Call typed to the bean the reply is parsed into. No method has a fixed
 * path: @POST is empty and @Url supplies the path at call time, so the return type alone decides
 * how a reply is read. Each Call runs once only; execute or enqueue it a single time, or clone it
 * to retry.
 */
package econnection.patient.xk.interfaces;

import econnection.patient.xk.bean.AddressBookBean;
import econnection.patient.xk.bean.BuyGeneBean;
import econnection.patient.xk.bean.CancerBean;
import econnection.patient.xk.bean.DiseaseStageBean;
import econnection.patient.xk.bean.EMRBean;
import econnection.patient.xk.bean.EMRGeneBean;
import econnection.patient.xk.bean.FollowUpListBean;
import econnection.patient.xk.bean.FriendRequestBean;
import econnection.patient.xk.bean.GeneClinicBean;
import econnection.patient.xk.bean.GeneEventBean;
import econnection.patient.xk.bean.GeneListBean;
import econnection.patient.xk.bean.GeneMessageBean;
import econnection.patient.xk.bean.ImMessageBean;
import econnection.patient.xk.bean.LoginPhoneResultBean;
import econnection.patient.xk.bean.MessageResultBean;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.bean.PrescriptionBean;
import econnection.patient.xk.bean.PrescriptionEventBean;
import econnection.patient.xk.bean.ServiceBean;
import econnection.patient.xk.bean.SideEffectIndexBean;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TMNResultBean;
import econnection.patient.xk.bean.UserInfoBean;
import econnection.patient.xk.bean.UserMessageBean;
import econnection.patient.xk.bean.VipFeeBean;
import econnection.patient.xk.bean.WorkResultBean;
import econnection.patient.xk.bean.WorkResultListBean;
import econnection.patient.xk.bean.WxPayBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The xk screens' requests: the first argument is the action, resolved against the Retrofit's base URL.
 */
public interface IPostRetrofit {

    /**
     * Returns PersonSearchBean, as getFriendMessage, getPersonSearchMessage and inviteDoctor do;
     * the four differ only in the action passed in, not in how the reply is parsed.
     */
    @POST
    Call<PersonSearchBean> findMyDoctor(@Url String action, @Body RequestBody body);

    @POST
    Call<AddressBookBean> getAddressBook(@Url String action, @Body RequestBody body);

    @POST
    Call<BuyGeneBean> getBuyGene(@Url String action, @Body RequestBody body);

    @POST
    Call<CancerBean> getCancerList(@Url String action, @Body RequestBody body);

    @POST
    Call<DiseaseStageBean> getDiseaseStage(@Url String action, @Body RequestBody body);

    @POST
    Call<EMRBean> getEMRMessage(@Url String action, @Body RequestBody body);

    @POST
    Call<PersonSearchBean> getFriendMessage(@Url String action, @Body RequestBody body);

    @POST
    Call<GeneClinicBean> getGeneClinic(@Url String action, @Body RequestBody body);

    @POST
    Call<EMRGeneBean> getGeneData(@Url String action, @Body RequestBody body);

    @POST
    Call<GeneEventBean> getGeneEvent(@Url String action, @Body RequestBody body);

    @POST
    Call<GeneListBean> getGeneList(@Url String action, @Body RequestBody body);

    @POST
    Call<GeneMessageBean> getGeneMessage(@Url String action, @Body RequestBody body);

    @POST
    Call<ImMessageBean> getImMessage(@Url String action, @Body RequestBody body);

    @POST
    Call<LoginPhoneResultBean> getLoginPhoneResult(@Url String action, @Body RequestBody body);

    @POST
    Call<MessageResultBean> getMessageData(@Url String action, @Body RequestBody body);

    /**
     * Parses into FollowUpListBean, the parent type of WorkResultListBean that getWorkLResultList
     * returns.
     */
    @POST
    Call<FollowUpListBean> getMyDoc(@Url String action, @Body RequestBody body);

    @POST
    Call<FriendRequestBean> getNewFriendList(@Url String action, @Body RequestBody body);

    @POST
    Call<PersonSearchBean> getPersonSearchMessage(@Url String action, @Body RequestBody body);

    @POST
    Call<PrescriptionBean> getPrescriptionList(@Url String action, @Body RequestBody body);

    @POST
    Call<PrescriptionEventBean> getRepeatData(@Url String action, @Body RequestBody body);

    @POST
    Call<ServiceBean> getServiceUid(@Url String action, @Body RequestBody body);

    @POST
    Call<SideEffectIndexBean> getSideEffectIndex(@Url String action, @Body RequestBody body);

    @POST
    Call<TMNResultBean> getStageResult(@Url String action, @Body RequestBody body);

    @POST
    Call<UserInfoBean> getUserInfoData(@Url String action, @Body RequestBody body);

    @POST
    Call<UserMessageBean> getUserMessage(@Url String action, @Body RequestBody body);

    @POST
    Call<VipFeeBean> getVipFee(@Url String action, @Body RequestBody body);

    /**
     * The result in this reply can be null, so check the success flag before reading result.
     */
    @POST
    Call<WxPayBean> getWeiXinResult(@Url String action, @Body RequestBody body);

    /**
     * This method and getWorkLResultList differ only in reply type, one task against a list. The
     * action must match the method, since nothing here checks that the reply fits the declared
     * type.
     */
    @POST
    Call<WorkResultBean> getWorkLResult(@Url String action, @Body RequestBody body);

    @POST
    Call<WorkResultListBean> getWorkLResultList(@Url String action, @Body RequestBody body);

    @POST
    Call<PersonSearchBean> inviteDoctor(@Url String action, @Body RequestBody body);

    /**
     * Reads back only a SuccessBean, so the caller learns whether the body was accepted and
     * nothing more.
     */
    @POST
    Call<SuccessBean> postToken(@Url String action, @Body RequestBody body);
}
