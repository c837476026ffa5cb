/*
 * Launches the system video camera once, aimed at a new timestamped .mp4 in the app's external
 * Movies folder. When it returns, the file's absolute path is added to MainActivity.videoList, but
 * only if the capture succeeded and the file exists. The target path survives recreation through
 * the saved state, and the activity closes after any result.
 */
package com.example.helpline

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import java.io.File

// Records a video with the system camera into the app's files and adds it to the complaint
class CameraActivity : AppCompatActivity() {

    /**
     * Matched in onActivityResult so that only this capture's result is counted.
     */
    private val CAPTURE_VIDEO_REQUEST_CODE = 1
    private lateinit var file: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        // recreated while the camera records: keep its file and don't start a second capture
        file = savedInstanceState?.getString("file")?.let { File(it) }
            ?: File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "video" + System.currentTimeMillis() + ".mp4")
        if (savedInstanceState != null) return
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(this, "com.khyberpakhtunkhwapolice.police_dost.fileprovider", file)
        )
        // Lets the camera app write to the FileProvider content URI that is passed as
        // EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, CAPTURE_VIDEO_REQUEST_CODE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("file", file.path)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAPTURE_VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK && file.exists()) {
            MainActivity.videoList.add(file.absolutePath)
        }
        // Finishes on every result, cancel and failure included, so this screen lives for a single
        // capture.
        finish()
    }
}
