/*
 * Stand-alone helpers that format clock times and byte counts for display, hash passwords, write
 * debug logs and ask the media scanner to index a file. They also turn content URIs into file
 * paths. getMediaPath reads a filesystem path from the media provider or copies the content into
 * the app data directory. getPathFromUri always copies into a cache temp file, using the private
 * extension and stream-copy helpers.
 */
package com.example.helpline.utils

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import java.text.DecimalFormat
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlin.math.log10
import kotlin.math.pow

fun timeConverter(hour: Int, minute: Int): String {
    // amPm is true only for hours below 12, which picks the am suffix; 12 and above print pm.
    var amPm = false
    // Hours above 12 drop by 12 and the rest print as given, so (14, 30) gives "2:30 pm" and (9,
    // 5) gives "9:05 am".
    val hour = when {
        hour > 12 -> {
            (hour - 12).toString()
        }

        hour < 12 -> {
            amPm = true
            hour.toString()
        }

        else -> {
            hour.toString()
        }
    }
    val minute = if (minute < 10) "0$minute" else minute.toString()

    return "$hour:$minute ${if (amPm) "am" else "pm"}"
}

// PBKDF2 with a random salt, kept as "salt:hash" in hex
fun hashPassword(password: String): String {
    // A fresh salt on each call means the same password hashes to different strings, so checking a
    // password needs the stored salt.
    val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
    val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        .generateSecret(PBEKeySpec(password.toCharArray(), salt, 120000, 256)).encoded
    // 16 salt bytes and a 256-bit key give 32 hex characters, a colon, then 64 hex characters.
    return salt.joinToString("") { "%02x".format(it) } + ":" + hash.joinToString("") { "%02x".format(it) }
}


fun log(msg: String) {
    Log.d("ENDLESS-SERVICE",msg)
}


fun refreshGallery(file: File, context: Context) {
    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    val uri = android.net.Uri.fromFile(file)
    intent.data = uri
    context.sendBroadcast(intent)
}

 fun getFileSizeInMB(file: File?): String {
     if (file != null && file.exists()) {
         // The size is taken in KB first and switches to MB from 1000 KB. For example, 1,536,000
         // bytes is 1500 KB and prints "1.46 MB", while 512,000 bytes prints "500.00 KB".
         val fileSize = file.length().toDouble() / 1024
         return if (fileSize >= 1000) {
             "${
                 DecimalFormat("0.00").format(fileSize / 1024)
             } MB"
         } else {
             "${
                 DecimalFormat("0.00").format(fileSize)
             } KB"
         }
     }
     // A null or missing file reports 0 KB.
     return "0 KB"
}


fun getMediaPath(context: Context, uri: Uri): String {
    val resolver = context.contentResolver
    val projection = arrayOf(MediaStore.Video.Media.DATA)
    var cursor: Cursor? = null

    try {
        cursor = resolver.query(uri, projection, null, null, null)
        if (cursor == null) {
            return ""
        }
        val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
        // A missing column makes getColumnIndexOrThrow throw, and an empty cursor makes getString
        // throw; either one sends control to the copy below.
        cursor.moveToFirst()
        return cursor.getString(column_index)
    } catch (e: Exception) {
        // No usable data column: copy the content into the app's data directory instead
        val filePath = context.applicationInfo.dataDir + File.separator + System.currentTimeMillis()
        val file = File(filePath)
        resolver.openInputStream(uri)?.use { inputStream ->
            FileOutputStream(file).use { outputStream ->
                val buf = ByteArray(4096)
                var len: Int = 0
                while (inputStream.read(buf).also { len = it } > 0) {
                    outputStream.write(buf, 0, len)
                }
            }
        }
        return file.absolutePath
    } finally {
        // This runs after either return, so the cursor is closed on both the query path and the
        // copy path.
        cursor?.close()
    }
}


fun getFileSize(size: Long): String {
    // A size of zero or less returns a bare "0" with no unit, which also keeps log10 away from
    // non-positive input.
    if (size <= 0) return "0"
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    // digitGroups is the base-1024 exponent rounded down, and it picks the unit. For example,
    // 1,572,864 bytes gives about 2.06, so 2, and prints "1.5 MB".
    val digitGroups: Int = (log10(size.toDouble()) / log10(1024.0)).toInt()
    return DecimalFormat("#,##0.#").format(
        size / 1024.0.pow(digitGroups.toDouble())
    ).toString() + " " + units[digitGroups]
}


fun getPathFromUri(context: Context, uri: Uri): String {
    var inputStream: InputStream? = null
    var outputStream: FileOutputStream? = null
    var success = false
    return try {
        val videoFileName = getVideoExtension(uri)
        inputStream = context.contentResolver.openInputStream(uri)
        // createTempFile puts a unique part between the "compressor" prefix and the extension
        // suffix in the cache directory, and deleteOnExit marks the file for removal when the
        // process exits.
        val videoFile = File.createTempFile("compressor", videoFileName, context.cacheDir)
        videoFile.deleteOnExit()
        outputStream = FileOutputStream(videoFile)
        // A null stream leaves success false, so an empty path comes back, the same as for any
        // IOException.
        if (inputStream != null) {
            copy(inputStream, outputStream)
            success = true
        }
        if (success) {
            videoFile.path
        } else {
            ""
        }
    } catch (ignored: IOException) {
        ""
    } finally {
        // Each close has its own try, so a failure closing the input still lets the output close.
        if (inputStream != null) {
            try {
                inputStream.close()
            } catch (ignored: IOException) {
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close()
            } catch (ignored: IOException) {
            }
        }
    }
}

private fun getVideoExtension(uriVideo: Uri): String {
    var extension: String? = null
    extension = try {
        val path = uriVideo.path
        // A null path throws on !! and is caught. Both it and a path without a dot leave null, so
        // the mp4 default applies. For example, "/media/clip.mov" gives ".mov".
        if (path!!.lastIndexOf(".") == -1) {
            null
        } else {
            path.substring(path.lastIndexOf(".") + 1)
        }
    } catch (e: Exception) {
        null
    }
    if (extension == null || extension.isEmpty()) {
        extension = "mp4"
    }
    return ".$extension"
}

@Throws(IOException::class)
private fun copy(input: InputStream, output: OutputStream) {
    val buffer = ByteArray(4096)
    // read returns -1 only at end of stream, so the loop writes each chunk of up to 4096 bytes
    // until then. flush pushes out buffered bytes before the caller closes the stream.
    var nbBytes = input.read(buffer)
    while (nbBytes != -1) {
        output.write(buffer, 0, nbBytes)
        nbBytes = input.read(buffer)
    }
    output.flush()
}
