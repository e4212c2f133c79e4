/*
 * Callback through which image adapters report a deleted image's position.
 */
package econnection.patient.bbs.ui.adapter

interface OnImageListEditListener {
    fun delImage(position: Int)
}
