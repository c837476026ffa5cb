// Stand-in for com.nabinbhandari.android:permissions (no registry serves it): runs the handler when every
// permission is granted, else asks Android for the missing ones (the user then tries again).
package com.nabinbhandari.android.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object Permissions {
    @JvmStatic
    fun check(context: Context, permissions: Array<String>, rationale: String?, options: Any?, handler: PermissionHandler) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            handler.onGranted()
        } else {
            // Never calls the handler once the user grants, unlike the library, which does; the
            // rationale and options are ignored.
            ActivityCompat.requestPermissions(context as Activity, missing.toTypedArray(), 0)
        }
    }
}
