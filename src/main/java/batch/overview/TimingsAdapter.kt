/*
 * Shows a weekday's class timings in a RecyclerView, one row per Timing, with subject, faculty and
 * a formatted time range. Every row reports the single view type passed in. The options button
 * appears only when editable, and a tap on it reaches the listener set through
 * setItemClickListener with the row's position.
 */
package batch.overview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.batch.timetable.TimetableView
import co.khal.huvon.R
import co.valmera.app.data.model.batch.overview.Timing

/**
 * The classes of a weekday: subject, faculty and time. When [editable], each row has an options
 * button that asks the listener to offer that row's options.
 */
class TimingsAdapter(
    private val context: Context,
    private val timings: ArrayList<Timing>,
    private val viewType: Int,
    private val editable: Boolean
) : RecyclerView.Adapter<TimingsAdapter.TimingHolder>() {

    /**
     * Null until setItemClickListener is called; taps before then, or after null is passed, are
     * ignored.
     */
    private var listener: TimetableView? = null

    fun setItemClickListener(listener: TimetableView?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = timings.size

    override fun getItemViewType(position: Int): Int = viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingHolder =
        TimingHolder(LayoutInflater.from(context).inflate(R.layout.item_class_timing, parent, false))

    override fun onBindViewHolder(holder: TimingHolder, position: Int) {
        val timing = timings[position]
        holder.subject.text = timing.subjectName
        holder.faculty.text = timing.facultyName
        // The start and end times fill the two format arguments of timing_range, in that order.
        holder.time.text = context.getString(R.string.timing_range, timing.startTime, timing.endTime)
        holder.options.visibility = if (editable) View.VISIBLE else View.GONE
        // The position is read when the button is tapped, not when the row is bound, so it stays
        // right after rows move; it can be NO_POSITION while the row is being removed.
        holder.options.setOnClickListener { listener?.showOptions(holder.bindingAdapterPosition) }
    }

    class TimingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val subject: TextView = itemView.findViewById(R.id.tv_timing_subject)
        val faculty: TextView = itemView.findViewById(R.id.tv_timing_faculty)
        val time: TextView = itemView.findViewById(R.id.tv_timing_time)
        val options: ImageView = itemView.findViewById(R.id.iv_timing_options)
    }
}
