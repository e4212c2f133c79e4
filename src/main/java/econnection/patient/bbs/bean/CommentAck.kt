/*
 * Reply wrapping one Comment in data; without data, it holds an empty Comment.
 */
package econnection.patient.bbs.bean

data class CommentAck(val success: Int, val data: Data = Data()) {
    data class Data(val comment: Comment = Comment())
}
