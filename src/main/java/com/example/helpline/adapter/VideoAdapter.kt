/*
 * Shows a list of video file paths as rows, each with the file name, a Glide-loaded preview, a
 * size text from getFileSizeInMB and a delete button. Row count and contents follow the
 * constructor list. A delete tap removes the entry at the tapped row's current position from
 * MainActivity.videoList and posts remove and change notifications for that position.
 */
package com.example.helpline.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.helpline.MainActivity
import com.example.helpline.R
import com.example.helpline.utils.getFileSizeInMB
import java.io.File

class VideoAdapter(private val videoList: ArrayList<String>) :
    RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    /**
     * Filled in onCreateViewHolder from the parent so Glide can use it during binding, because
     * RecyclerView creates each holder before binding it.
     */
    private lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.video_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = videoList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.videoPath.text = (File(videoList[position])).name

        // The video path is passed to Glide as a string, and upload_video stays visible in the
        // ImageView while the load is in progress.
        Glide.with(context).load(videoList[position]).placeholder(R.drawable.upload_video)
            .into(holder.video)

        holder.videoSize.text = getFileSizeInMB(File(videoList[position]))
        holder.videoDelete.setOnClickListener {
            // The position is read at tap time, not from the bound value, so earlier removals do
            // not point the delete at the wrong row. NO_POSITION skips the delete.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) deleteItem(holder.adapterPosition)
        }
    }

    private fun deleteItem(position: Int) {
        MainActivity.videoList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemChanged(position)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoPath: TextView = itemView.findViewById(R.id.videoPath)
        val video: ImageView = itemView.findViewById(R.id.video)
        val videoDelete: ImageView = itemView.findViewById(R.id.videoDelete)
        val videoSize: TextView = itemView.findViewById(R.id.videoSize)
    }
}
