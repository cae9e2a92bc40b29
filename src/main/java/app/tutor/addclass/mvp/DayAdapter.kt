/*
 * Lists the selected week days, each with its own nested TimingAdapter of time slots, and edits
 * the DayV2 objects in place. The adapter holds the caller's list itself, so updateDays and
 * updateDay change that list too. Slot edits are written into the day's timingList and reported
 * through DayListener with the day's position; removing a day is only requested through the
 * listener, never done here. timingTemplate carries the first day's slots forward so days selected
 * later start with the same timings.
 */
package app.tutor.addclass.mvp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.DateUtils2
import co.valmera.app.data.model.days.DayV2
import co.khal.huvon.R

class DayAdapter(
    list: ArrayList<DayV2>,
    val listner: DayListener
) : RecyclerView.Adapter<DayAdapter.DayViewHolder>() {

    /**
     * The same list object the caller passed, not a copy.
     */
    val days = list

    /**
     * Filled by updateDays and copied into any day whose timingList is empty when it is bound.
     */
    val timingTemplate = ArrayList<DayV2.Timing>()

    interface DayListener {
        fun onTimingEdited(data: DayV2, timingPosition: Int, dayPosition: Int, isClicked: Boolean)
        fun onDayRemoveRequested(dayNumber: Int, dayNumberName: String)
    }


    override fun getItemCount(): Int {
        return days.size
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val v = days[position]
        holder.dayLayout.visibility = View.VISIBLE
        holder.dayName.text = v.dayText
        // Binding changes the model: an empty day gets the template slots added, so it is no
        // longer empty on later binds.
        if (v.timingList.size <= 0) {
            v.timingList.addAll(timingTemplate)
        }
        // A new TimingAdapter is built on every bind, and its callbacks capture this day and this
        // bind's position.
        val m = TimingAdapter(v.timingList, object : TimingAdapter.TimingListener {
            override fun onTimingRemoved(index: Int) {
                v.timingList.removeAt(index)
                // Rebinds every day, which rebuilds this day's nested adapter from the shorter
                // list.
                notifyDataSetChanged()
            }

            override fun onTimingChanged(data: DayV2.Timing, index: Int, isClicked: Boolean) {
                v.timingList[index] = data
                listner.onTimingEdited(v, index, position, isClicked)
            }

        })
        holder.timingRecycler.let {
            it.layoutManager = LinearLayoutManager(
                holder.itemView.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            it.adapter = m
        }
        holder.addNewButton.setOnClickListener { view ->
            if (v.timingList.size <= 0) {
                v.timingList.add(DayV2.Timing())
            } else {
                v.timingList.last().let {
                    v.timingList.add(
                        DayV2.Timing(
                            it.dayEndTime, DateUtils2.offsetTime(it.dayEndTime, 1), false
                        )
                    )
                }
            }
            m.notifyDataSetChanged()
        }
        holder.removeDayButton.setOnClickListener { view ->
            listner.onDayRemoveRequested(v.dayNumber, v.dayText)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        return DayViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_day_new, parent, false)
        )

    }

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dayName = itemView.findViewById<TextView>(co.valmera.app.R.id.tv_day_name)
        val timingRecycler = itemView.findViewById<RecyclerView>(co.valmera.app.R.id.rv_timing)
        val addNewButton = itemView.findViewById<TextView>(co.valmera.app.R.id.tv_add_new)
        val dayLayout = itemView.findViewById<RelativeLayout>(co.valmera.app.R.id.ll_day)
        val removeDayButton = itemView.findViewById<TextView>(co.valmera.app.R.id.tv_remove_day)

    }

    /**
     * update the day adapter with the selected weekdays
     * so that next time, no need to select one by one for timing if same are applicable
     * to other days
     */
    fun updateDays(list: Collection<DayV2>) {
        // Copies the current first day's slots, start and end with the flag set to false, before
        // the list is replaced; with no days yet the template is one default slot, and a first day
        // with no slots leaves the template empty.
        if (days.size > 0) {
            timingTemplate.clear()
            days[0].timingList.forEach {
                timingTemplate.add(DayV2.Timing(it.dayStartTime, it.dayEndTime, false))
            }
        } else {
            timingTemplate.clear()
            timingTemplate.add(DayV2.Timing())
        }
        days.clear()
        days.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Replaces the day at position; an out-of-range position throws.
     */
    fun updateDay(day: DayV2, position: Int) {
        days.set(position, day)
        notifyDataSetChanged()
    }


}
