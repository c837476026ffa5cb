// Stand-in for com.github.AbedElazizShe:LightCompressor (no registry serves it): does not re-encode; it copies
// each chosen video into the shared folder named by the configuration and reports start, progress and success.
package com.abedelazizshe.lightcompressorlibrary

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.SharedStorageConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

object VideoCompressor {
    fun start(
        context: Context,
        uris: List<Uri>,
        isStreamable: Boolean,
        sharedStorageConfiguration: SharedStorageConfiguration,
        configureWith: Configuration,
        listener: CompressionListener
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            uris.forEachIndexed { index, uri ->
                listener.onStart(index)
                try {
                    val dir = File(
                        Environment.getExternalStoragePublicDirectory(sharedStorageConfiguration.saveAt.directory),
                        sharedStorageConfiguration.subFolderName
                    )
                    dir.mkdirs()
                    val file = File(dir, configureWith.videoNames[index] + ".mp4")
                    context.contentResolver.openInputStream(uri)!!.use { input ->
                        file.outputStream().use { input.copyTo(it) }
                    }
                    // Progress is reported only once here, at 100 after the copy; LightCompressor
                    // reports it repeatedly while it encodes.
                    listener.onProgress(index, 100f)
                    listener.onSuccess(index, file.length(), file.absolutePath)
                } catch (e: Exception) {
                    listener.onFailure(index, e.toString())
                }
            }
        }
    }
}
