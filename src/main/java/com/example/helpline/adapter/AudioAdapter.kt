/*
 * Shows a list of audio file paths as rows, each with the file's name, a size text from
 * getFileSizeInMB and a delete button. The count and labels come from the list passed to the
 * constructor. A delete tap removes the entry at the row's current position from
 * MainActivity.audioList and then posts remove and change notifications for that position.
 */
package com.example.helpline.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.helpline.MainActivity
import com.example.helpline.R
import com.example.helpline.utils.getFileSizeInMB
import java.io.File

class AudioAdapter(private val audioList: ArrayList<String>) :
    RecyclerView.Adapter<AudioAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.audio_item,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount() = audioList.size

    /**
     * Both labels build a File from the stored path string, and the name label shows only the last
     * path segment, so "/a/b/rec1.mp3" shows "rec1.mp3".
     */
    override fun onBindViewHolder(holder: AudioAdapter.ViewHolder, position: Int) {
        holder.audioPath.text= (File(audioList[position])).name

        holder.audioSize.text= getFileSizeInMB(File(audioList[position]))


        holder.audioDelete.setOnClickListener {
            // The row's position is read at tap time instead of using the bound position, because
            // earlier removals shift rows. NO_POSITION means the holder is detached or being
            // removed, and the tap then does nothing.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) deleteItem(holder.adapterPosition)
        }
    }

    private fun deleteItem(position: Int) {
        MainActivity.audioList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemChanged(position)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val audioPath: TextView = itemView.findViewById(R.id.audioPath)
        val audio: ImageView = itemView.findViewById(R.id.audio)

        val audioDelete: ImageView = itemView.findViewById(R.id.audioDelete)
        val audioSize:TextView=itemView.findViewById(R.id.audioSize)
    }
}
