/*
 * Endpoint constants for the forum server. HOST and the versioned bases are absolute URLs that
 * string templates build at compile time. The remaining constants are bare paths with no host, so
 * a caller must join each one to a base. Most of them start with a slash, while a base already
 * ends with one, so the caller decides how the two are joined.
 */
package econnection.patient.bbs.common

const val HOST = "http://bbs.example"

const val API0 = "$HOST/api/0.1/"

const val API1 = "$HOST/api/1.0/"

const val API2 = "$HOST/api/2.0/"

const val API3 = "$HOST/api/3.0/"

const val API4 = "$HOST/api/4.0/"

const val API5 = "$HOST/api/5.0/"

const val API6 = "$HOST/api/6.0/"

const val API7 = "$HOST/api/7.0/"

const val API8 = "$HOST/api/8.0/"

const val API8_1 = "$HOST/api/8.1/"

/**
 * Built the same way as the API bases, but under a mall segment instead of a versioned api
 * segment.
 */
const val MALL = "$HOST/mall/"

const val ADVERTISMENT = "/api/0.1/advertisement"

const val ALL_CATEGORY = "/bbs/category/struct"

const val CATEGORY_TOPICS = "/bbs/topics/category"

const val HOT_TOPICS = "/bbs/topics/hot"

const val TOP_CATEGORY_TOPICS = "/bbs/topics/top"

const val MY_TOPICS = "/bbs/topics/my"

const val FAVORITE_TOPICS = "/bbs/topics/fav"

const val MINE_TOPICS = "/bbs/topics/mine"

const val TODOLIST = "getToDoList"

const val DRUG_DETAIL = "drug"

const val CATEGORY_SETTING = "/bbs/category/mysetting"

const val FAV_CATEGORY = "/bbs/category/get_like"

const val PATIENT_CATEGORY = "/bbs/category/patient"

const val SUB_CATEGORY = "/bbs/category/sub"

const val NEW_CATEGORY = "/bbs/category/new"

const val ADD_FAV_CATEGORY = "/bbs/category/add_like"

const val DEL_FAV_CATEGORY = "bbs/category/del_like"

const val NEW_TOPIC = "/bbs/topic/new"

const val EDIT_TOPIC = "/bbs/topic/modify"

const val ADD_FAV_TOPIC = "/bbs/topic/add_fav"

const val DEL_FAV_TOPIC = "/bbs/topic/remove_fav"

const val LIKE_TOPIC = "/bbs/topic/like"

const val GET_TOPIC = "/bbs/topic/detail"

const val GET_TOPIC_BRIEF = "/bbs/topic/brief"

const val GET_COMMENT = "/bbs/comment/get"

const val NEW_COMMENT = "/bbs/comment/new"

const val EDIT_COMMENT = "/bbs/comment/modify"

const val LIKE_AUTHOR = "/bbs/user/like"

const val TOPIC_REPLY = "/bbs/topic/new_reply" //回复帖子

const val GET_REPLY = "/bbs/comment/get_reply"

const val NEW_REPLY = "/bbs/comment/new_reply"

const val LIKE_COMMENT = "/bbs/comment/like"

const val REPORT = "/bbs/report"

const val SEARCH = "/bbs/search"

const val ALERT_COUNT = "/bbs/alert/count"

const val ALERT_LIST = "/bbs/alert/get"

const val UPLOAD_IMAGE = "/bbs/upload/image"

const val DEL_COMMENT = "/bbs/comment/delete"

const val DEL_REPLY = "/bbs/comment_del_reply"
