/*
 * Runs phone-number login. The phone field's watcher keeps isPhoneAvailable current, and onClick
 * uses that flag to gate invite-code entry, SMS-code requests and login. Both requests go through
 * LoginByPhoneModel, which reports back to onDataSuccess with a tag: tag 2 carries a
 * LoginPhoneResultBean and tag 3 starts the resend countdown. A successful login with a name
 * caches the user's fields in ACache, connects RongIM and opens SplashActivity; one without a name
 * opens LoginMessageActivity instead. An optional invite code comes back from InviteCodeActivity
 * through onActivityResult and is sent with the login.
 */
package econnection.patient.xk.main.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import econnection.patient.chat.RongImContext
import econnection.patient.xk.R
import econnection.patient.xk.bean.LoginPhoneBean
import econnection.patient.xk.bean.LoginPhoneResultBean
import econnection.patient.xk.interfaces.IInternetDataListener
import econnection.patient.xk.model.LoginByPhoneModel
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ActivityTaskManager
import econnection.patient.xk.utils.ActivityUtil
import econnection.patient.xk.utils.CountDownTimer
import econnection.patient.xk.utils.ToastUtil

import io.rong.imkit.RongIM

/**
 * Request code passed to startActivityForResult for InviteCodeActivity and checked again in
 * onActivityResult to recognise its reply.
 */
const val INVITE_CODE_REQ = 1

class LoginActivity : AppCompatActivity(),TextWatcher,View.OnClickListener,IInternetDataListener {

    private  lateinit var mModel:LoginByPhoneModel
    /**
     * Recomputed by afterTextChanged on every phone edit and false until the field holds a valid
     * number.
     */
    private var isPhoneAvailable = false
    private lateinit var mCache:ACache
    /**
     * Assigned from the phone field by login() or requestSmsCode() and read later in
     * onDataSuccess, so one of them must run before a login result arrives.
     */
    private lateinit var phone:String
    /**
     * Empty means no invite code; login sends it as it is, and onClick only validates it when it
     * is non-empty.
     */
    private var inviteCode = ""
    private lateinit var mProgressDialog:ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        ActivityTaskManager.getInstance().putActivity("LoginActivity", this)
        mModel = LoginByPhoneModel()
        // Registers this activity so the model's results come back through onDataSuccess.
        mModel.setInternetDataListener(this)
        mCache = ACache.get(this@LoginActivity)
        mProgressDialog = ProgressDialog(this@LoginActivity)
        mProgressDialog.setMessage("正在登录")
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        // The dialog cannot be cancelled, so it stays up until the tag 2 branch of onDataSuccess
        // dismisses it.
        mProgressDialog.setCancelable(false)


