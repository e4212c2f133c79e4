/*
 * Holds one string field, url, with data-class equality and copying.
 */
package econnection.patient.xk.bean

data class ImageUrl(
    val url: String

)
