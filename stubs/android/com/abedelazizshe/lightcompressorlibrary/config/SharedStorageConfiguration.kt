// Stand-in for LightCompressor's shared-storage settings (no registry serves the library).
package com.abedelazizshe.lightcompressorlibrary.config

import android.os.Environment

enum class SaveLocation(val directory: String) { movies(Environment.DIRECTORY_MOVIES) }

data class SharedStorageConfiguration(val saveAt: SaveLocation, val subFolderName: String)
