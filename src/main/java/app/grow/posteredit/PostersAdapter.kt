/*
 * Keeps its own list of posters, which updateData either replaces or extends, and binds each row's
 * heading and first title line; tapping a row opens the edit screen for the poster bound to it.
 * Every update redraws the whole list.
 */
package app.grow.posteredit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R
import co.valmera.app.data.model.grow.posters.PosterItemModel
import co.valmera.app.ui.tutor.grow.posters.EditPosterActivity

/** The poster gallery's cells; a tap opens the poster for editing and sharing. */
class PostersAdapter : RecyclerView.Adapter<PostersAdapter.PosterViewHolder>() {

    /**
     * Owned here: updateData copies the given elements in, so later changes to the caller's list
     * do not show until the next update.
     */
    private val posters = ArrayList<PosterItemModel>()

    class PosterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val heading: TextView = view.findViewById(R.id.tv_poster_item_heading)
        val title: TextView = view.findViewById(R.id.tv_poster_item_title)
    }

    /** Replaces the posters shown when [toClear], else appends [data] to them. */
    fun updateData(data: List<PosterItemModel>?, toClear: Boolean) {
        if (toClear) posters.clear()
        // With toClear, a null data empties the list; without toClear, a null data leaves the list
        // unchanged but still triggers a full redraw.
        posters.addAll(data ?: emptyList())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = posters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder =
        PosterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_poster, parent, false))

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        val poster = posters[position]
        holder.heading.text = poster.heading
        holder.title.text = poster.title1
        // The listener captures this row's poster, so a recycled view always opens the poster it
        // was most recently bound to.
        holder.itemView.setOnClickListener {
            it.context.startActivity(EditPosterActivity.newIntent(it.context, poster))
        }
    }
}
