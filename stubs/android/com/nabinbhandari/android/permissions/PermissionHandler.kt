// Stand-in for com.nabinbhandari.android:permissions (no registry serves it): what the app does once all are granted.
package com.nabinbhandari.android.permissions

/**
 * Lacks onDenied and the other callbacks the library's handler offers.
 */
abstract class PermissionHandler {
    abstract fun onGranted()
}
