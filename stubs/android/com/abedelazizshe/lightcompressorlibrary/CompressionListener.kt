// Stand-in for LightCompressor's listener (no registry serves the library).
package com.abedelazizshe.lightcompressorlibrary

interface CompressionListener {
    fun onStart(index: Int)
    fun onProgress(index: Int, percent: Float)
    fun onSuccess(index: Int, size: Long, path: String?)
    fun onFailure(index: Int, failureMessage: String)
    fun onCancelled(index: Int)
}
