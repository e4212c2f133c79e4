package econnection.patient.bbs.bean

/**
 * Only token is required; every other field has a default, so one request type serves many calls.
 * Each instance gets its own fresh files and images lists.
 */
data class TokenReq(var token: String,//用户token
                    var userId: String = "",//作者ID
                    var topicId: String = "",//评论所属的话题ID
                    var commentId: String = "",//被回复的评论ID
                    var categoryId: String = "",//所属区域ID
                    var replyId: String = "",//回复ID
                    var category: String = "",//类目ID
                    var parent: String = "",//回复的回复的回复 ID
                    var page: Int = 1,//页码
                    var order: Int = 0,//查询排序
                    var pageCount: Int = 30,//每页条数 不需要设置
                    var title: String = "",//标题
                    var content: String = "",//内容
                    var reason: String = "",//举报原因
                    var keyword: String = "",//关键字
                    var files: MutableList<String> = mutableListOf(),//附件 ID 列表
                    var images: MutableList<String> = mutableListOf(),//图片列表
                    var sort: Int = 1//是否倒序
)
