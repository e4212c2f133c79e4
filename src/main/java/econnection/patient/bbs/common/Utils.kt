/*
 * Helpers for JSON through Gson, logging, toasts and dialogs, image shrinking and
 * SharedPreferences storage. Most helpers that take an object pass it through gson, so what is
 * logged, shown or sent is its Gson JSON. Picked images go through compressScale and then
 * compressImage, while camera bitmaps get compressScale only. Both kinds are written to one shared
 * temp.jpg on external storage, which every call deletes and recreates, so a returned path stays
 * valid only until the next call. saveObjToSP and getObjFromSP share the BBS_PREFERENCE file and
 * must be called with the same key and type.
 */
package econnection.patient.bbs.common

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Environment
import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Logs the receiver's class name with the tag Request, then wraps the receiver's JSON in a body
 * whose media type is application/json.
 */
val requestBody: Any.() -> RequestBody = {
    l(this::class.java.simpleName, "Request")
    val json = gson(this)
    val mediaType = MediaType.parse("application/json")
    RequestBody.create(mediaType, json)
}

val gson: Any.() -> String = {
    Gson().toJson(this)
}

fun Any.la(any: Any) = Log.i(this::class.java.simpleName, gson(any))

fun Any.li(msg: String) = Log.i(this::class.java.simpleName, msg)

fun lx(msg: String) = Log.i("XKPATIENT", msg)

/**
 * The message is always JSON-encoded, so a String shows up quoted, and a non-blank tag is prefixed
 * as tag>json.
 */
fun l(msg: Any, tag: String = "") = Log.i(
    "XKPATIENT",
    when {
        tag.isNotBlank() -> "$tag>${gson(msg)}"
        else -> gson(msg)
    }
)

val ts: Context.(String) -> Unit = { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }

/**
 * Unlike ts, which shows its toast at once, tl, tso and tlo only build the Toast, so the caller
 * must call show().
 */
fun Context.tl(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_LONG)

fun Context.tso(any: Any) = Toast.makeText(this, gson(any), Toast.LENGTH_SHORT)

fun Context.tlo(any: Any) = Toast.makeText(this, gson(any), Toast.LENGTH_LONG)

fun Context.alert(msg: String) = AlertDialog.Builder(this).setMessage(msg).show()

fun Context.alertAny(any: Any) = alert(gson(any))

fun Bitmap.compressImage(): Bitmap? {

    var baos = ByteArrayOutputStream();
    this.compress(Bitmap.CompressFormat.JPEG, 100, baos)

    // lower the JPEG quality step by step until the data is at most 500 KB
    var options = 100
    // Integer division makes the loop run only while the data is at least 513024 bytes (501 KB).
    // The quality drops after each compress, so the first retry encodes at 100 again. For example,
    // 900 KB data is redone at 100, then at 90, 80 and so on.
    while (baos.toByteArray().size / 1024 > 500) {
        baos.reset()
        this.compress(Bitmap.CompressFormat.JPEG, options, baos);
        options -= 10
    }
    return BitmapFactory.decodeStream(ByteArrayInputStream(baos.toByteArray()), null, null);
}

fun Bitmap.compressScale(): Bitmap {
    // Larger bitmaps shrink to 1600 px wide with the aspect ratio kept, e.g. 3200x2400 gets scale
    // 0.5 and becomes 1600x1200. Narrower ones come back as the same instance.
    if (this.width <= 1600) {
        return this
    } else {
        val matrix = Matrix()
        val scale = 1600f / this.width
        matrix.postScale(scale, scale)

        return Bitmap.createBitmap(
            this,
            0,
            0,
            this.width,
            this.height,
            matrix,
            false
        )
    }
}

fun compressCameraBitmap(bitmap: Bitmap): String {
    //拍照的图片先storage到本地，然后获取到路径
    val filePath = Environment.getExternalStorageDirectory().absolutePath
    val file = File(filePath, "temp.jpg")

    if (file.exists()) {
        file.delete()// 删除旧的文件
    }

    file.createNewFile() //重新生成文件

    val newBitmap = bitmap.compressScale()
    val stream = FileOutputStream(file)
    // The bitmap is written at full quality, without the 500 KB loop of compressImage.
    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)

    return file.absolutePath //返回文件的绝对路径
}

fun compressImageFile(filepath: String): String {
    val filePath = Environment.getExternalStorageDirectory().absolutePath
    val file = File(filePath, "temp.jpg")

    if (file.exists()) {
        file.delete()// 删除旧的文件
    }

    file.createNewFile() //重新生成文件

    val inputBitmap = BitmapFactory.decodeFile(filepath)
    val newBitmap = inputBitmap.compressScale().compressImage()

    val stream = FileOutputStream(file)
    // A null result from compressImage ends in a KotlinNullPointerException, so no path is
    // returned.
    newBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream) ?: throw KotlinNullPointerException()
    return file.absolutePath
}

fun Context.saveObjToSP(key: String, any: Any) {
    val sp = getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE)
    with(sp.edit()) {
        putString(key, gson(any))
        apply()
    }
}

/**
 * The reified T lets TypeToken capture the full generic type, such as List<String>, which Gson
 * needs to rebuild generic collections.
 */
inline fun <reified T> Context.getObjFromSP(key: String): T {
    val sp = getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE)
    return Gson().fromJson(sp.getString(key, ""), object : TypeToken<T>() {}.type)
}
