/*
 * Binds a caller-owned list of DayV2.Timing to rows and leaves every change to TimingListener. The
 * adapter never edits the list itself, so what it shows changes only when the caller edits timings
 * and notifies it.
 */
package app.tutor.addclass.mvp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R
import co.valmera.app.data.model.days.DayV2

/**
 * The time slots of one day: "start - end" per row. A tap on a slot asks for its times
 * (onTimingChanged with isClicked); the remove button drops it.
 */
class TimingAdapter(
    private val timings: ArrayList<DayV2.Timing>,
    private val listener: TimingListener
) : RecyclerView.Adapter<TimingAdapter.SlotHolder>() {

    interface TimingListener {
        fun onTimingRemoved(index: Int)
        fun onTimingChanged(data: DayV2.Timing, index: Int, isClicked: Boolean)
    }

    override fun getItemCount(): Int = timings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotHolder =
        SlotHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_timing_slot, parent, false))

    override fun onBindViewHolder(holder: SlotHolder, position: Int) {
        val timing = timings[position]
        holder.start.text = timing.dayStartTime
        holder.end.text = timing.dayEndTime
        // Both handlers read bindingAdapterPosition at tap time rather than the bound position.
        // After earlier rows are removed, the index passed is therefore the row's current one.
        holder.itemView.setOnClickListener {
            // The timing is looked up again at that index, so the listener gets the item now in
            // that row.
            listener.onTimingChanged(timings[holder.bindingAdapterPosition], holder.bindingAdapterPosition, true)
        }
        holder.remove.setOnClickListener { listener.onTimingRemoved(holder.bindingAdapterPosition) }
    }

    class SlotHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val start: TextView = itemView.findViewById(R.id.tv_slot_start)
        val end: TextView = itemView.findViewById(R.id.tv_slot_end)
        val remove: ImageView = itemView.findViewById(R.id.iv_slot_remove)
    }
}
