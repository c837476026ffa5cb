/*
 * Shows one of three media lists held on MainActivity in a vertical RecyclerView, chosen by the
 * "key" string extra of the launching intent. onCreate reads the extra, then initView picks the
 * list and adapter: "image" pairs imagesList with ImageAdapter, "video" pairs videoList with
 * VideoAdapter, and "audio" pairs audioList with AudioAdapter. Only the adapter for the matched
 * type is created, and the other two lateinit fields stay unset.
 */
package com.example.helpline

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.helpline.adapter.AudioAdapter
import com.example.helpline.adapter.ImageAdapter
import com.example.helpline.adapter.VideoAdapter

class ShowFilesActivity : AppCompatActivity() {

    private lateinit var rvFiles: RecyclerView
    private lateinit var type: String
    private lateinit var imageAdapter: ImageAdapter
    private lateinit var videoAdapter: VideoAdapter
    private lateinit var audioAdapter: AudioAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_files)

        rvFiles = findViewById(R.id.rvFiles)
        // A missing extra comes back as null, and toString turns it into the string "null", which
        // matches no branch, so the list gets no adapter.
        type = intent.getStringExtra("key").toString()

        initView()
    }


    /**
     * The values differ, so at most one branch runs. The match is case-sensitive: "Image" matches
     * nothing.
     */
    private fun initView() {
        if (type == "image") {
            rvFiles.layoutManager = LinearLayoutManager(this)
            imageAdapter = ImageAdapter(MainActivity.imagesList)
            rvFiles.adapter = imageAdapter
            rvFiles.hasFixedSize()
        }
        if (type == "video") {
            rvFiles.layoutManager = LinearLayoutManager(this)
            videoAdapter = VideoAdapter(MainActivity.videoList)
            rvFiles.adapter = videoAdapter
            rvFiles.hasFixedSize()
        }
        if (type == "audio") {
            rvFiles.layoutManager = LinearLayoutManager(this)
            audioAdapter = AudioAdapter(MainActivity.audioList)
            rvFiles.adapter = audioAdapter
            rvFiles.hasFixedSize()
        }
    }
}
