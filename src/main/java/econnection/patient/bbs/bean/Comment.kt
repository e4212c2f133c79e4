package econnection.patient.bbs.bean

import java.io.Serializable

/**
 * Int flags default to 0, so an absent field reads as ordinary user and not mine.
 */
class Comment : Serializable {
    //评论ID
    var id: String? = null
    //评论人的ID
    var userId: String? = null
    //评论人昵称
    var userName: String? = null
    //评论人头像
    var userAvatar: String? = null
    //评论人是否是医生(0:普通、1:名医)
    var isDoctor: Int = 0
    //评论内容
    var content: String? = null
    var updated: String? = null
    //评论图片,数组[图片地址，图片地址，图片地址]
    var images: List<String>? = null
    //点赞数量
    var likes:Int = 0
    //标示要不要亮
    var isLike: Int = 0
    //文件数组[文件地址，文件地址]
    var files: List<String>? = null
    //回复数量
    var replies:Int = 0
    //是否为我发布的(0:否;1:是)
    var isMine:Int = 0
    //回复内容
    var reply:String? = null
    //回复用户姓名
    var replyUser:String? = null
}
