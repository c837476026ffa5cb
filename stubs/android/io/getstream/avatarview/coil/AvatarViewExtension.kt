// Stand-in for io.getstream:avatarview-coil (no registry serves it): shows an image file in the AvatarView.
package io.getstream.avatarview.coil

import android.graphics.BitmapFactory
import io.getstream.avatarview.AvatarView
import java.io.File

/**
 * Decodes the file on the calling thread, unlike Coil, which loads in the background.
 */
fun AvatarView.loadImage(data: File?) {
    setImageBitmap(data?.let { BitmapFactory.decodeFile(it.absolutePath) })
}
