/*
 * Builds the patient home screen: the first onCreateView inflates and binds the layout, then init
 * asks HomeFragmentModel for the timeline, banner, hot topics, advertisement and to-do list and
 * registers for EventBus refresh events. Each model reply arrives in onDataSuccess with a request
 * code that picks which widget to fill. Taps on tiles either open an activity or web page at once,
 * or start a model request whose reply later opens a chat, a dialog or a screen. Fields such as
 * mBannerData, mTimeLineData and alertData keep the last reply so click handlers can read it
 * later.
 */
package econnection.patient.xk.main.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import econnection.patient.bbs.bean.AdvertisementAck;
import econnection.patient.bbs.bean.Topic;
import econnection.patient.bbs.bean.TopicListAck;
import econnection.patient.bbs.message.UpdateDailyEvent;
import econnection.patient.bbs.message.UpdateMyTopicsEvent;
import econnection.patient.bbs.message.UpdateTopicsEvent;
import econnection.patient.bbs.ui.activity.BbsHomeActivity;
import econnection.patient.bbs.ui.adapter.TopicListRecyclerAdapter;
import econnection.patient.xk.R;
import econnection.patient.xk.bean.BannerBean;
import econnection.patient.xk.bean.ImMessageBean;
import econnection.patient.xk.bean.ServiceBean;
import econnection.patient.xk.bean.SideEffectIndexBean;
import econnection.patient.xk.bean.TimeLineBean;
import econnection.patient.xk.bean.WorkResultBean;
import econnection.patient.xk.bean.WorkResultListBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.activity.CancerActivity;
import econnection.patient.xk.main.activity.CancerSelectActivity;
import econnection.patient.xk.main.activity.ClinicActivity;
import econnection.patient.xk.main.activity.FollowUpListActivity;
import econnection.patient.xk.main.activity.GeneListActivity;
import econnection.patient.xk.main.activity.PayMemberActivity;
import econnection.patient.xk.main.activity.RemindDrugUseActivity;
import econnection.patient.xk.main.activity.RemindSignInActivity;
import econnection.patient.xk.main.activity.RemindVisitActivity;
import econnection.patient.xk.main.activity.SideEffectProcessActivity;
import econnection.patient.xk.main.activity.WriteDiaryActivity;
import econnection.patient.xk.main.adapter.TimeLineAdapter;
import econnection.patient.xk.model.HomeFragmentModel;
import econnection.patient.xk.model.RemindFragmentModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.ToastUtil;

