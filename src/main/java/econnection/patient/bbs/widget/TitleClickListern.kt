/*
 * Callback contract for back, cancel and more actions, plus a changed keyword string.
 */
package econnection.patient.bbs.widget

interface TitleClickListern {
    fun onBack()
    fun onCancel()
    fun onMore()
    fun updateKeyword(keyword:String)
}
