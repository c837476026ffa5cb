/*
 * Shows a bottom sheet that lists the videos held in MainActivity.videoList and lets the user
 * either open CameraActivity to record or pick a video with the system picker. A picked video
 * comes back through onActivityResult, which checks the list limit and passes the URI to
 * processVideo. The compressor writes a medium-quality copy to shared storage, and its success
 * callback appends the output path with addItem, points MainActivity.file at it and passes it to
 * refreshGallery. MainActivity.videoList and MainActivity.file are shared state that this sheet
 * reads and writes, and the adapter must be created in onCreateView before addItem or onResume use
 * it.
 */
package com.example.helpline.bottonSheet

import android.app.Activity.RESULT_OK
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.SaveLocation
import com.abedelazizshe.lightcompressorlibrary.config.SharedStorageConfiguration
import com.example.helpline.CameraActivity
import com.example.helpline.MainActivity
import com.example.helpline.R
import com.example.helpline.adapter.VideoAdapter
import com.example.helpline.utils.refreshGallery
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import kotlinx.coroutines.launch

class VideoBottomSheet : BottomSheetDialogFragment() {
    private lateinit var recordVideo : ImageView
    private lateinit var selectVideo : ImageView
    private lateinit var rvVideo: RecyclerView
    private lateinit var videoAdapter: VideoAdapter
    /**
     * Created anew on each processVideo call and dismissed by whichever compression callback ends
     * the run.
     */
    lateinit var progressDialog: ProgressDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_video, container, false)
        recordVideo = view.findViewById(R.id.recordVideo)
        selectVideo = view.findViewById(R.id.selectVideo)
        rvVideo = view.findViewById(R.id.rvVideo)
        rvVideo.layoutManager = LinearLayoutManager(requireActivity())
        // The adapter is built over the shared MainActivity.videoList, so addItem and onResume
        // notify it rather than passing it new data.
        videoAdapter = VideoAdapter(MainActivity.videoList)
        rvVideo.adapter = videoAdapter

        recordVideo.setOnClickListener {
            var intent = Intent(requireActivity(), CameraActivity::class.java)
            startActivity(intent)
        }

        // The picker result arrives in onActivityResult under SELECT_VIDEO_REQUEST_CODE.
        selectVideo.setOnClickListener {
            getFileFromStorage("video", ".mp4")
        }
        return view
    }
    /**
     * Builds a camera capture intent asking for high quality (1), with an output file named video
     * plus the current millis and .mp4 in the helpline folder, exposed through a FileProvider
     * content URI; MainActivity.file is set to that path before launching.
     */
    private fun takeVideo() {
        val videoRecorderIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        videoRecorderIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        val videoFileName = "/video"+System.currentTimeMillis()+".mp4"
        val videoPath = commonDocumentDirPath("helpline")+videoFileName
        MainActivity.file = File(videoPath)
        val videoFilePath: Uri = FileProvider.getUriForFile(requireActivity(), "com.khyberpakhtunkhwapolice.police_dost.fileprovider",
            File(videoPath)
        )
        videoRecorderIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoFilePath)
        startActivityForResult(videoRecorderIntent, CAPTURE_VIDEO_REQUEST_CODE)
    }
    /**
     * Returns the absolute path of the named folder, under the public Music directory on API 30
     * and higher and under the external storage root on older versions. mkdir creates only the
     * last level, and a toast reports whether creation worked; an existing folder shows no toast.
     * The path is returned even when creation fails.
     */
    private fun commonDocumentDirPath(FolderName: String): String {
        var dir: File? = null
        dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File(android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString() + "/" + FolderName)
        } else File(android.os.Environment.getExternalStorageDirectory().toString() + "/" + FolderName)

        if (!dir.exists()) {
            if (!dir.mkdir()) {
                Toast.makeText(requireActivity(), " can't be created.", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireActivity(), " can be created.", Toast.LENGTH_SHORT).show()
            }
        }
        return dir.absolutePath
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both branches allow a new video only while the shared list holds at most one entry: with
        // size 0 or 1 the URI is processed, and with size 2 or more a toast is shown, so these
        // paths stop adding once the list reaches two items.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAPTURE_VIDEO_REQUEST_CODE) {
                if (MainActivity.videoList.size <= 1) {
                    // A capture result without a data URI is dropped without any message.
                    if (data != null && data.data != null) {
                        val videos = arrayListOf<Uri>()
                        videos.add(data.data!!)
                        processVideo(videos)
                    }
                }else{
                    Toast.makeText(requireActivity(), "Maximin 2 videos can be added", Toast.LENGTH_SHORT).show()
                }
            }
            if (requestCode == SELECT_VIDEO_REQUEST_CODE) {

                if (MainActivity.videoList.size <= 1) {

                    val videoUri = data?.data
                    val videos = arrayListOf<Uri>()
                    videos.add(videoUri!!)
                    processVideo(videos)

                    // Logs the path that getFileFromStorage stored; processVideo changes
                    // MainActivity.file only later, in its asynchronous success callback.
                    Log.d("onActivityResult", MainActivity.file.absolutePath)
                } else {
                    Toast.makeText(
                        requireActivity(),
                        "Maximin 2 videos can be added",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }



    private fun getFileFromStorage(type: String, ex: String) {
        val intent = Intent()
        intent.type = "$type/*"
        intent.action = Intent.ACTION_GET_CONTENT
        val videoFileName = "/"+type+System.currentTimeMillis()+ex
        val videoPath = commonDocumentDirPath("helpline")+videoFileName
        MainActivity.file = File(videoPath)

        val videoFilePath: Uri = FileProvider.getUriForFile(requireActivity(), "com.khyberpakhtunkhwapolice.police_dost.fileprovider",
            File(videoPath)
        )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoFilePath)
        startActivityForResult(intent, SELECT_VIDEO_REQUEST_CODE)
    }


    /**
     * Redraws the whole adapter after appending. This must run on the main thread, which is why
     * the compression callback posts it with runOnUiThread.
     */
    fun addItem(value : String ) {
        MainActivity.videoList.add(value)
        videoAdapter.notifyDataSetChanged()
    }

    companion object {
        const val TAG = "VideoBottomSheet"
        /**
         * These request codes let onActivityResult tell a capture result from a picker result.
         */
        const val CAPTURE_VIDEO_REQUEST_CODE = 1
        const val SELECT_VIDEO_REQUEST_CODE = 2
    }

    override fun onResume() {
        super.onResume()
        // A full refresh lets the list show changes made to MainActivity.videoList while another
        // activity was in front.
        videoAdapter.notifyDataSetChanged()
    }


    // Compresses the chosen videos into shared storage and adds each result to the list
    private fun processVideo(uris: ArrayList<Uri>) {

        // A non-cancelable dialog blocks the sheet until one of the compression callbacks
        // dismisses it.
        progressDialog = ProgressDialog(requireActivity())
        progressDialog.setTitle("Please Wait")
        progressDialog.setMessage("Process Video...")
        progressDialog.setCancelable(false)
        progressDialog.show()
        // Launched in the fragment's lifecycleScope, so the coroutine is cancelled when the
        // fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            VideoCompressor.start(
                context = requireActivity(),
                uris = uris,
                isStreamable = false,
                sharedStorageConfiguration = SharedStorageConfiguration(
                    saveAt = SaveLocation.movies,
                    subFolderName = "my-demo-videos"
                ),
                configureWith = Configuration(
                    quality = VideoQuality.MEDIUM,
                    isMinBitrateCheckEnabled = false,
                    videoNames = uris.map { uri -> uri.pathSegments.last() }
                ),
                listener = object : CompressionListener {
                    override fun onProgress(index: Int, percent: Float) {
                    }
                    override fun onStart(index: Int) {
                    }

                    // Runs for each compressed video. The output path is added to the list,
                    // becomes MainActivity.file and is passed to refreshGallery, and then the
                    // dialog is closed.
                    override fun onSuccess(index: Int, size: Long, path: String?) {
                        requireActivity().runOnUiThread {

                            addItem(path!!)
                            MainActivity.file = File(path)
                            refreshGallery(MainActivity.file,requireActivity())

                            progressDialog.dismiss()
                        }
                    }
                    // Failure and cancellation only log and close the dialog; nothing is added to
                    // the list.
                    override fun onFailure(index: Int, failureMessage: String) {
                        Log.wtf("failureMessage", failureMessage)
                        requireActivity().runOnUiThread {
                            progressDialog.dismiss()
                        }
                    }
                    override fun onCancelled(index: Int) {
                        Log.wtf("TAG", "compression has been cancelled")
                        requireActivity().runOnUiThread {
                            progressDialog.dismiss()
                        }
                    }
                }
            )
        }
    }
}
