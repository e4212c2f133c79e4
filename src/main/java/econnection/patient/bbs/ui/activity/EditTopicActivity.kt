/*
 * Lets the user edit an existing forum topic: the title, the content and the attached images. The
 * Topic passed in the launching intent fills the form. The images list holds remote image URLs and
 * is shared by reference with the grid adapter. Camera and gallery picks are compressed and
 * uploaded off the main thread, and each returned URL is appended to that list. On post, the
 * checked title and content plus the URL list are sent through editTopic, and an
 * UpdateMyTopicsEvent is broadcast on success.
 */
package econnection.patient.bbs.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.view.View

import econnection.patient.bbs.api.editTopic
import econnection.patient.bbs.api.uploadImage
import econnection.patient.bbs.bean.Topic
import econnection.patient.bbs.common.CATETEGORY_SELECTION_RESULT
import econnection.patient.bbs.common.REQUEST_CAMERA
import econnection.patient.bbs.common.REQUEST_CAMERA_PERMISSION
import econnection.patient.bbs.common.REQUEST_GALLERY
import econnection.patient.bbs.common.REQUEST_STORAGE_PERMISSION
import econnection.patient.bbs.common.UriUtil
import econnection.patient.bbs.common.compressImageFile
import econnection.patient.bbs.common.l
import econnection.patient.bbs.common.ts
import econnection.patient.bbs.message.UpdateMyTopicsEvent
import econnection.patient.bbs.ui.adapter.ExtendDraweeRecyclerAdapter
import econnection.patient.bbs.ui.adapter.OnImageListEditListener
import econnection.patient.bbs.widget.TitleBar
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ToastUtil

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_post_topic.*

import org.greenrobot.eventbus.EventBus

/**
 * Declared open, and initUi and initData are open too, so a subclass can reuse the picking,
 * uploading and validation flow with different setup.
 */
open class EditTopicActivity : AppCompatActivity(), TitleBar.PostBarClickListener, View.OnClickListener, OnImageListEditListener {
    /**
     * Target file for the current camera capture; camera sets it before launching, and the
     * REQUEST_CAMERA result reads it back.
     */
    private var file: File? = null
    lateinit var title: String
    lateinit var categoryId: String
    lateinit var content: String
    lateinit var token: String
    private var uri: Uri? = null
    /**
     * Image URLs shown in the grid and sent on post; uploads append to it and delImage removes
     * from it, each followed by a notify on the adapter.
     */
    var images = ArrayList<String>()
    private var photoPath = ""
    private var imagePath = ""

    private lateinit var imageAdapter: ExtendDraweeRecyclerAdapter
    private var imagesUrl = ArrayList<String>()
    private var imagePaths = ArrayList<String>()
    private var bitmaps = ArrayList<Bitmap>()

