/*
 * Shows leaderboard rows from the very list passed in, so clearing and appending here change the
 * caller's list too. A refresh clears every row with a full redraw. A later page is appended with
 * a range insert, so rows already shown are not bound again.
 */
package app.leaderboard.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R
import co.valmera.app.data.model.leaderboard.Leaderboard

/** The rows of a leaderboard: rank, name and score. */
class LeaderboardAdapter(private val context: Context, private val items: ArrayList<Leaderboard>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addItems(rows: ArrayList<Leaderboard>) {
        // The first new row's position is the old size. For example, 20 rows plus a page of 20
        // inserts positions 20 to 39.
        val start = items.size
        items.addAll(rows)
        notifyItemRangeInserted(start, rows.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_leaderboard, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = items[position]
        // Falls back to the 1-based position when the row has no rank.
        holder.itemView.findViewById<TextView>(R.id.tv_leaderboard_rank).text = (row.rank ?: position + 1).toString()
        holder.itemView.findViewById<TextView>(R.id.tv_leaderboard_name).text = row.name
        // Whole scores print without a decimal part, so 12.0 shows as 12 while 12.5 stays 12.5; a
        // missing score shows a dash.
        holder.itemView.findViewById<TextView>(R.id.tv_leaderboard_score).text =
            row.score?.let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() } ?: "-"
    }
}
