/*
 * Loads the user's doctor friends, sorts them by initial letter, passes them to the listener and
 * copies them into a local greenDAO database named "DoctorData.db". It also fetches a single
 * doctor's details and the list of pending friend requests. The constructor opens the database and
 * then starts the list request at once. setInternetDataListener should therefore be called right
 * after construction, before the asynchronous reply arrives. Results are tagged DOCTOR_LIST,
 * DOCTOR_DETAIL or DOCTOR_NEW.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.greendao.DaoMaster;
import econnection.patient.greendao.DaoSession;
import econnection.patient.greendao.DoctorDataDao;
import econnection.patient.xk.bean.AddressBookBean;
import econnection.patient.xk.bean.FriendRequestBean;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.entity.DoctorData;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ChineseToEnglishUtil;
import econnection.patient.xk.utils.CompareSort;
import econnection.patient.xk.utils.RetrofitUtil;

import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生信息界面的Model层
 */

public class DoctorListModel {
    private Context mContext;
    private ACache mCache;
    private IInternetDataListener mListener;
    /**
     * Holds the most recently received doctor list, after sorting.
     */
    private List<AddressBookBean.ListBean> mDataList;
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Listener codes, one for each network call that reports data.
     */
    private final int DOCTOR_LIST = 1;
    private final int DOCTOR_DETAIL = 2;
    private final int DOCTOR_NEW = 3;

