/*
 * Shows each UploadModel as a row with its mediaName as text and a preview loaded by Glide from
 * its mediaPath, using upload_image as the placeholder. The adapter attaches no click handling and
 * never changes its list, so getItemCount always follows the size of the list it was given.
 */
package com.example.helpline.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.helpline.R
import com.example.helpline.model.UploadModel

class UploadMediaAdapter(private val mediaList: ArrayList<UploadModel>) :
    RecyclerView.Adapter<UploadMediaAdapter.ViewHolder>() {

    /**
     * Public and lateinit. It is assigned from the parent in onCreateViewHolder, which
     * RecyclerView runs before binding, so Glide in onBindViewHolder gets a context.
     */
    lateinit var context: Context
    val isUpLoad=true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.upload_media_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemName.text = mediaList[position].mediaName
        // mediaPath goes to Glide as given, and upload_image shows in itemMedia until the load
        // completes.
        Glide.with(context).load(mediaList[position].mediaPath)
            .placeholder(R.drawable.upload_image).into(holder.itemMedia)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemMedia: ImageView = itemView.findViewById(R.id.itemMedia)
        val itemName: TextView = itemView.findViewById(R.id.itemName)
        val itemProgress: TextView = itemView.findViewById(R.id.itemProgress)
        val progressBar: ProgressBar = itemView.findViewById(R.id.itemProgressbar)
    }
}
