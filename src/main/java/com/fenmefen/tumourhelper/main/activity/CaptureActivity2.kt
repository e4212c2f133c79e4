/*
 * Scans QR codes through a CaptureHelper and turns a scanned link into a lookup of a person on the
 * server. When the scanned text starts with "http", the part after the last slash is used as the
 * person id, and the cached "user" token is posted as JSON to fetch that person's data. A response
 * with a non-null id opens DoctorCenterActivity with the bean. Anything else shows an "unusable
 * code" toast. initUI must run before the lifecycle methods forward to captureHelper, because
 * initCaptureHelper is what creates it.
 */
package com.fenmefen.tumourhelper.main.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.king.zxing.CaptureHelper
import com.king.zxing.OnCaptureCallback
import com.king.zxing.camera.CameraManager

import econnection.patient.xk.R
import econnection.patient.xk.bean.PersonSearchBean
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.constant.Constant
import econnection.patient.xk.interfaces.IPostRetrofit
import econnection.patient.xk.main.activity.DoctorCenterActivity
import econnection.patient.xk.main.activity.DoctorInviteActivity
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ActivityUtil
import econnection.patient.xk.utils.RetrofitUtil
import econnection.patient.xk.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_capture2.*

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CaptureActivity2 : AppCompatActivity(), OnCaptureCallback {
    private lateinit var mProgressDialog: ProgressDialog
    private var isTorchOn: Boolean = false
    lateinit var  mCache: ACache
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture2)
        mCache = ACache.get(this)
        initUI()
        // Must come after initUI, since initCaptureHelper assigns captureHelper; calling it
        // earlier would fail the null assertion.
        captureHelper!!.onCreate()
    }

    fun initUI() {
        initProgressDialog()
        btn_torch.visibility = View.INVISIBLE
        initCaptureHelper()
        btn_torch.setOnClickListener {
            // The label is set from the new state, so the first tap turns the torch on and shows
            // "关灯", and the next tap turns it off and shows "开灯".
            isTorchOn = !isTorchOn
            getCameraManager().setTorch(isTorchOn)
            btn_torch.text = if (isTorchOn) {
                "关灯"
            } else {
                "开灯"
            }
        }
        btnAdd.setOnClickListener {
            ActivityUtil.startActivity(this,DoctorInviteActivity::class.java,false)
        }
    }

    /**
     * 初始化CaptureHelper
     */
    fun initCaptureHelper() {
        // The helper gets the preview surface, the viewfinder overlay and the torch button from
        // the layout.
        captureHelper = CaptureHelper(this, surfaceView, viewfinderView, btn_torch)
        captureHelper!!.setOnCaptureCallback(this)
    }

    /**
     * 获取CameraManager
     */
    @Deprecated("")
    fun getCameraManager(): CameraManager {
        return captureHelper!!.getCameraManager()
    }

    override fun onResume() {
        super.onResume()
        captureHelper!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        captureHelper!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        captureHelper!!.onDestroy()
    }

    override fun onResultCallback(result: String): Boolean {
        if (result.startsWith("http")){
                val person_id = result.substringAfterLast('/')
                postData(person_id)
        }
        return true
    }

    /**
     * Nullable because it is only set in initCaptureHelper, after the activity is constructed.
     */
    private var captureHelper: CaptureHelper? = null

    private fun initProgressDialog() {
        mProgressDialog = ProgressDialog(this)
        // The spinner cannot be cancelled by the user, so it stays up until one of the request
        // callbacks dismisses it.
        mProgressDialog.setMessage("正在获取你的收件地址信息")
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        mProgressDialog.setCancelable(false)
    }

    /**
     * Sends the token as the JSON body to "getUserInfo/<id>" relative to BASE_URL_0. The call is
     * enqueued, so the result arrives in the callbacks below and not in this method.
     */
    private fun postData(person_id:String) {
        mProgressDialog.show()
        val access_token = mCache.getAsString("user")
        val bean = TokenBean(access_token)
        val json = Gson().toJson(bean)
        Log.v("hz", "id: $person_id")
        val retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit::class.java)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        val call = retrofit.getPersonSearchMessage("getUserInfo/" + person_id,body)
        call.enqueue(object : Callback<PersonSearchBean> {
            override fun onResponse(call: Call<PersonSearchBean>, response: Response<PersonSearchBean>) {
                if(mProgressDialog.isShowing){
                    mProgressDialog.dismiss()
                }
                // Retrofit gives a null body for non-2xx responses, so an HTTP error ends in the
                // same toast as an unknown id.
                if (response.body()!=null) {
                    Log.v("hz", "请求成功" + response.body()!!.success)
                    // A non-null id means the person was found. The whole bean is passed as an
                    // extra, so PersonSearchBean has to be Serializable or Parcelable for putExtra
                    // to accept it.
                    if (response.body()!!.id!=null) {
                        val intent = Intent(this@CaptureActivity2, DoctorCenterActivity::class.java)
                        intent.putExtra("person_data", response.body())
                        startActivity(intent)
                    }else{
                        Log.v("hz", response.body()!!.error)
                        ToastUtil.showToast(this@CaptureActivity2,"二维码不可用")
                    }
                } else {
                    ToastUtil.showToast(this@CaptureActivity2,"二维码不可用")
                }
            }
            // Runs on network or parsing failure, which gives the same message as an unusable
            // code.
            override fun onFailure(call: Call<PersonSearchBean>, t: Throwable) {
                if(mProgressDialog.isShowing){
                    mProgressDialog.dismiss()
                }
                Log.v("hz", "失败$t")
                ToastUtil.showToast(this@CaptureActivity2,"二维码不可用")
            }
        })

    }

}
