/*
 * Serializable category record whose subCates list holds child CategoryBean entries, so categories
 * can nest to any depth.
 */
package econnection.patient.bbs.bean

import java.io.Serializable

/**
 * Every field has a default, so it can be built with no arguments; desc starts as an empty string
 * rather than null.
 */
data class CategoryBean(
        var id : String? = null,
        var is_fav : Int = 0,
        var is_show: Int = 0,
        var name: String? = null,
        var order: Int = 0,
        var desc:String = "",
        var subCates: MutableList<CategoryBean>? = null,
        var createdAt: String? = null,
        var icon: String? = null,
        var updatedAt: String? = null): Serializable {

}
