/*
 * Only the innermost SubCatesBean has a field, an optional name; the reply itself carries just
 * success.
 */
package econnection.patient.bbs.bean

/**
 * 分类结构: categories, their subCates, and those subCates' subCates (of which only name is read)
 */
data class CategoryStructAck(val success: Int) {
    class DataBean {
        class CategoriesBean {
            class SubCatesBeanX {
                class SubCatesBean(val name: String? = null)
            }
        }
    }
}
