/*
 * Wraps an InputStream so that each byte read reports the running count to an optional listener,
 * measured against a total the caller supplies. Reading stalls while FTPUploader.isPaused is set.
 * Only the single-byte read is overridden, so InputStream's default array reads also pass through
 * it one byte at a time.
 */
package com.example.helpline

import java.io.IOException
import java.io.InputStream

class ProgressInputStream(
    private val inputStream: InputStream,
    private val progressListener: FTPUploader.UploadProgressListener?,
    private val totalBytes: Long
) : InputStream() {
    private var bytesRead: Long = 0
    @Throws(IOException::class)
    override fun read(): Int {
        // Blocks the reading thread, checking the flag once a second, until the pause is cleared.
        if (FTPUploader.isPaused) {
            // Pause the upload when isPaused flag is true
            while (FTPUploader.isPaused) {
                Thread.sleep(1000)
            }
        }
        var data = inputStream.read()
        // End of stream (-1) is neither counted nor reported.
        if (data != -1) {
            bytesRead++
            progressListener?.onProgressUpdate(bytesRead, totalBytes)
        }
        return data

    }

    /**
     * Closes the wrapped stream.
     */
    @Throws(IOException::class)
    override fun close() {
        inputStream.close()

    }
}
