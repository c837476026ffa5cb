/*
 * Request body that streams a file to the sink in 2048-byte chunks. After each chunk it posts the
 * cumulative percentage to the callback through a main-thread Handler.
 */
package com.example.helpline.model

import android.os.Handler
import android.os.Looper
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream

// A file part that reports its upload percentage to the callback on the main thread
class UploadRequestBody(
    private val file: File,
    private val contentType: String,
    private val callback: UploadCallback
) : RequestBody() {

    interface UploadCallback {
        fun onProgressUpdate(percentage: Int)
    }

    override fun contentType(): MediaType? = "$contentType/*".toMediaTypeOrNull()

    override fun contentLength() = file.length()

    override fun writeTo(sink: BufferedSink) {
        val length = file.length()
        val buffer = ByteArray(2048)
        var uploaded = 0L
        val handler = Handler(Looper.getMainLooper())
        FileInputStream(file).use { inputStream ->
            var read: Int
            while (inputStream.read(buffer).also { read = it } != -1) {
                uploaded += read
                sink.write(buffer, 0, read)
                // Whole percentage of the bytes written so far; for example, 2048 of 10000 gives
                // 20. An empty file never enters the loop, so length is never zero here.
                val percentage = (100 * uploaded / length).toInt()
                handler.post { callback.onProgressUpdate(percentage) }
            }
        }
    }
}
