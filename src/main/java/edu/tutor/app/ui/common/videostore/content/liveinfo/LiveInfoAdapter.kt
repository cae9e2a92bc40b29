/*
 * Shows one row per LiveInfo in the list it was given, filling each row's two text views from that
 * item's title and value. The list is kept as passed, so the row count always follows its size.
 */
package edu.tutor.app.ui.common.videostore.content.liveinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R
import co.valmera.app.data.model.liveClasses.LiveClassInfoDataModel

/** A live class's info tiles (a title over its value). */
class LiveInfoAdapter(private val items: List<LiveClassInfoDataModel.LiveInfo>) :
    RecyclerView.Adapter<LiveInfoAdapter.Holder>() {

    /**
     * Inflates with attachToRoot false because the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_info, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = items[position].title
        holder.value.text = items[position].value
    }

    override fun getItemCount(): Int = items.size

    /**
     * Finds both text views once per holder, so a rebind only sets text.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_live_info_title)
        val value: TextView = itemView.findViewById(R.id.tv_live_info_value)
    }
}
