/*
 * Shared keys, a page size, fixed category ids and integer request codes for the forum module;
 * BBS_PREFERENCE names the SharedPreferences file that saveObjToSP and getObjFromSP in Utils.kt
 * both read and write.
 */
package econnection.patient.bbs.common

const val TOKEN = "token"
const val COMMENT = "comment"
const val CONTENT = "content"
const val CATEGORY_ID = "categoryId"
const val CATEGORY_NAME = "category"
const val CATEGORY_STRUCT = "category_struct"
const val TOPIC = "topic"
const val TOPIC_ID = "topicId"
const val COMMENT_ID = "commentId"
const val KEYWORD = "keyword"
const val BBS_PREFERENCE = "xk_bbs"

//constant value
const val PAGE_COUNT = 30
const val PRES_CATEGORY_ID = "5eb56d17b06cfe000695908f" //处方讨论
const val SYMPTOM_CATEGORY_ID = "5eb56d1723716500086e53b8" //症状用药
const val SYNTHESIZE_CATEGORY_ID = "5eb56d189fb2ed0008d4b8e9" //综合互助


/**
 * The integer codes 0, 1, 3, 4, 5 and 6 are all distinct from one another, so no two of these
 * constants share a value.
 */
const val CATETEGORY_SELECTION_RESULT = 5

const val CATETEGORY_SELECTION_RESULT_SEND = 6

const val REQUEST_STORAGE_PERMISSION = 0

const val REQUEST_CAMERA_PERMISSION = 1

const val REQUEST_CAMERA = 3

const val REQUEST_GALLERY = 4