    public DoctorListModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
        // The database must be opened before the list request starts, because that request's
        // response handler writes through mDaoSession.
        initDatabase();
        getDoctorList();
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        // greenDAO's DevOpenHelper drops and recreates its tables on a schema upgrade, so the
        // cached doctor rows can be lost.
        mHelper = new DaoMaster.DevOpenHelper(mContext, "DoctorData.db", null);
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * 访问网络获取医生列表
     */
    public void getDoctorList() {
        String token = mCache.getAsString("user");
        TokenBean tokenBean = new TokenBean(token);
        // The category value "医生" is added to the token body for the friend-list request.
        tokenBean.setCategory("医生");
        String userJson = new Gson().toJson(tokenBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userJson);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        String reqUrl = "getFriendList";
        Call<AddressBookBean> call = iPostRetrofit.getAddressBook(reqUrl, requestBody);
        call.enqueue(new Callback<AddressBookBean>() {
            @Override
            public void onResponse(Call<AddressBookBean> call, Response<AddressBookBean> response) {
                // The sort, the callback and the database writes all require a non-null body that
                // passes verifyToken.
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        mDataList = response.body().getList();
                        mDataList = sort(mDataList);
                        // The listener receives the sorted list before any database write takes
                        // place.
                        mListener.onDataSuccess(mDataList, DOCTOR_LIST);
                        /**
                         * 数据库添加数据
                         */
                        if (queryAllData()) {
                            // When the table is empty, every doctor in the list is inserted in one
                            // pass.
                            addDoctorData(mDataList);
                        } else {
                            // When the table already has rows, each doctor is inserted only if its
                            // id is not yet stored, so reloads add only new ids. This code only
                            // inserts, so changed names or avatars, and friends who were removed,
                            // stay as first stored.
                            for (int i = 0; i < mDataList.size(); i++) {
                                if (querySingleData(mDataList.get(i))) {
                                    addSingleData(mDataList.get(i));
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<AddressBookBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    /**
     * 发送医生id查询医生详细信息
     */
    public void postDetail(String doctorId) {
        final String token = mCache.getAsString("user");
        TokenBean tokenBean = new TokenBean(token);
        tokenBean.setFriendId(doctorId);
        String userJson = new Gson().toJson(tokenBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userJson);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        String reqUrl = "getUserInfo";
        Call<PersonSearchBean> call = iPostRetrofit.getFriendMessage(reqUrl, requestBody);
        call.enqueue(new Callback<PersonSearchBean>() {
            @Override
            public void onResponse(Call<PersonSearchBean> call, Response<PersonSearchBean> response) {
                if (response.body() != null) {
                    Log.v("hz", "访问网络成功");
                    // Only success code 1 reaches the listener with the full detail bean.
                    if (response.body().getSuccess() == 1) {
                        mListener.onDataSuccess(response.body(), DOCTOR_DETAIL);
                    }
                }
            }

            @Override
            public void onFailure(Call<PersonSearchBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    /**
     * 访问网络获取未添加的好友列表
     */
    public void getNewDoctor() {
        // The friend-request query sends only the token, with no extra fields.
        String token = mCache.getAsString("user");
        TokenBean tokenBean = new TokenBean(token);
        String userJson = new Gson().toJson(tokenBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userJson);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        String reqUrl = "getFriendRequest";
        Call<FriendRequestBean> call = iPostRetrofit.getNewFriendList(reqUrl, requestBody);
        call.enqueue(new Callback<FriendRequestBean>() {
            @Override
            public void onResponse(Call<FriendRequestBean> call, Response<FriendRequestBean> response) {
                Log.v("hz", "访问网络成功");
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        // Passes the whole FriendRequestBean to the listener under DOCTOR_NEW.
                        mListener.onDataSuccess(response.body(), DOCTOR_NEW);
                    }
                }
            }

            @Override
            public void onFailure(Call<FriendRequestBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    /**
     * 对获取完的列表数据进行排序
     *
     * @param list 排序前的List集合数据
     * @return 已经排序好的数据
     */
    private List<AddressBookBean.ListBean> sort(List<AddressBookBean.ListBean> list) {

        // Each entry gets a letter for grouping before the list is sorted.
        for (int i = 0; i < list.size(); i++) {
            AddressBookBean.ListBean personBean = list.get(i);
            // 汉字转换成拼音
            String pinyin = ChineseToEnglishUtil.getFirstSpell(list.get(i).getName()).substring(0, 1).toUpperCase();
            if (pinyin.matches("[A-Z]")) {
                // 正则表达式，判断首字母是否是英文字母
                personBean.setLetter(pinyin);
            } else {
                personBean.setLetter("#");
            }
            list.set(i, personBean);
        }
        // 根据a-z进行排序源数据
        Collections.sort(list, new CompareSort());
        // The list is sorted in place, so the returned reference is the same list that was passed
        // in.
        return list;
    }


    /**
     * 将列表信息加入数据库中
     *
     * @param list 获取到的医生信息列表
     */
    private void addDoctorData(List<AddressBookBean.ListBean> list) {
        DoctorDataDao doctorDataDao = mDaoSession.getDoctorDataDao();
        for (int i = 0; i < list.size(); i++) {
            // Each row stores the avatar, doctor id and name; null is passed as the first
            // constructor argument.
            doctorDataDao.insert(new DoctorData(null, list.get(i).getAvatar(), list.get(i).getId(), list.get(i).getName()));

        }

    }

    /**
     * 查询数据共用
     * 若数据不存在，则为true
     * 若数据存在，则为false
     */
    private boolean queryAllData() {
        // Loads every row just to test whether the table is empty; true means empty.
        if (mDaoSession.getDoctorDataDao().queryBuilder().list().isEmpty()) {
            Log.v("hz", "不存在数据");
            return true;
        } else {
            Log.v("hz", "存在数据");
            return false;
        }
    }

    /**
     * 按医生id查询单条数据
     * 若数据不存在，则为true
     * 若数据存在，则为false
     */
    private boolean querySingleData(AddressBookBean.ListBean listBean) {
        String doctorId = listBean.getId();
        // greenDAO's unique() returns null when no row matches and throws when more than one row
        // matches, so each doctor id is expected to be stored at most once.
        DoctorData doctorData = mDaoSession.getDoctorDataDao().queryBuilder().where(DoctorDataDao.Properties.DoctorId.eq(doctorId)).build().unique();
        if (doctorData == null) {
            Log.v("hz", "不存在单条数据");
            return true;
        } else {
            Log.v("hz", "存在单条数据");
            return false;
        }
    }

    /**
     * Inserts one doctor in the same shape that addDoctorData uses.
     */
    private void addSingleData(AddressBookBean.ListBean listBean) {
        mDaoSession.getDoctorDataDao().insert(new DoctorData(null, listBean.getAvatar(), listBean.getId(), listBean.getName()));
    }

    /**
     * Registers the receiver for all three request codes; a later call replaces the earlier
     * listener.
     */
    public void setInternetDataListener(IInternetDataListener listener) {
        this.mListener = listener;
    }
}
