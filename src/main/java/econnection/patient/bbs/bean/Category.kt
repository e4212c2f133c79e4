/*
 * Mutable category record, Serializable so it can be stored in a Bundle or Intent extra.
 */
package econnection.patient.bbs.bean

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument instance is possible.
 */
data class Category(var id:  String? = null,
                    var name:  String? = null,
                    var icon: String = "",     //图标
                    var desc : String = "", //简介
                    var order: Int = 0, //排序
                    var is_show: Int = 1, //是否显示
                    var is_fav: Int = 0, //是否加入收藏
                    var createdAt: String? = null, //创建时间
                    var  updatedAt: String? = null //最后修改时间
): Serializable
