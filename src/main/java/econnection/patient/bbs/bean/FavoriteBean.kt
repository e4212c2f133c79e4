/*
 * Serializable favorite record holding CategoryBean's display fields except is_fav and subCates,
 * with the show flag named isShow.
 */
package econnection.patient.bbs.bean

import java.io.Serializable

data class FavoriteBean(
        var createdAt: String? = null,
        var icon: String? = null,
        var id: String? = null,
        var isShow: Int = 0,
        var name: String? = null,
        var order: Int = 0,
        var desc:String = "",
        var updatedAt: String? = null):Serializable{}
