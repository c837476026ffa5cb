/*
 * Shows MainActivity.mediaList in a vertical RecyclerView through UploadMediaAdapter, set up once
 * in onCreate.
 */
package com.example.helpline

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.helpline.adapter.UploadMediaAdapter

class UploadActivity : AppCompatActivity() {

    private lateinit var rvUpload: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload)

        rvUpload = findViewById(R.id.rvUpload)
        rvUpload.layoutManager = LinearLayoutManager(this)
        // Nothing is loaded here; the rows come from whatever MainActivity.mediaList holds at this
        // point.
        rvUpload.adapter = UploadMediaAdapter(MainActivity.mediaList)
        rvUpload.hasFixedSize()
    }
}