    /**
     * Topic being edited; its id is required when posting.
     */
    private lateinit var topic: Topic

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_topic)
        // initData must run before initUi because it calls restoreImages, which creates the
        // adapter and fills the form fields.
        initData()
        initUi()
    }

    protected open fun initUi() {
        postTitle.setListener(this)
        // The title bar's edit action, the category row and the draft button are hidden for
        // editing; only posting is offered.
        postTitle.btnEdit.visibility = View.GONE

        rlCategory.visibility = View.GONE
        btnSaveDraft.visibility = View.GONE
        btnSelect.setOnClickListener(this)
        btnCamera.setOnClickListener(this)
        btnGallery.setOnClickListener(this)
        etSelectCate.setOnClickListener(this)
    }

    protected open fun initData() {
        // The cached "user" string is used as the auth token for editTopic.
        token = ACache.get(this).getAsString("user")
        // The launching intent must carry a Topic under the key "topic"; the cast throws
        // otherwise.
        topic = intent.getSerializableExtra("topic") as Topic
        etContent.setText(topic.content)
        etSelectCate.text = topic.categoryName
        etTitle.setText(topic.title)
        topic.images?.let {
            images.addAll(it)
        }
        restoreImages()
    }

    protected fun restoreImages() {
        // Images are laid out three per row.
        rvPostImages.layoutManager = GridLayoutManager(this, 3)
        // The adapter gets the same list instance, not a copy, so later adds and removes only need
        // a notifyDataSetChanged to show.
        imageAdapter = ExtendDraweeRecyclerAdapter(this, images, false)
        imageAdapter.listener = this
        rvPostImages.adapter = imageAdapter
    }

    override fun onBack() {
        onBackPressed()
    }

    /**
     * Validates first, then sends the current text and the already uploaded image URLs, so no
     * local files are sent.
     */
    @SuppressLint("CheckResult")
    override fun onPost() {
        if (!checkInput()) {
            return
        }
        val title = etTitle.text.toString()
        val content = etContent.text.toString()
        val files = ArrayList<String>()
        // A topic without an id throws here.
        editTopic(token, topic.id!!, title, content, files, images).subscribe {
            if (it.success == 1) {
                ts(this@EditTopicActivity, "发布话题成功")
                // Notifies other subscribers that the user's topic list changed before this screen
                // closes.
                EventBus.getDefault().post(UpdateMyTopicsEvent.newMessage(""))
                this.finish()
            } else {
                ts(this@EditTopicActivity, "发布话题失败")
            }
        }
    }

    /**
     * Checks run in order: a blank title, then blank content, then content shorter than five
     * characters. The first failure focuses its field and stops the check.
     */
    protected fun checkInput(): Boolean {
        if (etTitle.text.isNullOrBlank()) {
            ts(this, "请输入帖子标题")
            etTitle.requestFocus()
            return false
        }

        if (etContent.text.isNullOrBlank()) {
            ts(this, "请输入话题的内容")
            etContent.requestFocus()
            return false
        }
        // Length counts every character, whitespace included. For example, "abcd" (4) shows the
        // dialog, while " ab  " (5, not blank) passes.
        if (etContent.text.length < 5) {
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("话题内容长度不能少于5个字符")
                    .setPositiveButton("确定", null)
                    .show()
            etContent.requestFocus()
            return false
        }
        return true
    }

    override fun onEdit() {
        TODO("not implemented")
    }

    /**
     * Asks for storage and camera access as two separate requests, each only if not already
     * granted.
     */
    fun checkPermission() {
        //检查权限，写权限和摄像头权限
        ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE).let {
            if (it != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION)
            }
        }
        ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA).let {
            if (it != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
            }
        }
    }

    /**
     * Opens the system image picker; the chosen image comes back under REQUEST_GALLERY.
     */
    fun gallery() {
        checkPermission()
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_GALLERY)
    }

    /**
     * Creates a new file and hands the camera a FileProvider URI for it with read permission. The
     * photo is written there, not returned in the result intent.
     */
    fun camera() {
        file = createOriImageFile()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        uri = FileProvider.getUriForFile(this, "econnection.patient.xk", file!!)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    fun hasSdcard(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * The camera and gallery buttons only act when the permission is already held; otherwise they
     * request it. The shown result handler only shows a toast on denial, so after a grant the user
     * taps again.
     */
    override fun onClick(v: View?) {
        when (v) {
            btnSelect, etSelectCate -> {
                val intent = Intent(this, ChannelSelectionActivity::class.java)
                startActivityForResult(intent, CATETEGORY_SELECTION_RESULT)
            }
            btnCamera -> {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
                } else {
                    camera()
                }
            }
            btnGallery -> {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION)
                } else {
                    gallery()
                }
            }
        }
    }

    /**
     * Cancelled or failed results are ignored, so a cancelled capture adds nothing to the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_CAMERA_PERMISSION -> camera()
            REQUEST_CAMERA -> uploadImagePath(file!!.absolutePath)
            REQUEST_GALLERY -> {
                val imageUri = data!!.data!!
                val stream = contentResolver.openInputStream(imageUri)
                // The picked content URI is turned into a file path, recorded in imagePaths, and
                // then uploaded.
                val path = UriUtil.formatUri(this, imageUri)
                imagePaths.add(path)
                //发送图片URI
                uploadImagePath(path)
            }
            CATETEGORY_SELECTION_RESULT -> {
                // The selection screen returns both the id and the display name; only the name is
                // shown.
                categoryId = data!!.getStringExtra("categoryId")
                etSelectCate.text = data.getStringExtra("category")
            }
        }
    }

    private fun updateImages() {
        imageAdapter.notifyDataSetChanged()
    }

    /**
     * The name prefix is "xk_" plus a second-resolution timestamp. createTempFile adds its own
     * unique part, so two captures in the same second still get distinct files.
     */
    private fun createOriImageFile(): File {
        var timeStr = "xk_${SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())}"
        // The app-specific external pictures directory with an "xk" subfolder, created on first
        // use.
        val storageDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath + "/xk")
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        val file = File.createTempFile(timeStr, ".jpg", storageDir)
        photoPath = file.absolutePath
        return file
    }

    /**
     * The position comes from the adapter, so it must match the index in images. That holds
     * because the adapter is backed by this same list.
     */
    override fun delImage(position: Int) {
        images.removeAt(position)
        l(imagePaths)
        imageAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the progress bar, then compresses and uploads on the io scheduler. A compression error
     * becomes an empty path instead of an error. On success the returned URL joins the list. The
     * bar is hidden in both the success and failure branches.
     */
    @SuppressLint("CheckResult")
    private fun uploadImagePath(path: String) {
        uploadingProgressbar.visibility = View.VISIBLE
        ToastUtil.showToast("正在上传图片，请稍后")
        Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map { compressImageFile(it) }
                .onErrorReturnItem("")
                .flatMap { File(it).uploadImage() }
                .subscribe {
                    if (it.success == 1) {
                        images.add(it.data!!.url)
                        updateImages()
                    } else {
                        ToastUtil.showToast("图片上传失败")
                    }
                    uploadingProgressbar.visibility = View.GONE
                }
    }

    /**
     * An empty result array is ignored; only a denied first permission shows the toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request delivers an empty result array
        if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast("如果没有获取到必要的权限，无法为你提供此项服务")
        }
    }

}
