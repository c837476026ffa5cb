/*
 * Holds a cross-thread pause flag and a byte-progress listener interface.
 */
package com.example.helpline

object FTPUploader {
    @Volatile
    var isPaused = false

    interface UploadProgressListener {
        fun onProgressUpdate(bytesRead: Long, totalBytes: Long)
    }
}
