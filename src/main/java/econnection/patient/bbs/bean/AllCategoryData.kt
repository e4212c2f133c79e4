/*
 * Category tree payload carried inside AllCategoryAck.
 */
package econnection.patient.bbs.bean

data class AllCategoryData(val categories: List<Category>) {

    /**
     * Separate from bean.Category, and recursive through subCates.
     */
    data class  Category(
        val name: String,
        val id: String,
        val is_show:Int,
        val subCates: List<Category>
    )

}
