/*
 * Reply of the follow request; without data, isLikeUser reads 0.
 */
package econnection.patient.bbs.bean

/**
 * 关注作者: data.isLikeUser is 1 when the author is now followed
 */
data class FavAuthorAck(val success: Int, val data: Data = Data()) {
    data class Data(val isLikeUser: Int = 0)
}
