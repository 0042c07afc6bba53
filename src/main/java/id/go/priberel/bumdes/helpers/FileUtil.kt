package id.go.priberel.bumdes.helpers

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object FileUtil {
    /**
     * A file path for a picked file: the file itself for a file: Uri, the media store's path for a
     * content: Uri that has one, else a copy in the cache folder.
     */
    fun getPath(uri: Uri, context: Context): String? {
        if (uri.scheme == "file") return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) return cursor.getString(column)
        }
        val copy = File(context.cacheDir, uri.lastPathSegment ?: "picked")
        context.contentResolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } } ?: return null
        return copy.path
    }
}
