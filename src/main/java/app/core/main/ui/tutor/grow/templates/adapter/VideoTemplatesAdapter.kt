/*
 * Lists video templates by name, one TextView per row. updateTemplates replaces or extends the
 * held list and redraws every row. A tap on a row passes that row's template to the listener set
 * with setTemplateClickListener.
 */
package app.core.main.ui.tutor.grow.templates.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R
import co.valmera.app.data.model.grow.videos.VideoTemplate

/** The video templates of a category; a tap is reported to the listener. */
class VideoTemplatesAdapter : RecyclerView.Adapter<VideoTemplatesAdapter.TemplateViewHolder>() {

    interface VideoTemplateClickListener {
        fun onTemplateClicked(videoTemplate: VideoTemplate)
    }

    /**
     * The adapter copies items into its own list, so later changes to a passed list do not show.
     */
    private val templates = ArrayList<VideoTemplate>()
    private var listener: VideoTemplateClickListener? = null

    class TemplateViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    fun setTemplateClickListener(listener: VideoTemplateClickListener) {
        this.listener = listener
    }

    /** Replaces the templates shown when [toClear], else appends [list] to them. */
    fun updateTemplates(list: ArrayList<VideoTemplate>, toClear: Boolean) {
        if (toClear) templates.clear()
        templates.addAll(list)
        // Every row is redrawn, even when a page was only appended.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = templates.size

    /**
     * The root of item_video_template must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder =
        TemplateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_template, parent, false) as TextView)

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val template = templates[position]
        holder.name.text = template.name
        // With no listener set, taps do nothing.
        holder.itemView.setOnClickListener { listener?.onTemplateClicked(template) }
    }
}
