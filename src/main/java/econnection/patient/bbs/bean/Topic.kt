/*
 * Holds one forum topic's text, author, counters, flags, attachment lists and an embedded page of
 * its comments, all serializable together with Java serialization.
 */
package econnection.patient.bbs.bean

import java.io.Serializable

class Topic : Serializable {


    /**
     * 我是否关注了话题作者
     */
    var isFavAuthor: Int = 0

    var id: String? = null
    var category: String? = null
    var categoryName: String? = null
    var title: String? = null
    var content: String? = null
    var userId: String? = null
    var isMine: Int = 0
    var isFovorite: Int = 0
    var likes: Int = 0
    var comments: Int = 0
    var views: Int = 0
    var isDoctor: Int = 0
    /**
     * Unlike the other nullable strings, this starts as an empty string rather than null.
     */
    var updated: String? = ""
    /**
     * Starts as an empty list but stays nullable, so it may still be assigned null.
     */
    var files: List<String> ? = ArrayList<String>()
    var images: List<String> ? = ArrayList()
    var isLike: Int = 0
    var author: String? = null
    var avatar: String? = null
    var comment: CommentBean?=null


    /**
     * Must stay Serializable because Topic serializes it through its comment field.
     */
    class CommentBean : Serializable {
        /**
         * page : 1
         * pageCount : 10
         * count : 0
         * comments : []
         */

        var page: Int = 0
        var pageCount: Int = 0
        var count: Int = 0
        /**
         * Defaults to null, not an empty list, while count defaults to 0.
         */
        var comments: List<Comment>?=null


    }
}
