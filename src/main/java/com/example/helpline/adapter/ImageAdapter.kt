/*
 * Shows a list of image file paths as rows, each with the file name, a Glide-loaded thumbnail, a
 * size text from getFileSizeInMB and a delete button. Row count and contents follow the
 * constructor list. A delete tap removes the entry at the tapped row's current position from
 * MainActivity.imagesList and posts remove and change notifications for that position.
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

class ImageAdapter(private val imageList: ArrayList<String>) :
    RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

    /**
     * Captured in onCreateViewHolder so Glide in onBindViewHolder has a context, since
     * RecyclerView always creates a holder before binding it.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context

        val view = LayoutInflater.from(parent.context).inflate(R.layout.image_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.imagePath.text = (File(imageList[position])).name
        // Glide receives the raw path string and shows upload_image in the ImageView while the
        // load runs.
        Glide.with(context).load(imageList[position]).placeholder(R.drawable.upload_image)
            .into(holder.image)
        holder.imageSize.text = getFileSizeInMB(File(imageList[position]))
        holder.imageDelete.setOnClickListener {
            // The position is taken at tap time so shifts from earlier deletions are respected.
            // NO_POSITION, for a detached or removed holder, skips the delete.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) deleteItem(holder.adapterPosition)
        }
    }

    private fun deleteItem(position: Int) {
        MainActivity.imagesList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemChanged(position)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imagePath: TextView = itemView.findViewById(R.id.imagePath)
        val image: ImageView = itemView.findViewById(R.id.image)
        val imageDelete: ImageView = itemView.findViewById(R.id.imageDelete)
        val imageSize:TextView=itemView.findViewById(R.id.imageSize)
    }
}
