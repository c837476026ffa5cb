/*
 * Prints the app's first screen: it takes the launcher intent from the package manager, starts
 * that activity through Robolectric and prints its class name and title. It then walks the view
 * tree and prints each visible field and text.
 */
package com.example.helpline

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The host's part, not a test: starts the launcher activity of the manifest as Android does and prints its screen.
// Run: mvn -q test -Dtest=LaunchExample -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner::class)
class LaunchExample {
    @Test
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // asSubclass throws when the launcher class is not an Activity.
        val activityClass = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
        println("Started ${activity.javaClass.simpleName}: ${activity.title}")
        show(activity.window.decorView, "")
    }

    /**
     * Invisible views are skipped together with their children. EditText is checked before
     * TextView because it is a TextView subclass. Children keep the same indent, so the output is
     * flat.
     */
    private fun show(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is EditText -> println("$indent[${view.hint ?: ""}: ${view.text}]")
            is TextView -> if (view.text.isNotEmpty()) println("$indent${view.text}")
            is ViewGroup -> (0 until view.childCount).forEach { show(view.getChildAt(it), indent) }
        }
    }
}