        findViewById<EditText>(R.id.etPhone).addTextChangedListener(this)
        findViewById<Button>(R.id.btnRequestSmsCode).setOnClickListener(this)
        findViewById<Button>(R.id.btnRequestInviteCode).setOnClickListener(this)
        findViewById<Button>(R.id.btnLogin).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btnPrivacy).setOnClickListener(this)
        // Login starts disabled; the SMS-code watcher below is what enables it.
        findViewById<Button>(R.id.btnLogin).isEnabled = false
        findViewById<EditText>(R.id.etSmsCode).addTextChangedListener(object :TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enables login once the field holds exactly six digits, e.g. "123456"; "12345a"
                // has the right length but fails the regex.
                if(!s.isNullOrEmpty() && (s.length == 6) && (s.toString().matches(Regex("\\d{6}")))){
                    findViewById<Button>(R.id.btnLogin).isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    fun inputViteCode(){
        val i = Intent(this,InviteCodeActivity::class.java)
        startActivityForResult(i, INVITE_CODE_REQ)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to the invite request is used, so a cancelled one leaves
        // inviteCode unchanged.
        if(requestCode == INVITE_CODE_REQ && resultCode == RESULT_OK){
            inviteCode = data!!.getStringExtra("inviteCode")
            findViewById<TextView>(R.id.tvCode).setText(inviteCode)
            findViewById<TextView>(R.id.tvCode).setVisibility(View.VISIBLE)
            // Shows the received code in place of the request button, so a second code cannot be
            // requested.
            findViewById<Button>(R.id.btnRequestInviteCode).setVisibility(View.GONE)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val nPhone = s.toString().trim()
        // After trimming, accepts exactly 11 digits starting with 1, e.g. "13800000000" passes,
        // while "23800000000" or a 10-digit number fails.
        isPhoneAvailable =  nPhone.matches(Regex("^1\\d{10}$"))
        Log.i("hz","isPhoneAvailable:" + isPhoneAvailable)
    }

    override fun onClick(v: View?) {
        // Compares the clicked view by equality against each view, looked up again by id.
        when (v) {
            findViewById<LinearLayout>(R.id.btnPrivacy) -> showPrivacy()
            findViewById<Button>(R.id.btnRequestInviteCode) -> if (isPhoneAvailable) {
                inputViteCode()
            } else ToastUtil.showToast("请输入正确的手机号码")
            findViewById<Button>(R.id.btnRequestSmsCode) -> if (isPhoneAvailable) {
                Log.i("hz","requestSmsCode")
                requestSmsCode()
                hideKeyboard()
            } else {
                ToastUtil.showToast("请输入正确的手机号码")
            }
            // Login needs a valid phone and a non-blank SMS code, and a failure of either shows
            // the same toast.
            findViewById<Button>(R.id.btnLogin) -> if (isPhoneAvailable && !findViewById<EditText>(R.id.etSmsCode).getText().isBlank()) {
                // A non-empty invite code must be exactly four uppercase letters, e.g. "ABCD"
                // passes, while "abcd" or "ABCDE" stops the login here.
                if(inviteCode.isNotEmpty() && !inviteCode.matches(Regex("^[A-Z]{4}$"))){
                    return ToastUtil.showToast("请输入正确的邀请码")
                }
                login()
            } else {
                ToastUtil.showToast("请输入正确的手机号码")
            }
            else -> Unit
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggles the soft input with HIDE_NOT_ALWAYS so the keyboard left open from typing the
        // phone is put away.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun showPrivacy(){
        ActivityUtil.startActivity(this,ServiceKnowActivity::class.java,false)
    }

    /**
     * Builds the request from the current field values, shows the blocking dialog and posts it;
     * the answer comes back through onDataSuccess.
     */
    private fun login() {
        val bean = LoginPhoneBean()
        phone = findViewById<EditText>(R.id.etPhone).getText().toString()
        bean.setMobilePhone(phone)
        bean.setSmsCode(findViewById<EditText>(R.id.etSmsCode).getText().toString())
        bean.setType("患者")
        bean.inviteCode = inviteCode
        mProgressDialog.show()
        mModel.post(bean)
    }

    private fun requestSmsCode(){
        phone = findViewById<EditText>(R.id.etPhone).getText().toString()
        mModel.sendMsg(phone)
    }

    /**
     * Dispatches on the model's tag. The tag 2 branch casts obj to LoginPhoneResultBean and
     * dismisses the dialog at the end whatever the outcome, tag 3 starts the countdown, and other
     * tags are ignored.
     */
    override fun onDataSuccess(obj: Any?, tag: Int) {
      when(tag){
          2->{
              if(obj != null){
                  val bean = obj as LoginPhoneResultBean
                  if(bean.getSuccess() == 1){
                      // A non-empty name selects the full path: the session is cached, IM is
                      // connected and SplashActivity is started. A null or empty name instead
                      // passes the token and IM token to LoginMessageActivity and caches only the
                      // id and phone.
                      if(bean.getName() != null && bean.name != ""){
                          mCache.put("user",bean.getToken())
                          mCache.put("user_id",bean.getId())
                          mCache.put("user_avatar",bean.getAvatar())
                          mCache.put("user_name",bean.getName())
                          mCache.put("im_token",bean.getrCloudToken())
                          mCache.put("user_phone",bean.getMobilePhone())
                          mCache.put("cancerSon",bean.getCancer())
                          // Connects with the same IM token that was just cached, using the shared
                          // callback from RongImContext.
                          RongIM.connect(bean.getrCloudToken(),RongImContext.getInstance().getConnectCallback())
                          ActivityUtil.startActivity(this,SplashActivity::class.java,true)

                      }else{
                          val i = Intent(this,LoginMessageActivity::class.java)
                          i.putExtra("user",bean.getToken())
                          i.putExtra("im_token",bean.getrCloudToken())
                          mCache.put("user_id",bean.getId())
                          // phone is the number this login sent, set in login().
                          mCache.put("user_phone",phone)
                          startActivity(i)
                      }
                  }else{
                      ToastUtil.showToast("验证失败")
                  }
              }else{
                  ToastUtil.showToast("验证失败")
              }
              mProgressDialog.dismiss()
          }
          3->{
              startCountDown()
          }
      }
    }

    /**
     * Opens MainActivity with the isNewUser flag and finishes this activity only when success is
     * 1; a null result throws at the !! check.
     */
    private fun switch(result:LoginPhoneResultBean?){
        if(result!!.getSuccess() == 1){
            val intent = Intent(this,MainActivity::class.java)
            intent.putExtra("isNewUser",result.getNewUser())
            startActivity(intent)
            finish()
        }
    }

    /**
     * runOnUiThread makes the button changes and the timer run on the main thread, whichever
     * thread delivered the callback.
     */
    private fun startCountDown(){
        runOnUiThread(object :Runnable{
            override fun run() {
                findViewById<Button>(R.id.btnRequestSmsCode).isEnabled = false
                ToastUtil.showToast("短信验证码已发送，请注意查收")
                // Runs for 60 s in 1 s ticks, and each tick shows the whole seconds left, e.g.
                // 59000 ms shows 59. onFinish turns the button back into an enabled resend button.
                object: CountDownTimer(60000,1000){
                    override fun onFinish() {
                        findViewById<Button>(R.id.btnRequestSmsCode).setText("再次发送")
                        findViewById<Button>(R.id.btnRequestSmsCode).isEnabled = true
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        findViewById<Button>(R.id.btnRequestSmsCode).setText("${millisUntilFinished.div(1000)}")
                    }
                }.start()
            }

        })
    }


}
