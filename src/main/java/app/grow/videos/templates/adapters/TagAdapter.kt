/*
 * Draws each tag filled with selectedColour and white text when selected, or transparent with
 * selectedColour text otherwise. Selection is stored in the isSelected flags of the tag objects
 * themselves. A tap rewrites those flags, redraws only the rows that changed and then tells the
 * listener.
 */
package app.grow.videos.templates.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R
import co.valmera.app.data.model.grow.common.MarketingFilterTag

/**
 * The row of filter tags above the posters and video templates. One tag is selected at a time and
 * shown in selectedColour; tapping a tag selects it and reports it with its position.
 */
class TagAdapter(
    tags: ArrayList<MarketingFilterTag>?,
    private val selectedColour: Int,
    private val listener: OnTagClickListener
) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    interface OnTagClickListener {
        fun onTagClick(tag: MarketingFilterTag, position: Int)
    }

    /**
     * The caller's list itself is kept, not a copy, so the flags set here are seen by whoever else
     * holds these tags; null becomes an empty list.
     */
    private val tags: List<MarketingFilterTag> = tags ?: emptyList()

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
        TagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter_tag, parent, false))

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = tags[position]
        holder.name.text = tag.displayName
        if (tag.isSelected) {
            holder.name.setBackgroundColor(selectedColour)
            holder.name.setTextColor(Color.WHITE)
        } else {
            holder.name.setBackgroundColor(Color.TRANSPARENT)
            holder.name.setTextColor(selectedColour)
        }
        holder.itemView.setOnClickListener { onTagClicked(holder.bindingAdapterPosition) }
    }

    private fun onTagClicked(position: Int) {
        // NO_POSITION means the holder no longer maps to an item of this adapter, and such a tap
        // is dropped.
        if (position == RecyclerView.NO_POSITION) return
        tags.forEachIndexed { index, tag ->
            val selected = index == position
            // Example: with tags A (selected), B and C, a tap on C clears A and redraws row 0,
            // sets C and redraws row 2, and leaves B alone.
            if (tag.isSelected != selected) {
                tag.isSelected = selected
                notifyItemChanged(index)
            }
        }
        // This runs even when the tapped tag was already selected, so the listener also hears
        // repeated taps.
        listener.onTagClick(tags[position], position)
    }

    class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.filter_tag_name)
    }
}
