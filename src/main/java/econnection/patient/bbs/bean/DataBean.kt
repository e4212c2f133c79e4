/*
 * Serializable holder for two Category lists, categories and favorite, both null by default.
 */
package econnection.patient.bbs.bean

import java.io.Serializable

data class DataBean(
        var categories: MutableList<Category>? = null,
        var favorite: MutableList<Category>? = null
): Serializable {

}