import io.rong.imkit.RongIM;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements IInternetDataListener {
    /**
     * Values of the what argument in onDataSuccess, one per reply kind; each selects one switch
     * branch there, and 1000 is matched as a literal beside them.
     */
    private static final int GET_BANNER = 1;
    private static final int GET_TIME_LINE = 2;
    private static final int GET_PATIENT_CANCER = 3;
    private static final int GET_SERVICE_UID = 4;
    private static final int SEND_MESSAGE = 5;
    private static final int NO_SEND_MESSAGE = 6;
    private static final int GET_SIDE_EFFECT_INDEX = 7;
    private static final int GET_HOT_TOPICS = 8;
    private static final int GET_ADVERTISEMENT = 9;
    private static final int GET_TODO = 10;

    @BindView(R.id.home_banner_iv)
    ImageView homeBannerIv;
    @BindView(R.id.home_banner_title_tv)
    TextView homeBannerTitleTv;
    @BindView(R.id.home_prescription_fl)
    RelativeLayout homePrescriptionFl;
    @BindView(R.id.home_anticancer_info_fl)
    RelativeLayout homeAnticancerInfoFl;
    @BindView(R.id.home_side_effect_fl)
    RelativeLayout homeSideEffectFl;

    @BindView(R.id.home_gene_iv)
    ImageView homeGeneIv;
    @BindView(R.id.home_cancer_prevention_rl)
    RelativeLayout homeCancerPreventionRl;
    @BindView(R.id.home_gene_check_rl)
    RelativeLayout homeGeneCheckRl;

    @BindView(R.id.home_follow_up_iv)
    ImageView homeFollowUpIv;
    @BindView(R.id.home_prevention_consult_rl)
    RelativeLayout homePreventionConsultRl;

    @BindView(R.id.xk_home_write_course_tv)
    TextView xkHomeWriteCourseTv;
    @BindView(R.id.xk_home_write_course_iv)
    ImageView xkHomeWriteCourseIv;
    @BindView(R.id.xk_home_course_rv)
    RecyclerView xkHomeCourseRv;
    @BindView(R.id.xk_more_topics)
    RelativeLayout btnBbs;
    @BindView(R.id.lvTopics)
    RecyclerView lvTopics;
    @BindView(R.id.btnMoreDaily)
    RelativeLayout btnMoreDaily;
    @BindView(R.id.moreText)
    TextView tvMore;
    @BindView(R.id.tvTodo)
    TextView tvTodo;
    @BindView(R.id.todoContainer)
    LinearLayout todoContainer;

    @BindView(R.id.adContainer)
    FrameLayout adContainer;
    @BindView(R.id.ivAdver)
    ImageView ivAdver;

    /**
     * Collapsed (false) shows one timeline entry, expanded (true) shows all; flipped by
     * btnMoreDaily and read only by setTimeLineAdapter.
     */
    private Boolean showAllDaily = false;
    /**
     * Full timeline list from the last GET_TIME_LINE reply.
     */
    private List<TimeLineBean.ListBean> mTimeLineData;
    /**
     * The slice actually handed to the adapter: either mTimeLineData itself or a one-entry subList
     * view of it.
     */
    private List<TimeLineBean.ListBean> timeLineData = null;
    private List<BannerBean.ListBean> mBannerData;
    private HomeFragmentModel mModel;
    private TimeLineAdapter timeLineAdapter;
    private ACache mCache;
    private ServiceBean mServiceBean;
    /**
     * Last to-do reply; null until GET_TODO arrives, and its first entry is what tvTodo shows and
     * opens.
     */
    private WorkResultListBean alertData;
    private String token;
    private AdvertisementAck mAdvertisement;

    /**
     * Inflated view kept across onCreateView calls, so binding, listeners and init run once per
     * fragment instance and loaded data survives view recreation.
     */
    private View fragmentView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates; later calls hand back the same view with its filled
        // widgets instead of reloading everything.
        if (fragmentView == null) {
            Log.i("HomeFragment", "onCreateView");
            fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
            ButterKnife.bind(this, fragmentView);
            init();
        }
        // A View may have only one parent, so the cached view is detached from the old container
        // first; adding it to the new container while still attached would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            // 把当前View从它的父控件移除
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets up the cache and model, fires the initial network requests, registers for events and
     * prepares the timeline list; called once from onCreateView.
     */
    private void init() {
        // 先在 init 中获取缓存数据，用户信息等
        mCache = ACache.get(getActivity());
        mModel = new HomeFragmentModel(getActivity());
        mModel.getTimeLine();

        // set Data
        mModel.setInternetDataListener(this);
        mModel.getBannerData();

        // Token cached under the key "user", passed to the hot-topic and to-do requests and reused
        // by onTopicUpdate.
        token = mCache.getAsString("user");
        // Registered once mModel and token are set: a sticky event reaches its handler during
        // register.
        EventBus.getDefault().register(this);
        mModel.getHotTopicList(token);

        mModel.getAdvert();

        // Loads a fixed image into the ad view right away; invalidAdavertisement later only
        // decides whether the container is visible and sets the tap target.
        Glide.with(getActivity()).load("https://mmbiz.qpic.cn/mmbiz_jpg/XaDXL0ALhfeOeicGuxZgS3U5pTbD9wfC0MjbImunL9sX9P3fHp0w2ibG8OFKAo9qDdWH0n3CwSMBwgQmqjKLpEFQ/640?wx_fmt=jpeg")

                .into(ivAdver);

        // Each tap flips between one entry and all entries and re-slices the cached list; no new
        // request is made.
        btnMoreDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllDaily = !showAllDaily;
                setTimeLineAdapter();
            }
        });

        // Adapter starts with no data; setTimeLineAdapter supplies the list once the timeline
        // reply arrives.
        timeLineAdapter = new TimeLineAdapter(null, getActivity());
        xkHomeCourseRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        xkHomeCourseRv.setAdapter(timeLineAdapter);

        mModel.getTodoList(token);
    }


    /**
     * Shows only the first banner's image and title; an empty list leaves the layout defaults in
     * place.
     */
    private void setBannerAdapter() {
        if (!mBannerData.isEmpty()) {
            Picasso.with(getActivity()).load(mBannerData.get(0).getImage()).into(homeBannerIv);
            homeBannerTitleTv.setText(mBannerData.get(0).getTitle());
        }
    }


    /**
     * Sticky and on the main thread: a topic update posted before registration still triggers one
     * reload, and widget updates from the reply run on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTopicUpdate(UpdateMyTopicsEvent event) {
        mModel.getHotTopicList(token);
    }

    /**
     * Reloads the timeline; the reply goes through GET_TIME_LINE and is sliced with the current
     * showAllDaily, so an expanded list stays expanded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDailyEvent (UpdateDailyEvent event) {
        mModel.getTimeLine();
    }

    /**
     * Example: with 3 entries and collapsed, subList(0,1) shows 1 and the button reads 更多;
     * expanded shows all 3 and reads 隐藏; with 0 or 1 entries and collapsed, all are shown and the
     * button is hidden.
     */
    private void setTimeLineAdapter() {
        Log.i("HomeFragment", "TimeLineData:" + mTimeLineData.size() + ", showAllDaily:" + showAllDaily);

        if (!showAllDaily) {
            if (mTimeLineData.size() > 1) {
                // subList returns a view backed by mTimeLineData; a new reply replaces the field
                // with a new list rather than editing the old one, so this view is rebuilt on the
                // next call.
                timeLineData = mTimeLineData.subList(0,1);
                btnMoreDaily.setVisibility(View.VISIBLE);
                tvMore.setText("更多");
            } else {
                timeLineData = mTimeLineData;
                btnMoreDaily.setVisibility(View.GONE);
            }
        } else {
            timeLineData = mTimeLineData;
            btnMoreDaily.setVisibility(View.VISIBLE);
            tvMore.setText("隐藏");
        }

        timeLineAdapter.setData(timeLineData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register call in init(), which runs once per fragment, not once per view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Logs the result, then reloads the banner only for a successful result with request code 2;
     * every other result is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null ) {
            Log.i("HomeFragment",new Gson().toJson(data));
        } else {
            Log.i("HomeFragment","data is null");

        }

        Log.i("HomeFragment","onActivityResult:" + requestCode + "," + resultCode);

        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (mModel != null) {
                mModel.getBannerData();
            }
        }

    }

    @Override
    public void onDataSuccess(Object data, int what) {
        // Dispatches each model reply by its request code; data is cast to the type that reply
        // carries, so a code must always arrive with its matching type.
        switch (what) {
            // Shows a centered "coming soon" toast.
            case 1000:
                Toast toast = Toast.makeText(requireActivity(), "敬请期待", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();


                break;
            case GET_BANNER:
                // Stored so a banner tap can open the first entry's URL.
                mBannerData = (List<BannerBean.ListBean>) data;
                setBannerAdapter();
                break;
            case GET_TIME_LINE:
                mTimeLineData = (List<TimeLineBean.ListBean>) data;
                // A null list skips the refresh, so the adapter keeps its previous entries.
                if (mTimeLineData != null) {
                    setTimeLineAdapter();
                }
                break;
            case GET_PATIENT_CANCER:
                break;
            case GET_SERVICE_UID:
                // Reply to getService from the consult tile; the doctor it names is passed to
                // sendImMessage.
                mServiceBean = (ServiceBean) data;
                if (mServiceBean != null) {
                    mModel.sendImMessage(mServiceBean.getDoctor());
                }
                break;
            case SEND_MESSAGE:
                // Opens a private chat through RongIM with the uid and name from the reply.
                ImMessageBean bean = (ImMessageBean) data;
                RongIM.getInstance().startPrivateChat(getActivity(), bean.getUid(), bean.getName());
                break;
            case NO_SEND_MESSAGE:
                // Consulting is not open to this patient, so the purchase prompt is shown instead
                // of a chat.
                showSendDialog();
                break;
            case GET_SIDE_EFFECT_INDEX:
                SideEffectIndexBean sideBean = (SideEffectIndexBean) data;
                // A display value of 0 means the feature is off and only a toast is shown; any
                // other value opens the side-effect screen with the bean as its extra.
                if (sideBean.getDisplay() == 0) {
                    ToastUtil.showToast(getActivity(), "敬请期待");
                } else {
                    ActivityUtil.startActivityOneBundle(getActivity(), SideEffectProcessActivity.class, "side_effect_data", sideBean);
                }
                break;

            case GET_HOT_TOPICS:
                // A new adapter is built for every reply, so each refresh replaces the list rather
                // than appending to it.
                TopicListRecyclerAdapter recyclerAdapter = new TopicListRecyclerAdapter(getActivity());
                recyclerAdapter.setShowImage(false);
                lvTopics.setLayoutManager(new LinearLayoutManager(getActivity()));

                List<Topic> topic = ((TopicListAck) data).getData().getTopics();
                if (topic != null) {
                    // Caps the list at 10, for example 25 topics show the first 10; a null topic
                    // list leaves the previous adapter in place.
                    if (topic.size() > 10) {
                        topic = topic.subList(0, 10);
                    }
                    recyclerAdapter.setTopicList(topic);
                    lvTopics.setAdapter(recyclerAdapter);
                }
                break;
            case GET_ADVERTISEMENT:

                // Kept in a field and passed on to set the ad container's visibility.
                mAdvertisement = (AdvertisementAck)data;
                invalidAdavertisement(mAdvertisement);
                break;
            case GET_TODO:
                // Only the first to-do entry is shown; tvTodo later opens that same entry.
                alertData = (WorkResultListBean)data;
                // The to-do screens read the body as JSON text, as the reminders tab hands it on.
                alertData.getList().get(0).setBody(JSON.toJSONString(alertData.getList().get(0).getBody()));
                todoContainer.setVisibility(View.VISIBLE);
                tvTodo.setText(alertData.getList().get(0).getAlert());
                break;
            default:
                break;
        }
    }

    /**
     * Hides the ad container when the top advertisement has an empty image URL and shows it
     * otherwise; a tap on the ad image always opens the fixed mall page.
     */
    private void invalidAdavertisement(AdvertisementAck adv) {
        String linkUrl = adv.getData().getTop().getUrl();
        String imageUrl = adv.getData().getTop().getImage();
        String title = adv.getData().getTop().getTitle();
        if (imageUrl.isEmpty()) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
        }

        ivAdver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.openUrlActivity(getActivity(),"http://mall.shop.example/mobile", "留人商城");
            }
        });



    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTopicsEvent event) {
        // Reads the token again from the cache when the event arrives instead of using the token
        // field set in init.
        String token = mCache.getAsString("user");
        mModel.getHotTopicList(token);
    }


    /**
     * Offers a purchase: the positive button opens PayMemberActivity, and the negative button has
     * no listener, so it only dismisses the dialog.
     */
    private void showSendDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("医生设置了付费咨询服务，请购买后再尝试")
                .setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityUtil.startActivity(getActivity(), PayMemberActivity.class, false);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();

        // getButton returns the buttons only once the dialog has been shown, so the colors are set
        // after show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4192de"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4192de"));

    }

    /**
     * Several ids share one branch so two tiles trigger the same action; most branches log an
     * analytics event through StatService before navigating.
     */
    @OnClick({R.id.home_prescription_fl, R.id.home_anticancer_info_fl, R.id.home_side_effect_fl, R.id.home_gene_iv,
            R.id.home_cancer_prevention_rl, R.id.home_gene_check_rl, R.id.home_follow_up_iv, R.id.home_prevention_consult_rl,
            R.id.xk_home_write_course_tv, R.id.home_banner_iv, R.id.rlTrial, R.id.rlTreatment, R.id.rlFollowUp,
            R.id.rlPres, R.id.rlPrevent, R.id.tvTodo, R.id.xk_more_topics})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_follow_up_iv:
            case R.id.rlFollowUp:
                StatService.onEvent(getActivity(), "p_hp_followUp", "P-首页-随访");
                ActivityUtil.startActivity(getActivity(), FollowUpListActivity.class, false);
                break;

            case R.id.home_prescription_fl:
            case R.id.rlPres:
                StatService.onEvent(getActivity(), "p_hp_cancerCure", "P-首页-治疗方案");
                // Without a cached cancerSon value the patient picks a cancer type first;
                // otherwise CancerActivity opens with that value as the "cancer" extra.
                if (mCache.getAsString("cancerSon") == null || mCache.getAsString("cancerSon").equals("")) {
                    ActivityUtil.startActivity(getActivity(), CancerSelectActivity.class, false);
                }else {
                    Intent intent = new Intent(getActivity(), CancerActivity.class);
                    intent.putExtra("cancer", mCache.getAsString("cancerSon"));
                    getActivity().startActivity(intent);
                }
                break;

            case R.id.home_anticancer_info_fl:
            case R.id.rlTreatment:
                StatService.onEvent(getActivity(), "p_hp_defendCancer", "P-首页-抗癌资讯");
                // The cached cancer type is appended as a query parameter to the news page
                // address.
                ActivityUtil.openUrlActivity(getActivity(), Constant.MESSAGE_BASE_URL + "news?cancer=" + mCache.getAsString("cancerSon"), "抗癌资讯");
                break;

            case R.id.home_side_effect_fl:
                StatService.onEvent(getActivity(), "p_hp_sideEffPro", "P-首页-副作用处理");
                // Only sends the request; the GET_SIDE_EFFECT_INDEX reply decides between a toast
                // and the side-effect screen.
                mModel.getGetSideEffectIndex();
                break;

            case R.id.home_cancer_prevention_rl:
            case R.id.rlPrevent:
                StatService.onEvent(getActivity(), "p_hp_heathNews", "P-首页-预防资讯");
                ActivityUtil.openUrlActivity(getActivity(), Constant.MESSAGE_BASE_URL + "news?key=预防&cancer=" + mCache.getAsString("cancerSon"), "预防资讯");
                break;

            case R.id.home_gene_check_rl:
                StatService.onEvent(getActivity(), "p_hp_ycjc", "P-首页-遗传检测");
                ActivityUtil.startActivityWithData(getActivity(), GeneListActivity.class, "type", "遗传检测", false);
                break;
            case R.id.home_gene_iv:
                StatService.onEvent(getActivity(), "p_hp_geneDetect", "P-首页-基因检测");
                ActivityUtil.startActivityWithData(getActivity(), GeneListActivity.class, "type", "基因检测", false);
                break;
            case R.id.home_prevention_consult_rl:
                StatService.onEvent(getActivity(), "p_hp_askForHelp", "P-首页-咨询服务");
                // Starts the consult chain: getService, then sendImMessage, ending in either a
                // chat or the purchase dialog.
                mModel.getService();
                break;

            case R.id.xk_home_write_course_tv:
                StatService.onEvent(getActivity(), "p_hp_writeDiary", "P-首页-写日记");
                ActivityUtil.startActivity(getActivity(), WriteDiaryActivity.class, false);
                break;
            case R.id.xk_more_topics:
                startActivity(new Intent(getActivity(), BbsHomeActivity.class));
                break;

            case R.id.home_banner_iv:
                // The banner opens nothing until a non-empty banner reply has arrived.
                if (mBannerData != null && !mBannerData.isEmpty()) {
                    ActivityUtil.openUrlActivity(getActivity(), mBannerData.get(0).getUrl(), "临床研究资讯");
                    StatService.onEvent(getActivity(), "p_hp_clinicalSearch", "P-首页-临床研究");
                }
                break;
            case R.id.rlTrial:
                ActivityUtil.startActivity(requireActivity(), ClinicActivity.class, false);
                break;
            case R.id.tvTodo:
                // The category of the first to-do entry picks the screen; an unread entry (status
                // 0) is marked 1 through changeStatus before opening, and a category outside the
                // three below does nothing.
                List<WorkResultBean> list = alertData.getList();
                RemindFragmentModel model = new RemindFragmentModel(getActivity());
                if (alertData.getList().get(0).getCategory().equals("签到")) {
                    if (list.get(0).getStatus() == 0) {
                        model.changeStatus(list.get(0).getPushId(), 1);
                    }
                    // Sign-in and follow-up screens get the whole entry under "data", with its
                    // body already turned into JSON text by the GET_TODO branch.
                    ActivityUtil.startActivityOneBundle(getActivity(), RemindSignInActivity.class, "data",  list.get(0));
                } else if (alertData.getList().get(0).getCategory().equals("服药")) {
                    if (list.get(0).getStatus() == 0) {
                        model.changeStatus(list.get(0).getPushId(), 1);
                    }
                    // The drug screen gets only the push id, under "push_id".
                    ActivityUtil.startActivityOneBundle(getActivity(), RemindDrugUseActivity.class, "push_id",  list.get(0).getPushId());
                } else if (alertData.getList().get(0).getCategory().equals("随访项目")) {
                    if (list.get(0).getStatus() == 0) {
                        model.changeStatus(list.get(0).getPushId(), 1);
                    }
                    ActivityUtil.startActivityOneBundle(getActivity(), RemindVisitActivity.class, "data",  list.get(0));
                }
                break;
            default:
                break;
        }
    }

}
