/*
 * Collects a user's name, ID number and both ID-card images, then submits them in one request.
 * Each scan button opens the ID-card camera with request code 1 (front) or 2 (back).
 * onActivityResult previews the captured file and uploads it. The upload reply stores the returned
 * image URL in fronImage or backImage, and the front reply also fills the name and number fields
 * when they are recognized. The save button calls postData only once both fields are non-blank and
 * both URLs are set, so both uploads must already have succeeded; the cached token is read in
 * onCreate and sent with every request.
 */
package econnection.patient.xk.main.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatEditText
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.wildma.idcardcamera.camera.IDCardCamera
import econnection.patient.bbs.common.gson
import econnection.patient.bbs.common.requestBody
import econnection.patient.bbs.event.IdVerifyEvent
import econnection.patient.xk.R
import econnection.patient.xk.bean.IDFontAck
import econnection.patient.xk.bean.IdBackAck
import econnection.patient.xk.bean.SuccessBean
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.network.LeanMall
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File

class IdentifierActivity : AppCompatActivity() {

    /**
     * Cache from which the login token is read under the "user" key.
     */
    private  lateinit var mCache: ACache
    /**
     * URL returned by the front-image upload; it stays empty until an upload reply passes the
     * success checks, and while empty it blocks saving.
     */
    private var fronImage  = ""
    private var backImage  = ""
    /**
     * Assigned in onCreate, before any listener that sends it can run.
     */
    private  lateinit  var  token :String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identifier)

        mCache = ACache.get(this)
        token = mCache.getAsString("user")

        findViewById<FrameLayout>(R.id.btnScanFront).setOnClickListener {
            // Request code 1 marks the front side; onActivityResult uses it to pick the preview
            // view and the upload call.
            val camera = IDCardCamera.create(this)
            camera.openCamera(1)
        }
        findViewById<FrameLayout>(R.id.btnScanBack).setOnClickListener {
            val camera = IDCardCamera.create(this)
            camera.openCamera(2)
        }

        findViewById<TextView>(R.id.btnSave).setOnClickListener {
            // The checks run in order and stop at the first failure, so only one message shows per
            // tap.
            if (findViewById<AppCompatEditText>(R.id.etName).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入姓名")
                findViewById<AppCompatEditText>(R.id.etName).requestFocus()
                return@setOnClickListener
            }
            if (findViewById<AppCompatEditText>(R.id.etIdNum).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入身份证号码")
                findViewById<AppCompatEditText>(R.id.etIdNum).requestFocus()
                return@setOnClickListener
            }
            if(fronImage.isBlank()){
                ToastUtil.showToast("请上传身份证正面图片")
                return@setOnClickListener
            }
            if(backImage.isBlank()){
                ToastUtil.showToast("请上传身份证背面图片")
                return@setOnClickListener
            }

            postData()
        }

        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }

    /**
     * Builds a TokenBean from the token, the typed fields and both image URLs, and sends it as the
     * request body.
     */
    private fun postData() {
        val  bean = TokenBean(token)
        bean.id = findViewById<AppCompatEditText>(R.id.etIdNum).text.toString()
        bean.name = findViewById<AppCompatEditText>(R.id.etName).text.toString()
        bean.front = fronImage
        bean.back = backImage

        Log.i("xk", gson(bean))
        LeanMall.service.postIdInfo(requestBody(bean))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(SuccessBean())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only success 1 with status 0 counts as saved; listeners get a verification
                    // event before this screen closes.
                    if(it.success == 1 && it.status == 0){
                        EventBus.getDefault().post(if(it.success == 1 )IdVerifyEvent.newEvent(true)
                            else IdVerifyEvent.newEvent(false))
                        finish()
                    } else{
                        ToastUtil.showToast("保存失败")
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result code returned by the ID card camera
        if (resultCode == 17) {
            val imagePath = IDCardCamera.getImagePath(data)
            if (imagePath!!.isNotEmpty()) {
                // Codes 1 and 2 match the openCamera calls; the same path is decoded for the
                // preview and then uploaded.
                if (requestCode == 1) {
                    val b = BitmapFactory.decodeFile(imagePath)
                    findViewById<ImageView>(R.id.ivFront).setImageBitmap(b)
                        uploadFront(File(imagePath))
                }
                if (requestCode == 2) {
                    val b = BitmapFactory.decodeFile(imagePath)
                    findViewById<ImageView>(R.id.ivBack).setImageBitmap(b)
                     uploadBack(File(imagePath))
                }
            }
        }
    }

    /**
     * Sends the file as a multipart form with an "image" part and a "token" part. When the reply's
     * recognized name and ID number are non-empty, they overwrite the text fields.
     */
    private fun uploadFront(file: File) {
        val fileBody = RequestBody.create(
                MediaType.parse("image/png"),
                file)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("image", "profile.jpg", fileBody)
        //可以设置其他字段  Body.addFormDataPart
        builder.addFormDataPart("token", token)
        val multipartBody = builder.build()

        LeanMall.service.uploadIdFront(multipartBody)
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(IDFontAck())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Log.i("xk", "身份证正面" + gson(it))
                    if(it.success  == 1 && it.data != null){
                        if(it.data.result != null){
                            // The URL is stored only when a recognition result is present; a reply
                            // with data but no result leaves fronImage unchanged and shows no
                            // message.
                            fronImage = it.data.url
                            if(it.data.result.name.length > 0){
                                findViewById<AppCompatEditText>(R.id.etName).setText(it.data.result.name)
                            }
                            if(it.data.result.id.length > 0){
                                findViewById<AppCompatEditText>(R.id.etIdNum).setText(it.data.result.id)
                            }
                        }
                    } else {
                        ToastUtil.showToast("上传身份证正面失败")
                    }
                }

    }
    private fun uploadBack(file: File) {
        val fileBody = RequestBody.create(
                MediaType.parse("image/png"),
                file)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("image", "profile.jpg", fileBody)
        //可以设置其他字段  Body.addFormDataPart
        builder.addFormDataPart("token", token)
        val multipartBody = builder.build()

        LeanMall.service.uploadIdBack(multipartBody)
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(IdBackAck())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Log.i("xk", "身份证背面" + gson(it))
                    // Unlike the front, the back needs success 1, data and a result together; any
                    // miss shows a failure message and leaves backImage as it was.
                    if(it.success  == 1 && it.data != null && it.data.result != null ){
                        backImage = it.data.url
                    } else {
                        ToastUtil.showToast("上传身份证背面失败")
                    }

                }

    }
}
