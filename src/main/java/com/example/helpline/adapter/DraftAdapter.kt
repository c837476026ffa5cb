/*
 * Shows report items as expandable cards whose label and color depend on status: true reads
 * "Inprocess" in orange, and false reads "Draft" in red. At most one card is expanded at a time,
 * tracked by mExpandedPosition. The expand button toggles that state and rebinds every row.
 * Tapping a draft card starts MainActivity with the row position and the item id as extras, while
 * tapping an in-process card does nothing.
 */
package com.example.helpline.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.helpline.MainActivity
import com.example.helpline.R
import com.example.helpline.model.Item

class DraftAdapter(private val itemList: ArrayList<Item>) :
    RecyclerView.Adapter<DraftAdapter.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, which RecyclerView runs before any bind, so the
     * lateinit is filled before onBindViewHolder reads colors or starts activities.
     */
    private lateinit var context: Context
    /**
     * Position of the single expanded card, or -1 when none is expanded.
     */
    private var mExpandedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // For example, with mExpandedPosition at 2, only row 2 shows expendLayout and is marked
        // activated, and every other row gets GONE.
        val isExpanded = position == mExpandedPosition

        holder.rlExpand.visibility = if (isExpanded) View.VISIBLE else View.GONE
        holder.itemView.isActivated = isExpanded

        val isProcess = itemList[position].status

        if (isProcess) {
            holder.draft.text = "Inprocess"
            holder.draft.setTextColor(context.resources.getColor(R.color.orange))
            holder.name.text = "Name: " + itemList[position].name
            holder.descrpt.text = "Description: " + itemList[position].description
            holder.date.text = itemList[position].date
            holder.type.text = "Type: "+itemList[position].type
            holder.phone.text="phone: "+itemList[position].phoneNo
            holder.location.text="location: "+itemList[position].location
            holder.district.text="district: "+itemList[position].district
            // The media icon is made visible when any of the video, image or audio path lists has
            // at least one entry.
            if(itemList[position].videoPaths.isNotEmpty() || itemList[position].imagePaths.isNotEmpty() || itemList[position].audioPaths.isNotEmpty()){
                holder.itemVideo.visibility= View.VISIBLE
            }
        } else {
            holder.draft.text = "Draft"
            holder.name.text = "Name: " + itemList[position].name
            holder.descrpt.text = "Description: " + itemList[position].description
            holder.draft.setTextColor(context.resources.getColor(R.color.red_700))
            holder.date.text = itemList[position].date
            holder.type.text = "TYPE: "+itemList[position].type
            holder.phone.text="phone: "+itemList[position].phoneNo
            holder.location.text="location: "+itemList[position].location
            holder.district.text="district: "+itemList[position].district
            // The same media rule applies to draft cards.
            if(itemList[position].videoPaths.isNotEmpty() || itemList[position].imagePaths.isNotEmpty() || itemList[position].audioPaths.isNotEmpty()){
                holder.itemVideo.visibility= View.VISIBLE
            }
        }

        holder.itemView.setOnClickListener {
            // Status is read again when the card is tapped, using the position captured at bind.
            // Only drafts (status false) open MainActivity, which receives the "position" and "id"
            // extras.
            if (!itemList[position].status) {
                context.startActivity(
                    Intent(
                        context,
                        MainActivity::class.java
                    ).putExtra("position", position)
                        .putExtra("id", itemList[position].id)
                )
            }
        }
        holder.btnExpend.setOnClickListener {
            // isExpanded was fixed when this row was bound, so tapping an expanded card sets -1
            // and tapping any other card sets its position. For example, tapping row 3 while row 1
            // is open makes mExpandedPosition 3, and the full rebind then draws row 1 collapsed
            // and row 3 expanded.
            mExpandedPosition = if (isExpanded) -1 else position
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val draft: TextView = itemView.findViewById(R.id.draft)
        val name: TextView = itemView.findViewById(R.id.name)
        val descrpt: TextView = itemView.findViewById(R.id.descrpt)
        val type:TextView=itemView.findViewById(R.id.type)
        val phone:TextView=itemView.findViewById(R.id.itemPhone)
        val district:TextView=itemView.findViewById(R.id.itemDestrict)
        val location:TextView=itemView.findViewById(R.id.itemLocation)
        val itemVideo:ImageView=itemView.findViewById(R.id.itemVideo)
        val date: TextView = itemView.findViewById(R.id.currentDate)
        val rlExpand: RelativeLayout = itemView.findViewById(R.id.expendLayout)
        val btnExpend: ImageView = itemView.findViewById(R.id.btnExpend)
    }
}
