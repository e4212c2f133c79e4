/*
 * Reply listing Category items; both data and its list may be null.
 */
package econnection.patient.bbs.bean

/**
 * 关注的分类: data.fav_category
 */
data class FavoriteCategoryAck(val success: Int, val data: Data? = null) {
    data class Data(val fav_category: List<Category>? = null)
}
