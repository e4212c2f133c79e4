/*
 * Resolves an image Uri to a file path by testing its form in a fixed order: file, then document,
 * then plain content. A document Uri is reduced to its id and looked up in the external images
 * table. Any other content Uri is queried as it stands. Every lookup goes through queryData, which
 * reads the first row's _data column and turns any failure into an empty string.
 */
package econnection.patient.bbs.common

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Turns an image Uri from the gallery picker into a file path.
 */
object UriUtil {

    /**
     * The file path behind the Uri: a "file" Uri gives its path; a "content" Uri, including an
     * image document of the picker, is looked up in its provider's _data column. Returns "" when
     * no path can be found.
     */
    fun formatUri(context: Context, uri: Uri): String {
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path ?: ""
        }
        // A document Uri also uses the content scheme, so this test must come before the plain
        // content case to send it to the images table by id.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A media provider's picker document: the id looks like "image:1234".
            val id = DocumentsContract.getDocumentId(uri).split(":").getOrElse(1) { "" }
            return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", arrayOf(id))
        }
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return queryData(context, uri, null, null)
        }
        return ""
    }

    private fun queryData(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String {
        val column = MediaStore.MediaColumns.DATA
        try {
            // use closes the cursor on every path, including the early return; a null cursor skips
            // straight to the empty result.
            context.contentResolver.query(uri, arrayOf(column), selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(column)
                    if (index >= 0) {
                        return cursor.getString(index) ?: ""
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
