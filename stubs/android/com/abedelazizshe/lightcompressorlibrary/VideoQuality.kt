// Stand-in for LightCompressor's quality setting (no registry serves the library; the stand-in does not re-encode).
package com.abedelazizshe.lightcompressorlibrary

enum class VideoQuality { MEDIUM }
