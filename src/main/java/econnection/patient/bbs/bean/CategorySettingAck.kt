/*
 * Serializable response wrapper that carries a DataBean payload with message, status and success
 * codes, plus a Gson parsing helper.
 */
package econnection.patient.bbs.bean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable

data class CategorySettingAck(
    var data: DataBean? = null,
    var message: String? = null,
    var status: Int = 0,
    var success: Int = 0
) : Serializable{
    fun fromJson(jsonString:String): CategoryStructAck{
        val gson = Gson()
        // The TypeToken passes the full target type to Gson; this instance's own fields are never
        // read or filled.
        val classType = object : TypeToken<CategoryStructAck>() {}.type
        return gson.fromJson<CategoryStructAck>(jsonString, classType)
    }
}
